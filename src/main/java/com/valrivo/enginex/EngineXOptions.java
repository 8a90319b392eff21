/*
 * Holds the engine settings a game chooses. The fields without modifiers are package-private, so
 * EngineXOptionsHelper in this package fills defaults straight into them while code elsewhere goes
 * through the setters. fullScreen and haveTitleVar have getters only, so outside this package they
 * keep the values set here. A field nobody sets keeps its Java default: 0, false or null.
 */
package com.valrivo.enginex;

/**
 * Options that a game sets in BaseActivity.onConfigure and the engine reads.
 */
public class EngineXOptions {

	/**
	 * Also the physics rate: Physics.stepWorld advances the world by 1/fps seconds, so 30 gives
	 * about 0.033 s a step, and 0 would make that float division infinite.
	 */
	int fps;
	boolean systemDebug;
	int orientation;
	boolean physicsAllowSleep;
	boolean continuousPhysics;
	SizeWork workingSizeWith;
	RatioWork workingRatio;
	float cameraDistance;
	boolean fullScreen;
	boolean haveTitleVar;

	/**
	 * Clear colour, 0..1 each.
	 */
	public float red;
	public float green;
	public float blue;

	public int getFps() {
		return fps;
	}

	public void setFps(int fps) {
		this.fps = fps;
	}

	public boolean isSystemDebug() {
		return systemDebug;
	}

	public void setSystemDebug(boolean systemDebug) {
		this.systemDebug = systemDebug;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public boolean isPhysicsAllowSleep() {
		return physicsAllowSleep;
	}

	public void setPhysicsAllowSleep(boolean physicsAllowSleep) {
		this.physicsAllowSleep = physicsAllowSleep;
	}

	public boolean isContinuousPhysics() {
		return continuousPhysics;
	}

	public void setContinuousPhysics(boolean continuousPhysics) {
		this.continuousPhysics = continuousPhysics;
	}

	public SizeWork getWorkingSizeWith() {
		return workingSizeWith;
	}

	public void setWorkingSizeWith(SizeWork workingSizeWith) {
		this.workingSizeWith = workingSizeWith;
	}

	public RatioWork getWorkingRatio() {
		return workingRatio;
	}

	public void setWorkingRatio(RatioWork workingRatio) {
		this.workingRatio = workingRatio;
	}

	public float getCameraDistance() {
		return cameraDistance;
	}

	public void setCameraDistance(float cameraDistance) {
		this.cameraDistance = cameraDistance;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public boolean isHaveTitleVar() {
		return haveTitleVar;
	}
}
