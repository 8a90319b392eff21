package com.valrivo.enginex.object;

/**
 * In this class all objects will send the events to be handled by development
 */
public class ManagerObject {
	
	/**
	 * Created lazily by getInstance.
	 */
	private static ManagerObject instance=null;
	
	private ManagerObject(){
		
	}
	
	public static ManagerObject getInstance(){
		if (instance == null) { 
			instance = new ManagerObject(); 
       } 
       return instance; 
	}
	
	/**
	 * After destroy, the next getInstance call creates a fresh instance.
	 */
	public static void destroy(){
		instance=null;
	}
	
	/**
	 * Catch touch down event
	 * @param ob object
	 * @param touchX position x touch screen
	 * @param touchY position y touch screen
	 */
	public void stTouchDown(Object2D ob,float touchX,float touchY){
		// Every handler forwards to the object itself, passing it as the first argument. A null ob
		// throws NullPointerException.
		ob.stTouchDown(ob,touchX, touchY);
	}
	
	/**
	 * To know all moves of fingers on the screen at all times
	 * @param ob object
	 * @param touchX position x touch screen
	 * @param touchY position y touch screen
	 */
	public void stTouchMoveGlobal(Object2D ob,float touchX,float touchY,int actionTouch){
		// actionTouch is passed through unchanged.
		ob.stTouchMoveGlobal(ob, touchX, touchY,actionTouch);
	}
	
	/**
	 * Catch touch move event
	 * @param ob object
	 * @param touchX position x touch screen
	 * @param touchY position y touch screen
	 */
	public void stTouchMove(Object2D ob,float touchX,float touchY){
		ob.stTouchMove(ob,touchX, touchY);
	}
	
	/**
	 * Catch touch up event
	 * @param ob object
	 * @param touchX position x touch screen
	 * @param touchY position y touch screen
	 */
	public void stTouchUp(Object2D ob,float touchX,float touchY){
		ob.stTouchUp(ob,touchX, touchY);
	}
	
	/**
	 * Catch touch enter event, the control to which the event was touched
	 * @param ob object
	 * @param touchX position x touch screen
	 * @param touchY position y touch screen
	 */
	public void stTouchEnter(Object2D ob,float touchX,float touchY){
		ob.stTouchEnter(ob,touchX, touchY);
	}
	
	/**
	 * Catch touch enter up event, the control to which the event was touched
	 * @param ob object
	 * @param touchX position x touch screen
	 * @param touchY position y touch screen
	 */
	public void stTouchEnterUp(Object2D ob,float touchX,float touchY){
		ob.stTouchEnterUp(ob,touchX, touchY);
	}
	
	/**
	 * Catch touch enter move event, the control to which the event was touched
	 * @param ob object
	 * @param touchX position x touch screen
	 * @param touchY position y touch screen
	 */
	public void stTouchEnterMove(Object2D ob,float touchX,float touchY){
		ob.stTouchEnterMove(ob, touchX, touchY);
	}
	
	/**
	 * Catch touch leave event, the control to which the event was touched
	 * @param ob object
	 * @param touchX position x touch screen
	 * @param touchY position y touch screen
	 */
	public void stTouchLeave(Object2D ob,float touchX,float touchY){
		ob.stTouchLeave(ob,touchX, touchY);
	}
	
	/**
	 * Cancel touch event
	 * @param ob object
	 * @param touchX position x touch screen
	 * @param touchY position y touch screen
	 */
	public void stTouchCancel(Object2D ob,float touchX,float touchY){
		ob.stTouchCancel(ob,touchX, touchY);
	}	
	
}
