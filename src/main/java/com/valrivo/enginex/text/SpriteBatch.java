/*
 * Accumulates textured quads into one client-side vertex array and one array of per-quad MVP
 * matrices, then draws them all with a single indexed call. Callers run beginBatch with a
 * view-projection matrix, issue drawSprite calls, and finish with endBatch. drawSprite flushes
 * through endBatch on its own when maxSprites quads are pending. Each vertex carries five floats:
 * position x and y, two texture coordinates, and the quad's slot number, which is the same number
 * under which that quad's MVP matrix sits in uMVPMatrices. The index buffer is built once in the
 * constructor and reused by every flush.
 */
package com.valrivo.enginex.text;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.object.SpriteGroupPart2D;
import com.valrivo.enginex.object.Text2D;
import com.valrivo.enginex.text.programs.Program;

import java.util.HashMap;

public class SpriteBatch {
	
	 /**
	  * Reference to the caller's view-projection matrix, set by beginBatch; drawSprite multiplies
	  * it by each model matrix, so beginBatch must run before the first drawSprite.
	  */
	 private float[] mVPMatrix;
	    /**
	     * Scratch result of VP times model for the current quad, copied into uMVPMatrices right
	     * after.
	     */
	    private float[] mMVPMatrix = new float[16];
	    /**
	     * Location of the u_MVPMatrix uniform in the program passed to the constructor; endBatch
	     * uploads the whole matrix array to it.
	     */
	    private int mMVPMatricesHandle;
	    /**
	     * maxSprites matrices of 16 floats stored back to back; quad n uses floats n*16 to
	     * n*16+15.
	     */
	    private float[] uMVPMatrices;
	    
	/**
	 * Position x,y, texture u,v, then the quad slot number.
	 */
	static final int VERTEX_SIZE = 2 + 2 + 1;// 5
	static final int VERTICES_PER_SPRITE = 4;
	static final int INDICES_PER_SPRITE = 6;
	/**
	 * Holds VERTICES_PER_SPRITE * VERTEX_SIZE = 20 floats per quad; bufferIndex is the next free
	 * float, so after each whole quad it equals numSprites*20.
	 */
	float[] vertexBuffer;
	int bufferIndex;
	Vertices vertices;
	int maxSprites;
	/**
	 * Quads pending since the last reset; also the slot written into each vertex and used to index
	 * uMVPMatrices.
	 */
	int numSprites;

	public SpriteBatch(int maxSprites, Program program) {
		 uMVPMatrices = new float[maxSprites * 16];
		vertexBuffer = new float[maxSprites * VERTICES_PER_SPRITE * VERTEX_SIZE];
		vertices = new Vertices(maxSprites * VERTICES_PER_SPRITE, maxSprites
				* INDICES_PER_SPRITE);
		bufferIndex = 0;
		this.maxSprites = maxSprites;
		this.numSprites = 0;

		// Six indices per quad turn its four corners into two triangles that share the diagonal
		// 0–2; for quad 1 (j = 4) the entries are 4,5,6,6,7,4. Because j is a short, maxSprites up
		// to 8192 keeps every index within 32767.
		short[] indices = new short[maxSprites * INDICES_PER_SPRITE];
		int len = indices.length;
		short j = 0;
		for (int i = 0; i < len; i += INDICES_PER_SPRITE, j += VERTICES_PER_SPRITE) {
			indices[i + 0] = (short) (j + 0);
			indices[i + 1] = (short) (j + 1);
			indices[i + 2] = (short) (j + 2);
			indices[i + 3] = (short) (j + 2);
			indices[i + 4] = (short) (j + 3);
			indices[i + 5] = (short) (j + 0);
		}
		vertices.setIndices(indices, 0, indices.length);
		 // glGetUniformLocation needs a current GL context on this thread and a linked program,
		 // and it returns -1 if the uniform is absent.
		 mMVPMatricesHandle = GLES20.glGetUniformLocation(program.getHandle(), "u_MVPMatrix");
	}

	public void beginBatch(float[] vpMatrix) {
		this.numSprites = 0;
		this.bufferIndex = 0;
		
	
		// Stored by reference, not copied, so later changes to the caller's array affect quads
		// drawn after them.
		mVPMatrix = vpMatrix;
	}

