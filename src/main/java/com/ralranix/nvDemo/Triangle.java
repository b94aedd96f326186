/*
 * Draws one solid-coloured triangle with OpenGL ES 2.0: the constructor copies the three vertices
 * into a native-order direct buffer and compiles and links a minimal shader program, then draw
 * binds that buffer and colour and issues the draw call. Both need a current GL context on the
 * calling thread, and the constructor must run before draw.
 */
package com.ralranix.nvDemo;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Triangle {
    static final int COORDS_PER_VERTEX = 3;
    private FloatBuffer vertexBuffer;
    private final String fragmentShaderCode = "precision mediump float;uniform vec4 vColor;void main() {  gl_FragColor = vColor;}";
    private final int mProgram;
    float[] color = {0.63f, 0.75f, 0.22f, 1.0f};
    static float[] vertices = {0.0f, 0.62f, 0.0f, -0.5f, -0.31f, 0.0f, 0.5f, -0.31f, 0.0f};
    private short[] drawOrder = {0, 1, 2, 0, 2, 3};
    private ShortBuffer drawListBuffer = null;
    private final String vertexShaderCode = "attribute vec4 vPosition;void main() {  gl_Position = vPosition;}";
    private int mPositionHandle = 0;
    private int mColorHandle = 0;
    /**
     * 9 coordinates / 3 = 3 vertices, and the stride is 3 × 4 = 12 bytes, one vertex's three
     * floats.
     */
    private final int vertexCount = vertices.length / 3;
    private final int vertexStride = vertexCount * 4;

    public Triangle() {
        // 9 floats × 4 bytes = 36 bytes; glVertexAttribPointer reads from a direct buffer in
        // native byte order.
        ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        this.vertexBuffer = bb.asFloatBuffer();
        this.vertexBuffer.put(vertices);
        // put leaves the position at the end, so rewinding to 0 makes GL read from the first
        // vertex.
        this.vertexBuffer.position(0);
        int vertexShader = OpenGLRenderer.loadShader(GLES20.GL_VERTEX_SHADER, this.vertexShaderCode);
        int fragmentShader = OpenGLRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, this.fragmentShaderCode);
        this.mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.mProgram, vertexShader);
        GLES20.glAttachShader(this.mProgram, fragmentShader);
        GLES20.glLinkProgram(this.mProgram);
    }

    public void draw() {
        GLES20.glUseProgram(this.mProgram);
        this.mPositionHandle = GLES20.glGetAttribLocation(this.mProgram, "vPosition");
        GLES20.glEnableVertexAttribArray(this.mPositionHandle);
        GLES20.glVertexAttribPointer(this.mPositionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, this.vertexStride, this.vertexBuffer);
        this.mColorHandle = GLES20.glGetUniformLocation(this.mProgram, "vColor");
        GLES20.glUniform4fv(this.mColorHandle, 1, this.color, 0);
        // 3 vertices make one triangle.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.vertexCount);
        // Disabling the attribute afterwards stops it from affecting later draws in the same GL
        // context.
        GLES20.glDisableVertexAttribArray(this.mPositionHandle);
    }
}
