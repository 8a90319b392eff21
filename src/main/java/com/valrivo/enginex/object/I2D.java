/*
 * Shared coordinate contract of 2D elements: a position, a size that can also be read as a
 * percent, and the four edges of the box around them.
 */
package com.valrivo.enginex.object;

/**
 * Position and size of a 2D element.
 */
public interface I2D {
	float getX();

	void setX(float x);

	float getY();

	void setY(float y);

	void setWidth(float width);

	float getWidth();

	float getPercentWidth();

	void setHeight(float height);

	float getHeight();

	float getPercentHeight();

	float getLeft();

	float getRight();

	float getTop();

	float getBottom();
}
