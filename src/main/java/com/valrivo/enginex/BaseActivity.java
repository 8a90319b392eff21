package com.valrivo.enginex;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.valrivo.enginex.vo.ResourceVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of every game activity: it owns the engine and the GL view, and shows one added view at a
 * time over the game.
 */
public abstract class BaseActivity extends Activity {

	private EngineX engine;

	private GLSurfaceViewX glView;

	private List<IViewGame> views = new ArrayList<IViewGame>();

	private int activeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		engine = new EngineX(this);
		// Before the subclass sets its content view, since it requests window features.
		engine.initialize();
		glView = new GLSurfaceViewX(this);
		glView.setEGLContextClientVersion(2);
		glView.setRenderer(engine);
	}

	public EngineX getEngine() {
		return engine;
	}

	public GLSurfaceViewX getGLView() {
		return glView;
	}

	public abstract void onConfigure(EngineXOptions options);

	public abstract void onLoadResource(HashMap<String, ResourceVO> resources);

	public abstract void onStartGame();

	public boolean onTouchGame(MotionEvent event) {
		return false;
	}

	protected void onStepGame(long step) {
	}

	/**
	 * Puts the view on the engine's root view, above the game.
	 */
	public void addView(IViewGame view) {
		views.add(view);
		engine.getRootView().addView((View) view);
	}

	public void activeView(IViewGame view) {
		activeView(view.getIdView());
	}

	/**
	 * Shows the added view with this id and hides the others; an id that no added view has
	 * (Constant.VIEW_GAME) hides them all, so the game shows.
	 */
	public void activeView(final int id) {
		activeView = id;
		runOnUiThread(new Runnable() {
			public void run() {
				for (IViewGame view : views) {
					if (view.getIdView() == id) {
						((View) view).setVisibility(View.VISIBLE);
						view.active();
					} else {
						((View) view).setVisibility(View.GONE);
					}
				}
			}
		});
	}

	public int getActiveView() {
		return activeView;
	}

	@Override
	protected void onPause() {
		super.onPause();
		engine.pauseGame();
		glView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
		engine.continueGame();
	}

	@Override
	protected void onDestroy() {
		engine.closeGame();
		super.onDestroy();
	}
}
