package com.valrivo.enginex.text;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import static android.opengl.GLES20.*;

public class TextureHelper {

	/**
	 * Uploads the bitmap as a GL texture, recycles it and returns the texture id.
	 */
	public static int loadTexture(Bitmap bitmap) {
		int[] textureIds = new int[1];
		glGenTextures(1, textureIds, 0);
		if (textureIds[0] == 0) {
			throw new RuntimeException("Error loading texture");
		}
		glBindTexture(GL_TEXTURE_2D, textureIds[0]);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		return textureIds[0];
	}
}
