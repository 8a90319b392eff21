/*
 * Defines the full-screen loading screen, which reports VIEW_LOADING as its id through IViewGame.
 */
package com.valrivo;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valrivo.bubblescreen.R;
import com.valrivo.enginex.IViewGame;

public class Loading extends FrameLayout implements IViewGame {


	public Loading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Loading(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Loading(Context context) {
		super(context);
	}
	
	/**
	 * Only this overload inflates the loading layout; the standard view constructors, which layout
	 * inflation uses, leave the view empty.
	 */
	public Loading(Activity context) {
		super(context);
		inflate(context, R.layout.loading, this);
		FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
	}
	
	@Override
	public int getIdView() {
		return GameContext.VIEW_LOADING;
	}
	
	/**
	 * Activation needs no work for this screen.
	 */
	@Override
	public void active(){		
	}	
}
