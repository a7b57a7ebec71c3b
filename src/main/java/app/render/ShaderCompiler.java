/*
 * Compiles GLSL shader sources and links them into a program, throwing RuntimeException when
 * compiling or linking fails. linkProgram binds attributes before validateLink links, because
 * bindings take effect only at link time. A successful link leaves the program in use.
 */
package app.render;

import android.opengl.GLES20;

abstract class ShaderCompiler {

    /**
     * Returns a non-zero shader id or throws. A failed shader is deleted first so its id does not
     * leak, and its info log becomes the exception message.
     */
    static int compileShader(int type, String code) {
        String error = null;
        int shaderId = GLES20.glCreateShader(type);
        if (shaderId != 0) {

            GLES20.glShaderSource(shaderId, code);
            GLES20.glCompileShader(shaderId);
            // Get the compilation status.
            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            if (compileStatus[0] == 0) {
                error = "Error compiling shader " + type + ":" +GLES20.glGetShaderInfoLog(shaderId);

                AppLog.logWarning("ShaderHelper", error);
                GLES20.glDeleteShader(shaderId);
                shaderId = 0;
            }
        }

        // If glCreateShader itself returned 0, error is still null and the exception carries no
        // message.
        if (shaderId == 0) {
            throw new RuntimeException(error);
        }

        return shaderId;
    }


    /**
     * Attribute locations follow array order, so {"a_Position", "a_Color"} binds 0 and 1; a null
     * array binds none. If glCreateProgram returns 0, 0 is returned without linking or throwing.
     */
    static int linkProgram(int vertexShaderId, int fragmentShaderId, String[] attributeNames) {
        int programId = GLES20.glCreateProgram();
        if (programId != 0) {
            GLES20.glAttachShader(programId, vertexShaderId);
            GLES20.glAttachShader(programId, fragmentShaderId);
                if (attributeNames != null) {
                    for (int i = 0, attributeCount = attributeNames.length; i < attributeCount; i++) {
                        GLES20.glBindAttribLocation(programId, i, attributeNames[i]);
                    }
                }

            validateLink(programId);
        }

        return programId;
    }

    /**
     * Links the program, then deletes it and throws on failure. On success it calls glUseProgram
     * so the program becomes current.
     */
    private static void validateLink(int programId) {
        String error = null;
        GLES20.glLinkProgram(programId);
        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            error = "Error creating program:" + GLES20.glGetProgramInfoLog(programId);
            AppLog.logWarning("ShaderHelper", error);
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
        if (programId == 0) {
            throw new RuntimeException(error);
        }
        GLES20.glUseProgram(programId);
    }
}
