package com.elvator.jv;

/**
 * Declares no members, so instances carry no state.
 */
public class TopicView {
}
