/*
 * Subclasses implement init() and from it call the three-argument init with their shader sources
 * and attribute list. Once linking succeeds getHandle returns the program id; before that it
 * returns 0.
 */
package com.valrivo.enginex.text.programs;

import com.valrivo.enginex.sprite.TextureOpenGL;
import com.valrivo.enginex.text.AttribVariable;

import static android.opengl.GLES20.*;

/**
 * A linked shader program whose attributes sit at the locations AttribVariable names.
 */
public abstract class Program {

	private int programHandle;

	public abstract void init();

	/**
	 * Compiles both shaders, binds each attribute to its location and links, throwing on failure.
	 */
	public void init(String vertexShaderCode, String fragmentShaderCode, AttribVariable[] programVariables) {
		int vertexShaderHandle = TextureOpenGL.loadShader(GL_VERTEX_SHADER, vertexShaderCode);
		int fragmentShaderHandle = TextureOpenGL.loadShader(GL_FRAGMENT_SHADER, fragmentShaderCode);
		int handle = glCreateProgram();
		if (handle == 0) {
			throw new RuntimeException("Error creating program!");
		}
		glAttachShader(handle, vertexShaderHandle);
		glAttachShader(handle, fragmentShaderHandle);
		for (AttribVariable variable : programVariables) {
			// Locations must be bound before glLinkProgram, since bindings made afterwards take
			// effect only at the next link.
			glBindAttribLocation(handle, variable.getHandle(), variable.getName());
		}
		glLinkProgram(handle);
		int[] linkStatus = new int[1];
		glGetProgramiv(handle, GL_LINK_STATUS, linkStatus, 0);
		if (linkStatus[0] == 0) {
			String error = glGetProgramInfoLog(handle);
			// The failed program is deleted before throwing, so programHandle keeps its earlier
			// value; the two shaders stay created.
			glDeleteProgram(handle);
			throw new RuntimeException("Error in program linking: " + error);
		}
		programHandle = handle;
	}

	public int getHandle() {
		return programHandle;
	}
}
