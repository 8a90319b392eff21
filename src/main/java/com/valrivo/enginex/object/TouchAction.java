/*
 * Carries one touch event: the touched sprite, an action code, and coordinates.
 */
package com.valrivo.enginex.object;

public class TouchAction {
    public BaseSprite2D spr; 
    public int actionTouch;
    public float x;
    public float y;
}
