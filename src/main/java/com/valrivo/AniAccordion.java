/*
 * Opens and closes a view by changing its height a fixed step at a time until it reaches full
 * height or zero. The constructor takes the view's current height as the open target and then sets
 * the height to zero, so the view starts closed. A Timer fires every 10 ms on a background thread,
 * and each tick posts resizeLayout to the UI thread. resizeLayout adds or subtracts one step,
 * clamps the height to its bounds and, at a bound, sets the button's background and stops the
 * timer. cambiarOrientacion reverses the direction and restarts the timer.
 */
package com.valrivo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valrivo.bubblescreen.Game;
import com.valrivo.enginex.Tool;

import java.util.Timer;
import java.util.TimerTask;

public class AniAccordion  
{
	private View layout = null;
	private int layout_size = 0;
	private int layout_max_size = 0;
	private Timer timer = null;	
	
	public int layout_orientacion = 1; // 1 es para expandir, -1 es para colapcar.
	/**
	 * Given in dp and converted to pixels in the constructor; this is how much the height changes
	 * on each 10 ms tick.
	 */
	public int layout_fotogramas = 8;
	public Button boton = null;
	public int boton_dra_max = 0;
	public int boton_dra_min = 0;
	
	
	public AniAccordion(Context context, View p_layout)
	{
		layout = p_layout;
		layout_fotogramas = Tool.dpToPx(layout_fotogramas);
		// The view's layout params need a fixed pixel height here, since that value becomes the
		// full-open target.
		layout_max_size = layout.getLayoutParams().height;
		
		// Always true at this point because the field starts at 1, so a new accordion begins
		// closed.
		if (layout_orientacion == 1){
			Game.getMe().runOnUiThread(new Runnable() { public void run() {
			    ViewGroup.LayoutParams params = layout.getLayoutParams();
			    params.height = 0;
	            layout.setLayoutParams(params);
	            layout.invalidate();
			}});		
		}
	}
	
	public void iniciarAnimacion(){
		// Detenemos por si se hubiera quedado en un bucles
		if (timer!=null) timer.cancel();
		// Cancelling any earlier timer first means only one timer changes layout_size at a time.
		loop();
	}
	
	public void cambiarOrientacion(){
		if (layout_orientacion == -1){
			layout_orientacion = 1; 
		}else if (layout_orientacion == 1){
			layout_orientacion = -1;
		}
		iniciarAnimacion();
	}
	
	private void resizeLayout()
	{
		if (layout_orientacion == 1){
			layout_size += layout_fotogramas;
			// Example: if the step converts to 16 px and the target is 100, the heights go 16, 32,
			// …, 96, then 112, which is clamped to 100.
			if (layout_size > layout_max_size){
				layout_size = layout_max_size;
				
				if (boton!=null){
					boton.setBackgroundResource(boton_dra_max);
				}
				// Only the timer stops here; the clamped height is still applied by the lines
				// below.
				destruir();
			}
		}else{
			layout_size -= layout_fotogramas;
			if (layout_size < 0 ){
				layout_size = 0;
				
				if (boton!=null){
					boton.setBackgroundResource(boton_dra_min);
				}
				destruir();
			}
		}
		
	    ViewGroup.LayoutParams params = layout.getLayoutParams();
	    params.height = layout_size;
        layout.setLayoutParams(params);
        layout.invalidate();
	}
	
	private void loop()
	{
		int delay = 0; // delay for 0 ms.	
		int period = 10; // repeat every 10 ms.	
		// Tasks run on the Timer's own thread, so each tick hands the resize to the UI thread.
		timer = new Timer();
		timer.schedule(new TimerTask(){
			public void run()
			{
				Game.getMe().runOnUiThread(new Runnable() { public void run() {
					resizeLayout();
				}});			
			}},delay,period);		
	}
	
	private void destruir()
	{
		timer.cancel();
	}
}