	public void endBatch() {
		
		try {
			// With nothing pending, no GL call is made.
			if (this.numSprites > 0) {
				// Uploads only the first numSprites matrices, matching the slot numbers written
				// into the vertices.
				GLES20.glUniformMatrix4fv(mMVPMatricesHandle, this.numSprites, false, uMVPMatrices, 0);
			    GLES20.glEnableVertexAttribArray(mMVPMatricesHandle);
			    
				// bufferIndex floats, that is numSprites*20, are copied; the constructor's indices
				// address them as 4 vertices per quad.
				vertices.setVertices(vertexBuffer, 0, bufferIndex);
				vertices.bind();
				// Six indices per quad. The counters are not reset here, so beginBatch or the
				// full-batch path in drawSprite must reset them before reuse.
				vertices.draw(GLES20.GL_TRIANGLES, 0, numSprites * 6);
				
				
				vertices.unbind();
				
			}
		} catch (Exception e) {
			// Any GL or buffer exception is logged through the engine and swallowed, so the frame
			// continues without these quads.
			EngineX.getInstance().addError("SpriteBatch", "endBatch", "vertices: " + vertices + " vertexBuffer: " + vertexBuffer, e, true, false);
			EngineX.showE(e, "endBatch");
		}
	}
	
	/**
	 * Adds one glyph quad centred on x,y. Each side can be trimmed by a fraction of the width or
	 * height, and the texture coordinates are trimmed by the same fraction, so the glyph is
	 * clipped rather than squeezed. text, ii, indexx and font are used only in error messages.
	 */
	public void drawSprite(boolean charCropLeft, float charCropLeftPercent, boolean charCropRight, float charCropRightPercent, boolean charCropTop,
			float charCropTopPercent, boolean charCropBottom, float charCropBottomPercent, float x, float y, float width, float height, TextureRegion region, float[] mModelMatrix, char charX, Text2D text, int ii, int indexx, GLText font) {
		try {

			// A full batch is drawn immediately and the counters restart, so callers can push more
			// than maxSprites quads per beginBatch.
			if (this.numSprites == this.maxSprites) {
				this.endBatch();
				this.numSprites = 0;
				this.bufferIndex = 0;
			}

			// Example: x=10 and width=4 give x1=8 and x2=12; with charCropLeft and 0.25, x1
			// becomes 8+1=9, removing a quarter of the width on the left.
			float halfWidth = width / 2;
			float halfHeight = height / 2;
			float x1 = x - halfWidth;
			float y1 = y - halfHeight;
			float x2 = x + halfWidth;
			float y2 = y + halfHeight;

			// Corte
			if (charCropLeft) x1 = x1 + (width * charCropLeftPercent);
			if (charCropRight) x2 = x2 - (width * charCropRightPercent);
			// Top trim lowers y2 and bottom trim raises y1, so y1 is the lower edge here.
			if (charCropTop) y2 = y2 - (height * charCropTopPercent);
			if (charCropBottom) y1 = y1 + (height * charCropBottomPercent);

			// A null region is logged and skipped before anything is written, leaving the buffer
			// and counters as they were after any flush above.
			if (region == null) {
				EngineX.getInstance().addError("FATAL FATA region", "drawSprite:", " verificando que es nula antes del error XE", null, true,false);
				return;
			}

			// Punto 1. X top  y Left
			vertexBuffer[bufferIndex++] = x1;
			// Corners go (x1,y1), (x2,y1), (x2,y2), (x1,y2) around the rectangle, matching the
			// 0,1,2 and 2,3,0 triangles built in the constructor.
			vertexBuffer[bufferIndex++] = y1;
			// Left trim moves u from rTop toward rBottom by the same fraction that x1 moved; for
			// example rTop 0.1, rBottom 0.3 and 0.25 give 0.15.
			if (charCropLeft) {
				vertexBuffer[bufferIndex++] = region.rTop + ((region.rBottom - region.rTop) * charCropLeftPercent);
			} else {
				vertexBuffer[bufferIndex++] = region.rTop;
			}

			// Bottom trim moves the second coordinate from rRight back toward rLeft, matching the
			// raised y1.
			if (charCropBottom) {
				vertexBuffer[bufferIndex++] = region.rRight - ((region.rRight - region.rLeft) * charCropBottomPercent);
			} else {
				vertexBuffer[bufferIndex++] = region.rRight;
			}

			// Slot number of this quad, paired with its matrix at uMVPMatrices[numSprites*16].
			vertexBuffer[bufferIndex++] = numSprites;

			// Punto 2. X bottom Right
			vertexBuffer[bufferIndex++] = x2;
			vertexBuffer[bufferIndex++] = y1;
			if (charCropRight) {
				vertexBuffer[bufferIndex++] = region.rBottom - ((region.rBottom - region.rTop) * charCropRightPercent);
			} else {
				vertexBuffer[bufferIndex++] = region.rBottom;
			}

			if (charCropBottom) {
				vertexBuffer[bufferIndex++] = region.rRight - ((region.rRight - region.rLeft) * charCropBottomPercent);
			} else {
				vertexBuffer[bufferIndex++] = region.rRight;
			}
			vertexBuffer[bufferIndex++] = numSprites;

			// Punto 3. X bottom Left
			vertexBuffer[bufferIndex++] = x2;
			vertexBuffer[bufferIndex++] = y2;
			// Right trim pulls u from rBottom back toward rTop, mirroring the reduced x2.
			if (charCropRight) {
				vertexBuffer[bufferIndex++] = region.rBottom - ((region.rBottom - region.rTop) * charCropRightPercent);
			} else {
				vertexBuffer[bufferIndex++] = region.rBottom;
			}

			// Top trim moves the second coordinate from rLeft toward rRight, matching the lowered
			// y2.
			if (charCropTop) {
				vertexBuffer[bufferIndex++] = region.rLeft + ((region.rRight - region.rLeft) * charCropTopPercent);
			} else {
				vertexBuffer[bufferIndex++] = region.rLeft;
			}
			vertexBuffer[bufferIndex++] = numSprites;

			// Punto 4. X top Left
			vertexBuffer[bufferIndex++] = x1;
			vertexBuffer[bufferIndex++] = y2;
			if (charCropLeft) {
				vertexBuffer[bufferIndex++] = region.rTop + ((region.rBottom - region.rTop) * charCropLeftPercent);
			} else {
				vertexBuffer[bufferIndex++] = region.rTop;
			}

			if (charCropTop) {
				vertexBuffer[bufferIndex++] = region.rLeft + ((region.rRight - region.rLeft) * charCropTopPercent);
			} else {
				vertexBuffer[bufferIndex++] = region.rLeft;
			}
			vertexBuffer[bufferIndex++] = numSprites;
 
		
			// This multiplies the view-projection matrix by the model matrix, and stores
			// the result in the MVP matrix
			Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);
			// Copies the 16 matrix values into this quad's slot; a failure on one element is
			// logged and the loop goes on.
			for (int i = 0; i < 16; i++) {
				try {
					uMVPMatrices[numSprites * 16 + i] =  mMVPMatrix[i];
				} catch (Exception e) {
					EngineX.getInstance().addError("SpriteBatch", "drawSprite 124", "vertexBuffer: " + vertexBuffer + " region:" + region + " i: " + i + " text:" + text.getText() + " ii:" + ii + " indextx" + indexx, e, true, false);
					EngineX.showE(e, "drawSprite");
				}
			} 

			// Incremented last, after the vertices and matrix for this slot are in place.
			this.numSprites++;
		} catch (Exception e) {
			EngineX.getInstance().addError("FATAL", "Exception E", " DEBE HABER UNPROXIMO CON DETALLES O EL ES QUE PROVOCA EL NULL", e, true,
					false);

			// Builds a diagnostic string of every registered font, its loaded flag and the first
			// texture coordinate of each character region, to log alongside the exception.
			String oupx = "antes de getfonts---";
			HashMap<String, GLText> mapText = EngineX.getInstance().getTextTool().getFonts();

			if (mapText != null) {
				oupx = "fonts = " + mapText.size();
				for (String key : mapText.keySet()) {
					GLText tex = mapText.get(key);
					if (tex != null) {
						oupx += " IsLoaded = " + tex.isLoaded + " ";
						if (tex.charRgn != null) {
							oupx += " charRgn = " + tex.charRgn.length;
							for (int i = 0; i < tex.charRgn.length; i++) {
								if (tex.charRgn[i] != null) {
									oupx += " charRgn [" + i + "] u1 " + tex.charRgn[i].rTop;
								} else {
									oupx += " charRgnX [" + i + "]= NULLX";
								}
							}

						} else {
							oupx += " [El charRgn nulo]";
						}
					} else {
						oupx += " [un -tex- nulo]";
					}
				}
			} else {
				oupx = oupx + " [El mapa es nulo]";
			}

			oupx = oupx + "font.isLoaded=" + font.isLoaded;

			// Logs the engine's font and surface setup flags together with the dump above.
			EngineX.getInstance().addError("SpriteBatch", "drawSprite 1234 (se cargo?=" + EngineX.getInstance().fontResourceInitialized + " / " + EngineX.getInstance().systemFontInitialized + " / " + EngineX.getInstance().fontInitializeCalled + " / " + EngineX.getInstance().fontLoadCalled + " / " + EngineX.getInstance().surfaceChangedCalled + ")" + EngineX.getInstance().surfaceChangedLoaded, "ESTO ES OUPX(" + oupx + "FIN OUPX)" + "vertexBuffer: " + vertexBuffer + " region:" + region + " text:" + text.getText() + " ii:" + ii + " indextx" + indexx, e, true, false);
			EngineX.showE(e, "drawSprite 2");
		}
	}
	
	/**
	 * Adds one quad for a sprite-group part, using the region's full texture area with no
	 * trimming.
	 */
	public void drawSprite(SpriteGroupPart2D part, TextureRegion region, float[] mModelMatrix) {
		try {

			// Same full-batch flush as the glyph overload.
			if (this.numSprites == this.maxSprites) {
				this.endBatch();
				this.numSprites = 0;
				this.bufferIndex = 0;
			}
 

		
			if (region == null) {
				EngineX.show("FATAL FATA region" + "drawSprite: verificando que es nula antes");
				EngineX.getInstance().addError("FATAL FATA region", "drawSprite:", " verificando que es nula antes del error XE", null, true, false);
				return;
			}

			// Type 2 parts supply four free corner points. The model matrix is changed in place
			// first: its column-major translation elements 12 and 13 become minus half the window
			// width and plus half the window height, and the second diagonal element 5 becomes -1.
			if (part.type == 2) {
				mModelMatrix[12] = -EngineX.getInstance().getWindowsWidth() / 2;
				mModelMatrix[13] = EngineX.getInstance().getWindowsHeight() / 2;
				mModelMatrix[5] = -1;

				// Corners are taken in the order p2, p4, p3, p1, with the same texture corner
				// order as the rectangle branch.
				vertexBuffer[bufferIndex++] = part.p2_x;
				vertexBuffer[bufferIndex++] = part.p2_y;
				vertexBuffer[bufferIndex++] = region.rTop;// U
				vertexBuffer[bufferIndex++] = region.rRight;// V
				vertexBuffer[bufferIndex++] = numSprites;

				vertexBuffer[bufferIndex++] = part.p4_x;
				vertexBuffer[bufferIndex++] = part.p4_y;
				vertexBuffer[bufferIndex++] = region.rBottom;
				vertexBuffer[bufferIndex++] = region.rRight;
				vertexBuffer[bufferIndex++] = numSprites;

				vertexBuffer[bufferIndex++] = part.p3_x;
				vertexBuffer[bufferIndex++] = part.p3_y;
				vertexBuffer[bufferIndex++] = region.rBottom;
				vertexBuffer[bufferIndex++] = region.rLeft;
				vertexBuffer[bufferIndex++] = numSprites;

				vertexBuffer[bufferIndex++] = part.p1_x;
				vertexBuffer[bufferIndex++] = part.p1_y;
				vertexBuffer[bufferIndex++] = region.rTop;
				vertexBuffer[bufferIndex++] = region.rLeft;
				vertexBuffer[bufferIndex++] = numSprites;

			} else {

				// Punto 1. X top  y Left
				vertexBuffer[bufferIndex++] = part.xs1;
				// Otherwise the part is an axis-aligned rectangle from (xs1,ys1) to (xs2,ys2),
				// laid out like the glyph quads.
				vertexBuffer[bufferIndex++] = part.ys1;
				vertexBuffer[bufferIndex++] = region.rTop;// U
				vertexBuffer[bufferIndex++] = region.rRight;// V
				vertexBuffer[bufferIndex++] = numSprites;

				// Punto 2. X bottom Right
				vertexBuffer[bufferIndex++] = part.xs2;
				vertexBuffer[bufferIndex++] = part.ys1;
				vertexBuffer[bufferIndex++] = region.rBottom;
				vertexBuffer[bufferIndex++] = region.rRight;
				vertexBuffer[bufferIndex++] = numSprites;

				// Punto 3. X bottom Left
				vertexBuffer[bufferIndex++] = part.xs2;
				vertexBuffer[bufferIndex++] = part.ys2;
				vertexBuffer[bufferIndex++] = region.rBottom;
				vertexBuffer[bufferIndex++] = region.rLeft;
				vertexBuffer[bufferIndex++] = numSprites;

				// Punto 4. X top Left
				vertexBuffer[bufferIndex++] = part.xs1;
				vertexBuffer[bufferIndex++] = part.ys2;
				vertexBuffer[bufferIndex++] = region.rTop;
				vertexBuffer[bufferIndex++] = region.rLeft;
				vertexBuffer[bufferIndex++] = numSprites;

			}

			// This multiplies the view-projection matrix by the model matrix, and stores
			// the result in the MVP matrix
			Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);

			// Same per-slot copy as above; element failures are only shown, not recorded with
			// addError.
			for (int i = 0; i < 16; i++) {
				try {
					uMVPMatrices[numSprites * 16 + i] =  mMVPMatrix[i];
				} catch (Exception e) {
					EngineX.showE(e, "drawSprite");
				}
			}
 
			this.numSprites++;

		} catch (Exception e) {
			// Failures are logged and swallowed, so drawing continues with the next call.
			EngineX.getInstance().addError("FATAL", "Exception E", " DEBE HABER UNPROXIMO CON DETALLES O EL ES QUE PROVOCA EL NULL", e, true, false);
			EngineX.showE(e, "drawSprite 2");
		}
	}


}
