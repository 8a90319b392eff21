/*
 * Plain holder of one animation's state: its frames, a step counter with its limit, whether it
 * loops and has started, and the Object2D it drives. It has no logic of its own, so counting
 * steps, picking frames and looping all happen in the code that calls these accessors.
 */
package com.valrivo.enginex.animation;

import com.valrivo.enginex.object.Object2D;

import java.util.List;

/**
 * State of one running animation, kept by Animator.
 */
public class Animation {
	private int id;
	private List<Frame> frames;
	private int step;
	private int maxStep;
	private boolean loop;
	private Object2D refObject;
	private boolean started;
	/**
	 * Public with no accessor, so callers read and set it directly.
	 */
	public boolean finalized;

	public Animation(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public List<Frame> getFrames() {
		return frames;
	}

	public void setFrames(List<Frame> frames) {
		this.frames = frames;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getMaxStep() {
		return maxStep;
	}

	public void setMaxStep(int maxStep) {
		this.maxStep = maxStep;
	}

	public boolean isLoop() {
		return loop;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public Object2D getRefObject() {
		return refObject;
	}

	public void setRefObject(Object2D refObject) {
		this.refObject = refObject;
	}

	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}
}
