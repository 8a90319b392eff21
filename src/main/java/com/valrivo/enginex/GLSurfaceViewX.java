/*
 * A GL surface view that turns each touch into a new TouchAction, runs touch detection on the
 * engine's touch list when object touches are enabled, and then passes the raw event to the
 * activity's onTouchGame when user touches are enabled. It always returns true, so every event is
 * consumed.
 */
package com.valrivo.enginex;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.valrivo.enginex.object.TouchAction;

import java.util.Calendar;
import java.util.Date;

public final class GLSurfaceViewX extends GLSurfaceView{

	BaseActivity activity;
	Date lastX=Calendar.getInstance().getTime();
	long touchCount=0;
	/**
	 * A new TouchAction is made for every event, so a queued touch keeps its own values.
	 */
	TouchAction newTouch;
	
	public GLSurfaceViewX(Context context) {
		super(context);
	    // The context must be a BaseActivity; any other context throws ClassCastException here.
	    activity=(BaseActivity) context;
	    newTouch=new TouchAction();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Date now=Calendar.getInstance().getTime();
		lastX=now;
		
		
		float xTouch=event.getX();
		float yTouch=event.getY();
				
		newTouch=new TouchAction();
		newTouch.actionTouch=event.getAction();
		newTouch.x=xTouch;
		newTouch.y=yTouch;
		
		if(EngineX.getInstance().isTouchObjectActivated()){
		EngineX.getInstance().getEngineTool().actionListXTouch(EngineX.getInstance().getTouchs(), Constant.ACTION_LIST_TOUCH_DETECTE, newTouch);
		

		}

		postInvalidate();
		
		if(EngineX.getInstance().isTouchUserActivated())activity.onTouchGame(event);
		return true;
	
	}
}
