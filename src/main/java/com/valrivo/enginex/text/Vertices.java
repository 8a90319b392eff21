/*
 * Keeps interleaved vertex floats and short indices in direct native-order buffers that GL reads
 * straight from client memory. A caller fills both with setVertices and setIndices, calls bind to
 * point the three attributes at their offsets in each vertex, draws one or more index ranges with
 * draw, then calls unbind.
 */
package com.valrivo.enginex.text;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import static android.opengl.GLES20.*;

/**
 * SpriteBatch's vertex and index store. Each vertex is x, y, u, v and the sprite index.
 */
public class Vertices {

	static final int POSITION_CNT = 2;
	static final int TEXCOORD_CNT = 2;
	static final int MVP_MATRIX_INDEX_CNT = 1;
	/**
	 * Bytes from one vertex to the next: SpriteBatch.VERTEX_SIZE floats at 4 bytes each; bind
	 * passes it as the stride of all three attributes.
	 */
	static final int VERTEX_STRIDE = SpriteBatch.VERTEX_SIZE * 4;

	final FloatBuffer vertices;
	final ShortBuffer indices;

	public Vertices(int maxVertices, int maxIndices) {
		vertices = ByteBuffer.allocateDirect(maxVertices * VERTEX_STRIDE)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Two bytes per short index.
		indices = ByteBuffer.allocateDirect(maxIndices * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
	}

	public void setVertices(float[] vertices, int offset, int length) {
		// Clear, put, then flip leaves position 0 and the limit at length, so GL reads exactly the
		// floats just put; a length beyond the capacity throws BufferOverflowException.
		this.vertices.clear();
		this.vertices.put(vertices, offset, length);
		this.vertices.flip();
	}

	public void setIndices(short[] indices, int offset, int length) {
		this.indices.clear();
		this.indices.put(indices, offset, length);
		this.indices.flip();
	}

	public void bind() {
		vertices.position(0);
		glVertexAttribPointer(AttribVariable.A_Position.getHandle(), POSITION_CNT, GL_FLOAT, false, VERTEX_STRIDE, vertices);
		glEnableVertexAttribArray(AttribVariable.A_Position.getHandle());

		// Moving the position shifts where the pointer starts: texture coordinates begin 2 floats,
		// 8 bytes, into each vertex, and the matrix index 4 floats, 16 bytes, in.
		vertices.position(POSITION_CNT);
		glVertexAttribPointer(AttribVariable.A_TexCoordinate.getHandle(), TEXCOORD_CNT, GL_FLOAT, false, VERTEX_STRIDE, vertices);
		glEnableVertexAttribArray(AttribVariable.A_TexCoordinate.getHandle());

		vertices.position(POSITION_CNT + TEXCOORD_CNT);
		glVertexAttribPointer(AttribVariable.A_MVPMatrixIndex.getHandle(), MVP_MATRIX_INDEX_CNT, GL_FLOAT, false, VERTEX_STRIDE, vertices);
		glEnableVertexAttribArray(AttribVariable.A_MVPMatrixIndex.getHandle());
	}

	/**
	 * Draws numIndices indices, starting at offset, as unsigned short triangles.
	 */
	public void draw(int primitiveType, int offset, int numIndices) {
		// The offset counts shorts, not bytes, since it positions the ShortBuffer.
		indices.position(offset);
		glDrawElements(primitiveType, numIndices, GL_UNSIGNED_SHORT, indices);
	}

	public void unbind() {
		glDisableVertexAttribArray(AttribVariable.A_Position.getHandle());
		glDisableVertexAttribArray(AttribVariable.A_TexCoordinate.getHandle());
		glDisableVertexAttribArray(AttribVariable.A_MVPMatrixIndex.getHandle());
	}
}
