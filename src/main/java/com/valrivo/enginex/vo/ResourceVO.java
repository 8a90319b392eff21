package com.valrivo.enginex.vo;

/**
 * A resource that onLoadResource registers: its asset path and its type (0 bitmap, 1 font, 3 tile
 * bitmap).
 */
public class ResourceVO {
	private String src;
	private int type;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
