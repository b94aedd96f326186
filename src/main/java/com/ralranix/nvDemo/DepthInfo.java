/*
 * Holds one mutable depth value, starting at 0.0.
 */
package com.ralranix.nvDemo;

public class DepthInfo {
    public float depth = 0.0f;
}
