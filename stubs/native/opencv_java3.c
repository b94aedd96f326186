/* Stand-in for libopencv_java3.so, which NativePart loads before libJNIpart: OpenCV itself is not
 * used by the stand-in libJNIpart, so this library is empty. */
