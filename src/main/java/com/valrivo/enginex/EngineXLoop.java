/*
 * Runs the game loop on its own thread. run() first turns TARGET_FPS into a per-frame budget in
 * nanoseconds, then enters either the debug loop or the normal loop, depending on the debug flag.
 * Each iteration sleeps until its scheduled frame time and then calls gameUpdate, which drives the
 * EngineX steps in a fixed order, requests a render, and waits up to 10 ms on this thread's
 * monitor; resumeX can end that wait early. The loop runs while gameRunning is true, and objects
 * whose status marks them for removal are purged after it exits.
 */
package com.valrivo.enginex;

import com.valrivo.enginex.animation.Animator;
import com.valrivo.enginex.object.Text2D;

public class EngineXLoop extends Thread {

	public static final float DEFAULT_TARGET_FPS = 30.0f;

	/**
	 * Read only by changeFPS, which run() calls once, so changing this after start has no effect
	 * unless changeFPS runs again; a value of 0 makes the budget infinite and the first sleep
	 * effectively endless.
	 */
	public float TARGET_FPS;
	public boolean gameRunning;
	public static int debug_objectsPhysics = 0;

	/**
	 * Static, so the FPS text is created once (see the null check in run) and reused by later loop
	 * threads.
	 */
	static Text2D textFPS;

	public static int countPause = 0;
	public static int countResume = 0;

	/**
	 * Frame budget in nanoseconds; at 30 FPS it is 1000/30 ≈ 33.33 ms, about 33,333,333 ns.
	 */
	double MAX_WAIT_TIME_IN_NANO;
	/**
	 * Counts frames since firstLoopTime and is reset whenever the loop falls behind; countTotalFPS
	 * is never reset and is passed to onStep as the frame number.
	 */
	double countFPS = 0;
	int countTotalFPS = 0;
	
	boolean debug;

	long ultimo;
	/**
	 * In the debug loop primero stays fixed at the start time and ultimo is the latest timestamp,
	 * so their difference is the total run time.
	 */
	long primero = -1;

	long firstLoopTime;

	/**
	 * Waits at most 10 ms on this thread's monitor; a notify from resumeX ends it sooner.
	 * gameUpdate calls this after requesting each render, so every frame can take up to 10 ms
	 * longer.
	 */
	public synchronized void pauseX() {
		try {
			wait(10);
		}catch(Exception e){
			EngineX.show("Dead");
		}
	}

	/**
	 * notify must be called while holding the monitor, which this synchronized method provides; if
	 * no thread is waiting in pauseX, the call has no effect.
	 */
	public synchronized void resumeX() {
		try{
		notify();//resume 
		}catch(Exception e){
			EngineX.getInstance().addError("EngineXLoop", "resumeX", "", e, true, false);
		}
	}

	void changeFPS() {
		MAX_WAIT_TIME_IN_NANO = (1000 / TARGET_FPS) * 1000000F;
	}

	@Override
	public void run() {
		EngineX.show("Juego Iniciado");
		// Must run before either loop, because both read MAX_WAIT_TIME_IN_NANO.
		changeFPS();

		if(debug){
			EngineX.show("Modo - depuración");
			if (textFPS == null) {
				textFPS = new Text2D("F_SYSTEM");
				textFPS.changeColor(255, 0, 0);
				textFPS.setzIndex(Integer.MAX_VALUE);
				textFPS.setHUD(true);
				textFPS.setSizeScaleFont(0.5f);
				textFPS.setX(Tool.percentToPixelWidth(1f));
				textFPS.setY(Tool.percentToPixelHeight(1f));
			}
			gameLoopDebug();
		}
		else{
			EngineX.show("Modo - producción");
			gameLoop();
		}
		
		super.run();
	}

