/*
 * Carries no data; an instance signals only by its type.
 */
package com.ralranix.ieye.model;

public class OnEventStartNav {
}
