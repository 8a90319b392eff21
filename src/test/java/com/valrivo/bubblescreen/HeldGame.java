package com.valrivo.bubblescreen;

import org.junit.After;
import org.junit.Before;

/**
 * A test on the running game with its loop held, so that only run.step moves it.
 */
public abstract class HeldGame {

	protected GameRun run;

	@Before
	public void startHeld() throws Exception {
		run = GameRun.start();
		run.holdLoop();
	}

	@After
	public void stopGame() throws Exception {
		run.stop();
	}
}