	@Override
	public synchronized void start() {
		super.start();

	}
/**
 * Para el modo normal
 */
	public void gameLoop() {
		firstLoopTime = System.nanoTime();
		countFPS = 0;

		while (gameRunning) {
			countFPS++;
			countTotalFPS++;
			long nanoNow = System.nanoTime();
			// Frame n is scheduled at firstLoopTime + n·budget, so oversleeping one frame shortens
			// the next sleep instead of adding up; with a 33.3 ms budget and countFPS 3, the
			// target is start + 100 ms, and at start + 90 ms it sleeps 10 ms.
			double nanoTarget = firstLoopTime+(MAX_WAIT_TIME_IN_NANO*countFPS);
			double nanoPending = nanoTarget-nanoNow;
		
			// When the loop is late, the schedule is re-anchored at now, so it never runs a burst
			// of frames to catch up; here pending is below 1 ns, so sleep is below 1 ms and is
			// skipped.
			if(nanoPending < 1){
				firstLoopTime=nanoNow;
				countFPS=0;
			}

			double sleep = nanoPending/1000000;
		
			// Sleeps under 1 ms are skipped, and the cast truncates, so 10.7 ms becomes 10 ms.
			if (sleep > 1) {
			try {
				Thread.sleep((long)sleep);
			} catch (Exception e) {}
			}

			gameUpdate();

		}
		// Runs once gameRunning turns false, removing objects and sprites already marked for
		// removal.
		removeObjectPending();
		EngineX.show("Loop thread normal mode end");
	}
	/**
	 * Para el modo depuración: muestra FPS y conteos de objetos en pantalla
	 */
	public void gameLoopDebug() {
		firstLoopTime = System.nanoTime();
		primero = firstLoopTime;
		while (gameRunning) {
			countFPS++;
			countTotalFPS++;
			ultimo = System.nanoTime();
			long nanoLapsed = ultimo - primero;
			// FPS is countTotalFPS divided by seconds since start, an average over the whole run:
			// 900 frames in 30 s shows 30.
			float res = (nanoLapsed / 1000000000f);
			if (textFPS != null) {
				if (EngineX.getInstance().getSprites()!=null && EngineX.getInstance().getObjects()!=null) {
					// s and o are whatever the DEBUG_S and DEBUG_O actions return; they are shown
					// beside the full list sizes ST and OT.
					int s = EngineX.getInstance().getEngineTool().actionListXSprite(EngineX.getInstance().getSprites(),
							Constant.ACTION_LIST_DEBUG_S, null, 0f, 0f, 0, 0, 0, false);
					int st = EngineX.getInstance().getSprites().size();

					int o = EngineX.getInstance().getEngineTool().actionListXObject(EngineX.getInstance().getObjects(),
							Constant.ACTION_LIST_DEBUG_O, null, 0L, 0, 0);
					int ot = EngineX.getInstance().getObjects().size();
					textFPS.setText("FPS:  " + (long) (countTotalFPS / res) + "   S: " + s + "   ST: " + st + "   O: "
							+ o + "   OT: " + ot + "   P: " + debug_objectsPhysics + "   T:"+Thread.activeCount());
				}
			}

			long nanoNow = System.nanoTime();
			double nanoTarget = firstLoopTime+(MAX_WAIT_TIME_IN_NANO*countFPS);
			double nanoPending = nanoTarget-nanoNow;
		
			if(nanoPending < 1){
				firstLoopTime=nanoNow;
				countFPS=0;
			}

			double sleep = nanoPending/1000000;
		
			if (sleep > 1) {
			try {
				Thread.sleep((long)sleep);
			} catch (Exception e) {EngineX.show("Dead Sleep");}
			}

			gameUpdate();

		}
		// Unlike the normal loop, the debug loop also removes physics objects before the final
		// purge.
		EngineX.getInstance().removePhysicsObjects();
		removeObjectPending();
		EngineX.show("Loop thread debug mode end");
	}

	protected void removeObjectPending() {
		try{
		// Objects are purged before sprites; a failure in either is only logged and does not
		// propagate.
		EngineX.getInstance().getEngineTool().actionListXObject(EngineX.getInstance().getObjects(),
				Constant.ACTION_LIST_REMOVE_BY_STATUSREMOVE, null, 0L, 0, 0);
		EngineX.getInstance().getEngineTool().actionListXSprite(EngineX.getInstance().getSprites(),
				Constant.ACTION_LIST_REMOVE_BY_STATUSREMOVE, null, 0f, 0f, 0, 0, 0, false);
		}catch(Exception e){
			EngineX.show("Error in removeObjectPending");
		}
	}

	void gameUpdate() {
		try {
			// Per frame: queued objects enter, physics objects are removed, physics advances, the
			// user step gets the frame number, following and animations run, collisions are
			// detected before they are executed, touches run, then sorting and predraw happen
			// before the render request. Any exception is logged and the loop continues with the
			// next frame.
			EngineX.getInstance().addObjects();

			EngineX.getInstance().removePhysicsObjects();
	
			EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_RUN, null, null,
					null, 0f, null);

			EngineX.getInstance().onStep(countTotalFPS);	

			EngineX.getInstance().followObject();

			Animator.getInstance().onStep(countTotalFPS);

			EngineX.getInstance().collisionAreaDetecte();

			EngineX.getInstance().collisionAreaExecution();

			EngineX.getInstance().touchExecution();

			EngineX.getInstance().zIndexOrder();

			EngineX.getInstance().preDraw();

			EngineX.getInstance().getGLView().requestRender();
			pauseX();

		} catch (Exception e) {
			EngineX.getInstance().addError("EngineXLoop", "gameUpdate", "Esta excepción debe tomarse donde sucede", e,
					true, false);
		}
	}

	/**
	 * Refresh-only variant: adds queued objects, re-sorts and renders, but runs no physics, step,
	 * animation, collision or touch work.
	 */
	void gameUpdateOnlyRefreshNoStep() {
		try {
			EngineX.getInstance().addObjects();


			EngineX.getInstance().zIndexOrder();


			EngineX.getInstance().getGLView().requestRender();
			pauseX();

		} catch (Exception e) {
			EngineX.getInstance().addError("EngineXLoop", "gameUpdate", "Esta excepción debe tomarse donde sucede", e,
					true, false);
		}
	}
	
	public int getCountTotalFPS() {
		return countTotalFPS;
	}

}
