/*
 * Compiles and links the GL scene's shaders. Each function returns 0 on failure, after logging the
 * GL info log and deleting the object that failed. createProgram builds both shaders through
 * loadShader and links them only if both compiled.
 */
package com.dornetia.beatmastersns.screen.glView;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Compiles the shaders and links the program of the GL scene.
 */
public class ShaderUtil
{
	public static int loadShader(int _type, String _source)
	{
		int shader = GLES20.glCreateShader(_type);
		if (shader != 0)
		{
			GLES20.glShaderSource(shader, _source);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			// A status of 0 means the compile failed. The shader is deleted and 0 returned, so
			// callers can test for 0.
			if (compiled[0] == 0)
			{
				Log.e("opengl", "could not compile shader " + _type + ":" + GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}

	public static int createProgram(String _vertex_source, String _fragment_source)
	{
		int vertex_shader = loadShader(GLES20.GL_VERTEX_SHADER, _vertex_source);
		int pixel_shader = loadShader(GLES20.GL_FRAGMENT_SHADER, _fragment_source);
		// Either shader failing stops the link, and no program is created.
		if (vertex_shader == 0 || pixel_shader == 0)
		{
			return 0;
		}
		int program = GLES20.glCreateProgram();
		if (program != 0)
		{
			GLES20.glAttachShader(program, vertex_shader);
			GLES20.glAttachShader(program, pixel_shader);
			GLES20.glLinkProgram(program);
			int[] link_status = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link_status, 0);
			// A failed link deletes the program and returns 0, the same failure value as
			// loadShader.
			if (link_status[0] != GLES20.GL_TRUE)
			{
				Log.e("opengl", "could not link program:" + GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}
		return program;
	}
}
