package com.valrivo.enginex.text;

/**
 * Holds a pixel rectangle as normalised texture coordinates.
 */
public class TextureRegion {

	/** The u coordinate of the left side of the texture region **/
	public float rTop;

	/** The v coordinate of the top side of the texture region **/
	public float rLeft;
	/** The u coordinate of the right side of the texture region **/
	public float rBottom;

	/** The v coordinate of the bottom side of the texture region **/
	public float rRight;

	/**
	 * A 256x256 texture and region (64, 32, 16, 32) give 0.25, 0.125, 0.3125 and 0.25.
	 */
	public TextureRegion(float texWidth, float texHeight, float x, float y, float width, float height) {
		this.rTop = x / texWidth;
		this.rLeft = y / texHeight;
		this.rBottom = rTop + width / texWidth;
		this.rRight = rLeft + height / texHeight;
	}
}
