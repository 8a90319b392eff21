package com.valrivo.bubblescreen;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valrivo.Downloader;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.animation.Animator;
import com.valrivo.enginex.sound.SoundTool;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts Game as Android does (application, then the activity through onResume), with the stub
 * service running, and plays the device's GL thread: the surface is created and changed, then
 * frames are drawn until stop.
 */
public class GameRun {

	public static final int WIDTH = 1280;
	public static final int HEIGHT = 720;

	private static boolean serviceStarted;
	private static StubServer service;
	private static StubServer httpsService;

	public final ActivityController<Game> controller;
	public final Game game;
	public final EngineX engine;
	private Thread glThread;
	private volatile boolean drawing = true;
	private volatile int frames;

	/**
	 * Starts the stub service once; another Robolectric sandbox of this JVM may have started it.
	 */
	public static synchronized void service() throws Exception {
		if (!serviceStarted) {
			try {
				service = StubServer.start(80, new File("stubs/server/data"));
				// pom.xml's javax.net.ssl.trustStore is this key store
				httpsService = StubServer.startHttps(443, new File("stubs/server/data"), new File("target/stubserver.p12"));
			} catch (BindException e) {
				// already serving
			}
			serviceStarted = true;
		}
	}

	/**
	 * Stops the stub service, as if the network were down; service() brings it back.
	 */
	public static synchronized void stopService() {
		service.stop();
		httpsService.stop();
		service = null;
		httpsService = null;
		serviceStarted = false;
	}

	/**
	 * What the stub service shows at this path (/ranking, /reports).
	 */
	public static String serviceState(String path) throws Exception {
		try (InputStream in = Downloader.fetch("http://apps.example" + path)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * The game as the start runs it: launched, with the surface up and the loop running.
	 */
	public static GameRun start() throws Exception {
		GameRun run = launch();
		run.surface();
		return run;
	}

	/**
	 * The game launched up to onResume, before any surface.
	 */
	public static GameRun launch() throws Exception {
		service();
		return new GameRun();
	}

	private GameRun() {
		controller = Robolectric.buildActivity(Game.class).setup();
		game = controller.get();
		engine = game.getEngine();
	}

	/**
	 * What the GL thread does: creates and changes the surface, then draws frames.
	 */
	public void surface() {
		glThread = new Thread(new Runnable() {
			public void run() {
				engine.onSurfaceCreated(null, null);
				engine.onSurfaceChanged(null, WIDTH, HEIGHT);
				while (drawing) {
					engine.onDrawFrame(null);
					frames++;
					try {
						Thread.sleep(16);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "GLThread");
		glThread.start();
		waitFor(() -> engine.surfaceChangedLoaded, 10000);
	}

	public int frames() {
		return frames;
	}

	/**
	 * Pauses the engine and waits for its loop to end, so that step() alone moves the game.
	 */
	public void holdLoop() throws InterruptedException {
		engine.pauseGame();
		waitFor(engine::isPaused, 2000);
		Thread.sleep(100);
	}

	/**
	 * One loop step (EngineX.refreshDraw), on this thread.
	 */
	public void step(int steps) {
		for (int i = 0; i < steps; i++) {
			engine.refreshDraw();
		}
	}

	/**
	 * A finger on the GL view.
	 */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		game.getGLView().dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * The playbacks of SoundTool's pool, as Robolectric records them.
	 */
	public static List<?> playedSounds() throws Exception {
		Field pool = SoundTool.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		Object shadow = Shadow.extract((SoundPool) pool.get(SoundTool.getMe()));
		Field played = shadow.getClass().getDeclaredField("playedSounds");
		played.setAccessible(true);
		return (List<?>) played.get(shadow);
	}

	/**
	 * Runs the main looper while the game goes on, for the given time.
	 */
	public void runFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
		}
	}

	/**
	 * Runs the main looper until the condition holds; false when it did not within the time.
	 */
	public boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			idle();
		}
		return true;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void stop() throws InterruptedException {
		drawing = false;
		if (glThread != null) {
			glThread.join(2000);
		}
		controller.pause().stop().destroy();
		idle();
		Animator.destroy();
	}
}
