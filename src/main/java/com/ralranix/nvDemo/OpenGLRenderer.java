package com.ralranix.nvDemo;

import android.opengl.GLES20;
import android.util.Log;

/**
 * GLES 2.0 helpers for the demo shapes. Call them on a thread with a current GL context.
 */
public class OpenGLRenderer {

    private static final String TAG = "OpenGLRenderer";

    /**
     * Compiles shader source of the given type (GL_VERTEX_SHADER or GL_FRAGMENT_SHADER) and returns
     * its handle, or 0 when it does not compile.
     */
    public static int loadShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "shader " + type + " does not compile: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
