/*
 * Draws the animated background and spawns colored bubbles where the screen is touched.
 * onStartGame builds a full-screen wallpaper sprite and cycles it through twenty frames with
 * Animator. Each down or move event goes to createBall, which makes at most one bubble per gap of
 * more than 200 as measured by Tool.calculateDifInDates. Each bubble grows on every engine step
 * until it reaches 40 percent of the width. It then removes itself and, on the UI thread, plays
 * one of nine random sounds and may show an interstitial. The two timestamps and firtsTime are the
 * state shared between touches and bubble callbacks.
 */
package com.valrivo.bubblescreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.valrivo.Common;
import com.valrivo.GameContext;
import com.valrivo.enginex.Tool;
import com.valrivo.enginex.animation.Animator;
import com.valrivo.enginex.animation.Frame;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.sound.SoundTool;
import com.valrivo.enginex.sprite.SpriteTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ManagerObject {

	/**
	 * Both timestamps stay null until the first createBall call sets them. lastCreateAd is then
	 * read and reset from the pop runnable on the UI thread.
	 */
	Date lastCreateAd; 
	Date lastCreateBall; 
	public Sprite2D pivotTemp;
	
	boolean firtsTime = true;
	
	public void onStartGame() {			
		
		Sprite2D wallpaper = new Sprite2D();
		
		wallpaper.setWidth(100);
		wallpaper.setHeight(100);
		// The wallpaper is centred at half the screen width and height, converted from percent to
		// pixels.
		wallpaper.setX(Tool.percentToPixelWidth(50));
		wallpaper.setY(Tool.percentToPixelHeight(50));
		wallpaper.setzIndex(GameContext.ZINDEX_BACKGROUND);
		
		SpriteTool.getInstance().convertToBitmap(wallpaper, "images/fw_1.png");				
		
		
		// The second Frame argument rises by 5, from 5 to 100, in frame order. Every path here
		// must have been registered by Helper.
		List<Frame> frames = new ArrayList<Frame>();
		frames.add(new Frame("images/fw_1.png", 5));
		frames.add(new Frame("images/fw_2.png", 10));
		frames.add(new Frame("images/fw_3.png", 15));
		frames.add(new Frame("images/fw_4.png", 20));
		frames.add(new Frame("images/fw_5.png", 25));
		frames.add(new Frame("images/fw_6.png", 30));
		frames.add(new Frame("images/fw_7.png", 35));
		frames.add(new Frame("images/fw_8.png", 40));
		frames.add(new Frame("images/fw_9.png", 45));
		frames.add(new Frame("images/fw_10.png", 50));
		frames.add(new Frame("images/fw_11.png", 55));
		frames.add(new Frame("images/fw_12.png", 60));
		frames.add(new Frame("images/fw_13.png", 65));
		frames.add(new Frame("images/fw_14.png", 70));
		frames.add(new Frame("images/fw_15.png", 75));
		frames.add(new Frame("images/fw_16.png", 80));
		frames.add(new Frame("images/fw_17.png", 85));
		frames.add(new Frame("images/fw_18.png", 90));
		frames.add(new Frame("images/fw_19.png", 95));
		frames.add(new Frame("images/fw_20.png", 100));		

		Animator.getInstance().addAnimation(111, null, wallpaper, frames, 5, true);

				
		// Creando Objetos/Sprites Iniciales
		createSprites();

		createObjects();

	}

	private void createSprites() {	

	}
	
	private void createObjects() {	
	
	}

	public void onStepGame(long step) {		

	}
	
	/**
	 * Measures the view at exactly the display size, lays it out from 0,0 and draws it into a new
	 * ARGB_8888 bitmap. On a 1080 by 1920 display that bitmap is 1080 x 1920 x 4 = 8,294,400
	 * bytes.
	 */
	public static Bitmap loadBitmapFromView(Context context, View v) {
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    v.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
	    v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	    
	    Bitmap returnedBitmap = Bitmap.createBitmap(v.getMeasuredWidth(),v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(returnedBitmap);
		v.draw(c);
		
		return returnedBitmap;
		
	}
	
	public void takeScreen() {
		
	}
	
	public void onTouchGame(MotionEvent event) {
		// Down and move both request a bubble, so a drag asks on every move event. createBall's
		// timer decides which of those requests produce one.
		if (event.getAction()==MotionEvent.ACTION_DOWN || event.getAction()==MotionEvent.ACTION_MOVE) {			
			createBall(event.getX(),event.getY());
		}		
	}

	private void createBall(float x, float y) {		
		
		int val = 0;
		
		// The first call stamps both times just before pass is measured against them, so the ad
		// interval counts from the first touch.
		if (firtsTime) {
			firtsTime=false;
			lastCreateBall = Calendar.getInstance().getTime();
			lastCreateAd = Calendar.getInstance().getTime();
		}
		
		Date currentDate = Calendar.getInstance().getTime();
			
		long pass = Tool.calculateDifInDates(currentDate, lastCreateBall, 0);
		
		// val is only a flag: 5 marks that more than 200 has passed since the last bubble. The
		// timestamp is reset only then, so rejected touches do not push the next bubble back.
		if (pass>200) {
			val = 5;
			lastCreateBall = Calendar.getInstance().getTime();
		}
		
		if (val==5) {		
			
			
			final Object2D obBall = new Object2D(2f);
			Sprite2D ball = new Sprite2D();		
			
			obBall.setX(x);
			obBall.setY(y);
		
			ball.setzIndex(GameContext.ZINDEX_BUBBLE);		
			
	 			
			SpriteTool.getInstance().convertToBitmap(ball, "images/bubble.png");		
			
			obBall.connectSprite(ball);
			
			//color random
			
			int c = Tool.genRandom(1, 5);
			
			switch (c) {
			case 1:{
				ball.changeColor(Color.RED);
				ball.setColored(true);
				break;
			}			
			case 2:{
				ball.changeColor(Color.GREEN);
				ball.setColored(true);
				break;
			}
			case 3:{
				ball.changeColor(Color.BLUE);
				ball.setColored(true);
				break;
			}
			case 4:{
				ball.changeColor(Color.YELLOW);
				ball.setColored(true);
				break;
			}
			case 5:{
				ball.changeColor(Color.MAGENTA);
				ball.setColored(true);
				break;
			}					
			default:
				break;
			}
			
			
			obBall.setEventStep(new Object2D.EventStep() {
				
				long myTimer = 0;
				
				@Override
				public void action(Object2D myself, long step) {					
					
					myTimer++;
					
					// myTimer is reset inside this branch, so it is 1 on every step while the
					// width is under 40 percent. On each such step width and height grow by 7, and
					// the check after growing removes the bubble once it reaches 40.
					if (myTimer == 1 && Tool.pixelToPercentWidth(myself.getWidth())<40) {
						
						myTimer=0;
						myself.setWidth(Tool.pixelToPercentWidth(myself.getWidth() + 7));
						myself.setHeight(Tool.pixelToPercentHeight(myself.getHeight() + 7));
						
						if (Tool.pixelToPercentWidth(myself.getWidth())>=40) {
							
							// The bubble is removed first. The sound and ad work is then posted to
							// the activity's UI thread through Game.getMe.
							myself.remove();		
							
							Game.getMe().runOnUiThread(new Runnable() {										
								
								@Override
								public void run() {				
							
									int sound = Tool.genRandom(1, 9);
									switch (sound) {
									case 1:{
										SoundTool.getMe().playSoundSP(GameContext.SOUND_BUBBLE_1);
										break;
									}
									case 2:{
										SoundTool.getMe().playSoundSP(GameContext.SOUND_BUBBLE_2);
										break;
									}
									case 3:{
										SoundTool.getMe().playSoundSP(GameContext.SOUND_BUBBLE_3);
										break;
									}
									case 4:{
										SoundTool.getMe().playSoundSP(GameContext.SOUND_BUBBLE_4);
										break;
									}
									case 5:{
										SoundTool.getMe().playSoundSP(GameContext.SOUND_BUBBLE_5);
										break;
									}
									case 6:{
										SoundTool.getMe().playSoundSP(GameContext.SOUND_BUBBLE_6);
										break;
									}
									case 7:{
										SoundTool.getMe().playSoundSP(GameContext.SOUND_BUBBLE_7);
										break;
									}
									case 8:{
										SoundTool.getMe().playSoundSP(GameContext.SOUND_BUBBLE_8);
										break;
									}
									case 9:{
										SoundTool.getMe().playSoundSP(GameContext.SOUND_BUBBLE_9);
										break;
									}							
									default:
										break;
									}
									
									
									Date currentDatex = Calendar.getInstance().getTime();
									
									// This needs a mode 1 difference of at least 20 since the last
									// ad. The timestamp is reset before showing, so pops inside
									// that window show no ad.
									if(Tool.calculateDifInDates(currentDatex, lastCreateAd, 1)>=20) {
										
										lastCreateAd = Calendar.getInstance().getTime();										
										
										Common.showAdInterstitial();										
									}
									
									
								}
								
							});	
							
						}														
						
					}		
					
				}
			});					
		}
	}

}
