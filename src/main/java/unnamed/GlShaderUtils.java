/*
 * Compiles and links OpenGL ES 2.0 shader programs.
 */
package unnamed;

import android.opengl.GLES20;

public final class GlShaderUtils {
    private GlShaderUtils() {
    }

    /** The linked program's id, or 0 when a shader fails to compile or the link fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // Shaders flagged for deletion here are freed by GL only once the program is gone, so the
        // linked program keeps working.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // A shader that failed to compile makes the link fail, so this single check covers both
        // cases.
        if (linked[0] != GLES20.GL_TRUE) {
            // The failed program is deleted so its id doesn't leak; 0 is never a valid program
            // name.
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        // The id is returned even when compiling failed; createProgram's link check catches that.
        return shader;
    }
}
