package com.valrivo.bubblescreen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import dalvik.system.CloseGuard;

import com.valrivo.Downloader;
import com.valrivo.enginex.EngineX;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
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

	public final ActivityController<Game> controller;
	public final Game game;
	public final EngineX engine;
	private final Thread glThread;
	private volatile boolean drawing = true;
	private volatile int frames;

	/**
	 * Starts the stub service once; another Robolectric sandbox of this JVM may have started it.
	 */
	public static synchronized void service() throws Exception {
		if (!serviceStarted) {
			try {
				StubServer.start(80, new File("stubs/server/data"));
			} catch (BindException e) {
				// already serving
			}
			serviceStarted = true;
		}
	}

	/**
	 * What the stub service shows at this path (/ranking, /reports).
	 */
	public static String serviceState(String path) throws Exception {
		try (InputStream in = Downloader.fetch("http://apps.example" + path)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static GameRun start() throws Exception {
		service();
		// SoundTool leaves its asset descriptors open; keep the log free of their warnings.
		CloseGuard.setReporter((message, allocationSite) -> { });
		return new GameRun();
	}

	private GameRun() {
		controller = Robolectric.buildActivity(Game.class).setup();
		game = controller.get();
		engine = game.getEngine();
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
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return engine.readyToUser;
			}
		}, 10000);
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

	public int frames() {
		return frames;
	}

	public void stop() throws InterruptedException {
		drawing = false;
		glThread.join(2000);
		controller.pause().stop().destroy();
		idle();
	}
}
