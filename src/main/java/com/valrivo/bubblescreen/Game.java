/*
 * Android activity that hosts the engine game. onCreate inflates the layout, starts the engine on
 * the root layout, creates the ManagerObject, shows a Loading view, prepares an interstitial ad
 * and runs a DownloadData task. onLoadResource fills the resource map through Helper. onStartGame
 * hands control to ManagerObject and switches to the game view, and later touches and steps are
 * forwarded to that same ManagerObject. Pausing, resuming and the back and menu keys open the
 * close dialog when the game view is active and havePopup is false.
 */
package com.valrivo.bubblescreen;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valrivo.Common;
import com.valrivo.GameContext;
import com.valrivo.Loading;
import com.valrivo.enginex.BaseActivity;
import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineXOptions;
import com.valrivo.enginex.RatioWork;
import com.valrivo.enginex.SizeWork;
import com.valrivo.enginex.vo.ResourceVO;
import com.valrivo.menuclose.DialogClose;
import com.valrivo.menuclose.DownloadData;

import java.util.HashMap;

public class Game extends BaseActivity
{

	public ManagerObject mo;

	public LinearLayout admobViewGame;
	
	public boolean havePopup;
	
	private boolean paused;
	
	protected Loading loading;

	/**
	 * Set in onCreate and returned by getMe. It is null until the first onCreate. ManagerObject
	 * uses it to run bubble sounds and ads on the UI thread.
	 */
	private static Game instance;

	private boolean started = false;
	
	private RelativeLayout rootView;
	
	Helper helper = new Helper();
	
	String admobKeyInterstitial = "ca-app-pub-0000000000000000/0000000000";
	
  /* Cuando arranca el juego */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
  	super.onCreate(savedInstanceState);
  			
  	instance = this;
  	setContentView(R.layout.engine_game_layout);
  	
  	rootView = (RelativeLayout) findViewById(R.id.game_layout);
  	
  	admobViewGame = (LinearLayout)findViewById(R.id.layoutAdmobGame);
  	
  	// The engine starts on the root layout before ManagerObject and the loading view exist. It is
  	// given the fields of the generated string resource class.
  	getEngine().startGame(rootView,false,R.string.class.getFields());	
  	
  	mo = new ManagerObject();
  	
		loading = new Loading(this);			
		addView(loading);
		
		// The loading view stays active until onStartGame switches to the game view.
		activeView(loading);			
		
		Common.createAdInterstitial(instance,admobKeyInterstitial);	
		
		DownloadData dw = new DownloadData();
		dw.execute("");
		
  }
		
	@Override
	public void onConfigure(EngineXOptions options) {
				
		options.setFps(60);		
		options.setSystemDebug(false);	
		
		options.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);	
		
		options.setPhysicsAllowSleep(true);
		options.setContinuousPhysics(true);
		
		options.setWorkingSizeWith(SizeWork.PERCENT);   
		options.setWorkingRatio(RatioWork.RATIO_WIDTH);			
		options.setCameraDistance(1);		
		
	}

	public void onLoadResource(HashMap<String, ResourceVO> resources) {	
		
		helper.addResourceBitmap(resources);
		helper.addResourceFont(resources);
		
	}
	
	public void onStartGame() {		
		
		mo.onStartGame();
		
		started = true;	
		activeView(Constant.VIEW_GAME);
		
	}
	
	@Override
	public boolean onTouchGame(MotionEvent event) {		
		
		mo.onTouchGame(event);	
		
		return false;
	}
	
	protected void onStepGame(long step) {
		
		super.onStepGame(step);
		
		mo.onStepGame(step);

	}

	/* Cuando se vuelve al foco */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// paused is set in onPause and never cleared in this class. So after the first pause,
		// every resume that lands on the game view with no popup flagged shows the close dialog.
		if (paused && getActiveView()==Constant.VIEW_GAME && !havePopup) {			
		  DialogClose.show(true);										
		}
		
	}
	
	/* Cuando te sales */
	@Override
	protected void onPause()
	{
		super.onPause();
		paused = true;
	}
	
	/* Evento que se puede omitir */
	@Override
	protected void onStart()
	{
		super.onStart();	
	}
	
	/* Evento que se puede omitir */
	@Override
	protected void onStop()
	{
		super.onStop();		
	}
	
	/* Evento que se puede omitir */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	public static Game getMe() {
		return instance;
	}	

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	
    	if (started && getActiveView()==Constant.VIEW_GAME && !havePopup) {       	
    	}	
    	
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// keyDown stays false on the back branches, and those branches return before
		// super.onKeyDown. So the base handling of back is skipped while the menu or game view is
		// active.
		boolean keyDown = false;
		
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (getActiveView()==GameContext.VIEW_MENU) {							    						
						                                           						
				    if (!havePopup) {				    	
				    	DialogClose.show(true);					    					    	
				    }
				    return keyDown;
						                           
			}
			else
				if (getActiveView()==Constant.VIEW_GAME) {					

					if (getActiveView()==Constant.VIEW_GAME && !havePopup) {

					   DialogClose.show(true);					
					   
					}
					return keyDown;
					
				}	
										
			
		}
		else
		{
			// The menu key only opens the dialog in the game view and still falls through to
			// super.onKeyDown.
			if(keyCode == KeyEvent.KEYCODE_MENU)
			{
				if (getActiveView()==Constant.VIEW_GAME) {
	
					if (getActiveView()==Constant.VIEW_GAME && !havePopup) {
	
						DialogClose.show(true);
	
					}
					
				}	
				
					
			}
		}
		
		// Reached by every key other than back, and by back when neither the menu nor the game
		// view is active.
		keyDown = super.onKeyDown(keyCode, event);
		
		return keyDown;
	}


}
