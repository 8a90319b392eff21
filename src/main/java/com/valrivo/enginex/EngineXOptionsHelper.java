package com.valrivo.enginex;

import android.content.pm.ActivityInfo;

public class EngineXOptionsHelper {

	private static EngineXOptionsHelper instance;

	public static EngineXOptionsHelper getInstance() {
		if (instance == null) {
			instance = new EngineXOptionsHelper();
		}
		return instance;
	}

	/**
	 * 30 fps, landscape, sizes in percent with no ratio, camera distance 1 and a black clear colour.
	 */
	public EngineXOptions createDefaultOptions() {
		EngineXOptions options = new EngineXOptions();
		options.fps = (int) EngineXLoop.DEFAULT_TARGET_FPS;
		options.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		options.workingSizeWith = SizeWork.PERCENT;
		options.workingRatio = RatioWork.RATIO_NA;
		options.cameraDistance = 1;
		return options;
	}
}
