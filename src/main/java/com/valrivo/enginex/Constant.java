/*
 * Engine-wide constants: z-index bands, object status codes, touch sensibility steps, indicator
 * animation directions, and the integer codes that tell the EngineTool list methods and the
 * physics step which action to perform. Everything is a public static final primitive or String,
 * so it is read directly and never changes at runtime.
 */
package com.valrivo.enginex;

public class Constant {
	/**
	 * The nine MAX_ZINDEX values are the nine largest ints, so MAX_ZINDEX_9 equals
	 * Integer.MAX_VALUE, the same z-index EngineXLoop gives its debug FPS text; adding anything to
	 * these overflows to a negative number.
	 */
	public static final int MAX_ZINDEX_1=Integer.MAX_VALUE-8;
	public static final int MAX_ZINDEX_2=Integer.MAX_VALUE-7;
	public static final int MAX_ZINDEX_3=Integer.MAX_VALUE-6;
	public static final int MAX_ZINDEX_4=Integer.MAX_VALUE-5;
	public static final int MAX_ZINDEX_5=Integer.MAX_VALUE-4;
	public static final int MAX_ZINDEX_6=Integer.MAX_VALUE-3;
	public static final int MAX_ZINDEX_7=Integer.MAX_VALUE-2;
	public static final int MAX_ZINDEX_8=Integer.MAX_VALUE-1;
	public static final int MAX_ZINDEX_9=Integer.MAX_VALUE;

	/**
	 * Level values step by 100 and sit far below both the FOCUS band and the MAX band.
	 */
	public static final int ZINDEX_LEVEL_1=100;
	public static final int ZINDEX_LEVEL_2=200;
	public static final int ZINDEX_LEVEL_3=300;
	public static final int ZINDEX_LEVEL_4=400;
	public static final int ZINDEX_LEVEL_5=500;
	public static final int ZINDEX_LEVEL_6=600;
	public static final int ZINDEX_LEVEL_7=700;
	public static final int ZINDEX_LEVEL_8=800;
	public static final int ZINDEX_LEVEL_9=900;

	/**
	 * FOCUS values run from MAX_VALUE-647 to MAX_VALUE-638, so they are above every ZINDEX_LEVEL
	 * value and below MAX_ZINDEX_1.
	 */
	public static final int FOCUS_ZINDEX_0=Integer.MAX_VALUE-647;
	public static final int FOCUS_ZINDEX_1=Integer.MAX_VALUE-646;
	public static final int FOCUS_ZINDEX_2=Integer.MAX_VALUE-645;
	public static final int FOCUS_ZINDEX_3=Integer.MAX_VALUE-644;
	public static final int FOCUS_ZINDEX_4=Integer.MAX_VALUE-643;
	public static final int FOCUS_ZINDEX_5=Integer.MAX_VALUE-642;
	public static final int FOCUS_ZINDEX_6=Integer.MAX_VALUE-641;
	public static final int FOCUS_ZINDEX_7=Integer.MAX_VALUE-640;
	public static final int FOCUS_ZINDEX_8=Integer.MAX_VALUE-639;
	public static final int FOCUS_ZINDEX_9=Integer.MAX_VALUE-638;
	
	/**
	 * EngineXLoop passes this same literal when it builds the debug FPS Text2D.
	 */
	public static final String FONT_SYSTEM="F_SYSTEM";
	
	public static final int STATUS_OBJECT_ACTIVE=10;
	public static final int STATUS_OBJECT_CREATE=1;
	public static final int STATUS_OBJECT_INACTIVE=20;
	public static final int STATUS_OBJECT_REMOVE=100;
	public static final int STATUS_OBJECT_REACTIVE=15; //cuando se deshabilita y luego se habilita antes que se quite
	
	/**
	 * Values fall by 10 per level, from 50 at level 1 to 10 at level 5.
	 */
	public static final int TOUCH_SENSIBILITY_LEVEL_1=50;
	public static final int TOUCH_SENSIBILITY_LEVEL_2=40;
	public static final int TOUCH_SENSIBILITY_LEVEL_3=30;
	public static final int TOUCH_SENSIBILITY_LEVEL_4=20;
	public static final int TOUCH_SENSIBILITY_LEVEL_5=10;
	
	
	public static final int INDICATOR_ANIMATION_MOVE_LEFT=1;
	public static final int INDICATOR_ANIMATION_MOVE_UP=2;
	public static final int INDICATOR_ANIMATION_MOVE_DOWN=3;
	public static final int INDICATOR_ANIMATION_MOVE_RIGHT=4;
	
	
	/**
	 * These codes are passed as the action argument: EngineXLoop passes RUN to the physics step
	 * and DEBUG_S, DEBUG_O and REMOVE_BY_STATUSREMOVE to the list methods, and GLSurfaceViewX
	 * passes TOUCH_DETECTE. The values are not contiguous (PREDRAW is 80, SORT is 300, the DEBUG
	 * codes are 100 and 200), so check that a new code's value is not already used by another
	 * ACTION_LIST constant.
	 */
	public static final int ACTION_LIST_ADD=1;
	public static final int ACTION_LIST_REMOVE=2;
	public static final int ACTION_LIST_GET=3;
	public static final int ACTION_LIST_DRAW=4;
	public static final int ACTION_LIST_PREDRAW=80;
	public static final int ACTION_LIST_CONNECT=5;
	public static final int ACTION_LIST_TOUCH_DETECTE=6;
	public static final int ACTION_LIST_SETUP=7;
	public static final int ACTION_LIST_DISABLE=8;
	public static final int ACTION_LIST_ENABLE=9;
	public static final int ACTION_LIST_RUN=10;
	public static final int ACTION_LIST_STEP=11;
	public static final int ACTION_LIST_CHANGE_STATUS=12;
	public static final int ACTION_LIST_REMOVE_BY_MARKS=13;
	public static final int ACTION_LIST_REMOVE_BY_STATUSREMOVE=14;
	public static final int ACTION_LIST_REMOVE_PHYSICS=15;
	public static final int ACTION_LIST_FOLLOW=16;
	public static final int ACTION_LIST_REMOVE_ALL=17;
	
	public static final int ACTION_LIST_SORT=300;
	
	public static final int ACTION_LIST_TRANSFORM=20;
	public static final int ACTION_LIST_TRANSFORMX=21;
	public static final int ACTION_LIST_TRANSFORMY=22;
	public static final int ACTION_LIST_ACTIVE=23;
	
	public static final int ACTION_LIST_DISTANCEX=55;
	public static final int ACTION_LIST_DISTANCEY=66;
	
	public static final int ACTION_LIST_PHYSIC_POSITION_X=71;
	public static final int ACTION_LIST_PHYSIC_POSITION_Y=72;
	
	public static final int ACTION_LIST_TOUCH_EXECUTE=73;
	
	
	public static final int ACTION_LIST_DEBUG_S=100;
	public static final int ACTION_LIST_DEBUG_O=200;
	
	public static final int VIEW_GAME=123456789;
}
