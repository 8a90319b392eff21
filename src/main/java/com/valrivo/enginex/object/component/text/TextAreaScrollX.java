/*
 * A scroll handle object that keeps a link to its TextArea, a grabbed flag set from touch down
 * until release, and the gap between the handle's x and the touch x while dragging.
 */
package com.valrivo.enginex.object.component.text;

import com.valrivo.enginex.object.Object2D;

public class TextAreaScrollX extends Object2D{
	
	private float distanceHand;
	private boolean grabbed;
	private TextArea textArea;
	
	public TextAreaScrollX(TextArea textArea) {
		this.textArea = textArea;
	}
	
	public TextArea getTextArea(){
		return textArea;
	}

	public boolean isGrabbed() {
		return grabbed;
	}

	public void setGrabbed(boolean grabbed) {
		this.grabbed = grabbed;
	}

	public float getDistanceHand() {
		return distanceHand;
	}

	public void setDistanceHand(float distanceHand) {
		this.distanceHand = distanceHand;
	}

}
