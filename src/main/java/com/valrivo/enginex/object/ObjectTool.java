package com.valrivo.enginex.object;

public class ObjectTool {

	private static ObjectTool instance;

	public static ObjectTool getInstance() {
		if (instance == null) {
			instance = new ObjectTool();
		}
		return instance;
	}

	/**
	 * Fills the cached box from the centre and the size.
	 */
	public void createBox(Base2D object) {
		object.boxLeft = object.x - object.width / 2f;
		object.boxRight = object.x + object.width / 2f;
		object.boxTop = object.y - object.height / 2f;
		object.boxBottom = object.y + object.height / 2f;
	}
}
