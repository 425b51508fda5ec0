/*
 * Compiles one GLSL shader source through GLES20 and returns its handle, throwing RuntimeException
 * on failure; it must run on a thread with a current GL context.
 */
package unnamed;

import android.opengl.GLES20;

public final class ShaderUtils {
   public static int compileShader(int type, String shaderCode) {
      int shader = GLES20.glCreateShader(type);
      // glCreateShader returns 0 on failure, such as an invalid type.
      if (shader == 0) {
         throw new RuntimeException("Error create shader.");
      }

      int[] status = new int[1];
      GLES20.glShaderSource(shader, shaderCode);
      GLES20.glCompileShader(shader);
      GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
      if (status[0] == 0) {
         // read the log before the shader is deleted
         String infoLog = GLES20.glGetShaderInfoLog(shader);
         // Deleting the failed shader means no handle is left behind when the exception
         // propagates.
         GLES20.glDeleteShader(shader);
         StringBuilder stringBuilder = new StringBuilder();
         stringBuilder.append("Error compile shader: ");
         stringBuilder.append(infoLog);
         throw new RuntimeException(stringBuilder.toString());
      }

      return shader;
   }
}
