package com.ralranix.ieye.util;

/**
 * CPU load monitor the camera dashboard holds; nothing asks it for a reading yet, so it keeps
 * none.
 */
public class CpuMonitor {
}
