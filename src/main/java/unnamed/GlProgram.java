/*
 * Base for OpenGL ES 2.0 programs. The constructor links the shaders, then runs createProgram and
 * setUp before subclass fields are initialized. release deletes the program and sets its id to -1.
 */
package unnamed;

import android.opengl.GLES20;

public abstract class GlProgram {
    protected ProgramHandles program;
    protected int programId;

    private int[] buffer = new int[4];

    public GlProgram(String vertexSource, String frag) {
        programId = GlShaderUtils.createProgram(vertexSource, frag);
        program = createProgram();
        setUp();
    }

    protected abstract ProgramHandles createProgram();

    protected abstract void setUp();

    public void release() {
        GLES20.glDeleteProgram(programId);
        programId = -1;
    }
}
