/*
 * Animates a view's width and height by queuing step callbacks that a single timer runs every 10
 * ms on the UI thread. Each expan or contract method adds an Ievent that changes the stored size
 * by one step, clamps it, removes itself at the bound, calls the caller's callback and applies the
 * size. On each tick the loop sets finalizar to true and runs every queued event, and any event
 * that runs sets it back to false, so the timer stops on the first tick that finds the list empty.
 * Queue the animations, then call iniciarAnimacion.
 */
package com.valrivo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valrivo.bubblescreen.Game;
import com.valrivo.enginex.Tool;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LayoutAnimator  
{
	private View layout = null;
	private int layout_height= 0;
	private int layout_max_height= 0;
	private int layout_width= 0;
	private int layout_max_width= 0;
	public int layout_orientacion = 1; // 1 es para expandir, -1 es para colapcar.
	/**
	 * Pixels per tick after conversion from dp in the constructor; width and height use the same
	 * step.
	 */
	public int layout_fotogramas = 6;
	private boolean finalizar = true;
	private Timer timer = null;	
	/**
	 * Shared by the timer tick and the public methods; events remove themselves during iteration.
	 */
	private ArrayList<Ievent> Ievents = new ArrayList<Ievent>(); 
	
	public LayoutAnimator(Context context, View p_layout)
	{
		layout = p_layout;
		layout_fotogramas = Tool.dpToPx(layout_fotogramas);
		// The sizes in the current layout params become the full targets, and the view starts at
		// those sizes.
		layout_max_width = layout.getLayoutParams().width;
		layout_max_height = layout.getLayoutParams().height;
		layout_width = layout_max_width;
		layout_height = layout_max_height;
	}
	
	
	public void iniciarAnimacion(){
		// Detenemos por si se hubiera quedado en un bucles
		if (timer!=null) timer.cancel();
		loop();
	}
	
	public void resetAnimacion(){
		// Detenemos por si se hubiera quedado en un bucles
		if (timer!=null) timer.cancel();
		// Drops queued steps that have not finished, and their callbacks never fire.
		Ievents.clear();
	}

	private void destruir()
	{
		timer.cancel();
	}

	public void resizeLayout(final int width, final int height)
	{
		Game.getMe().runOnUiThread(new Runnable() {
			public void run() {

				ViewGroup.LayoutParams params = layout.getLayoutParams();
				
				params.width = width;
				params.height = height;

				layout.setLayoutParams(params);
				layout.invalidate();
			}
		});
	}

	/**
	 * Because the check is greater than -1, MATCH_PARENT (-1) and WRAP_CONTENT (-2) cannot be set
	 * this way; the maximum sizes stay unchanged.
	 */
	public void reset(final int width, final int height)
	{
		Game.getMe().runOnUiThread(new Runnable() {
			public void run() {

				ViewGroup.LayoutParams params = layout.getLayoutParams();
				
				// Negative values leave that dimension unchanged
				if (width > -1){
					params.width = width;
					layout_width = width;
				}
				if (height > -1){
					params.height = height;
					layout_height = height;
				}
					 
				
				layout.setLayoutParams(params);
				layout.invalidate();
			}
		});
	}
	
	private void loop()
	{

		int delay = 0; // delay for 0 ms.
		int period = 10; // repeat every 10 ms.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				Game.getMe().runOnUiThread(new Runnable() {
					public void run() {
						finalizar = true;
						// The list size is read on each pass, so an event that a callback queues
						// during this tick also runs in this tick.
						for(int i = 0; i < Ievents.size(); i++) { 
							final Ievent IeventLoop = Ievents.get(i);
							IeventLoop.event();
				        }						
						// An event that hits its bound still sets false on that tick, so the timer
						// stops on the next tick, when the list is empty.
						if (finalizar){
							destruir();
						}
					}
				});
			}
		}, delay, period);
	}

	public void expanHeight(final Ievent f_event)
	{
		expanHeight(f_event, true);
	}
	
	public void expanHeight(final Ievent f_event, boolean inicial)
	{
		// When true, the height grows from 0; when false, it continues from the stored height.
		if (inicial){
			layout_height = 0;
			resizeLayout(layout.getLayoutParams().width, layout_height);	
		}
		
		Ievents.add(new Ievent() {public void event() {
				layout_height += layout_fotogramas;
				finalizar = false;
				// Example: with a 12 px step and a maximum of 50, the heights go 12, 24, 36, 48,
				// then 60, which is clamped to 50.
				if (layout_height > layout_max_height) {
					layout_height = layout_max_height;
					Ievents.remove(this);
					// The callback runs before the final size is applied on the next line.
					if (f_event!=null){ f_event.event(); }
				}
				resizeLayout(layout.getLayoutParams().width, layout_height);
			}
		});
	}
	
	public void expanWidth(final Ievent f_event)
	{
		layout_width = 0;
		resizeLayout(layout_width, layout.getLayoutParams().height);
		Ievents.add(new Ievent() {public void event() {
				layout_width += layout_fotogramas;
				finalizar = false;
				if (layout_width > layout_max_width) {
					layout_width = layout_max_width;
					Ievents.remove(this);
					if (f_event!=null){ f_event.event(); }
				}
				resizeLayout(layout_width,layout.getLayoutParams().height);
			}
		});
	}
	
	/**
	 * There is no reset here, so shrinking starts from whatever height is currently stored.
	 */
	public void contractHeight(final Ievent f_event)
	{
		Ievents.add(new Ievent() {public void event() {
				layout_height -= layout_fotogramas;
				finalizar = false;
				if (layout_height < 0) {
					layout_height = 0;
					Ievents.remove(this);
					if (f_event!=null){ f_event.event(); }
				}
				resizeLayout(layout.getLayoutParams().width, layout_height);
			}			
		});
	}
	
	public void contractWidth(final Ievent f_event)
	{
		Ievents.add(new Ievent() {public void event() {
				layout_width -= layout_fotogramas;
				finalizar = false;
				if (layout_width < 0) {
					layout_width = 0;
					Ievents.remove(this);
					if (f_event!=null){ f_event.event(); }
				}
				resizeLayout(layout_width,layout.getLayoutParams().height);
			}			
		});		
	}
	
    /**
     * Serves both as the per-tick step queued by the animator and as the completion callback
     * passed by callers.
     */
    public interface Ievent {    
    	public void event();
    }	 	
}
