package com.valrivo.enginex;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valrivo.enginex.animation.Animator;
import com.valrivo.enginex.camera.Camera;
import com.valrivo.enginex.object.Area2D;
import com.valrivo.enginex.object.BaseSprite2D;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.object.TouchAction;
import com.valrivo.enginex.physics.Physics;
import com.valrivo.enginex.sound.SoundTool;
import com.valrivo.enginex.sprite.ResourceTileBitmap;
import com.valrivo.enginex.sprite.SpriteTool;
import com.valrivo.enginex.sprite.TextureOpenGL;
import com.valrivo.enginex.text.ResourceFont;
import com.valrivo.enginex.text.TextTool;
import com.valrivo.enginex.tile.TileTool;
import com.valrivo.enginex.vo.ResourceVO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Engine Principal. Este es el motor central del juego
 * 
 */
public class EngineX implements GLSurfaceView.Renderer {
	
	/**
	 * this field becomes true when entry to the method onSurfaceChanged (is a test)
	 */
	public boolean surfaceChangedCalled = false;

	/**
	 * this field becomes true when onSurfaceChanged finished loading the game (is a test)
	 */
	public boolean surfaceChangedLoaded = false;

	/**
	 * test flag
	 */
	public boolean fontLoadCalled = false;

	/**
	 * test flag
	 */
	public boolean fontInitializeCalled = false;

	/**
	 * Child Tag
	 */
	static final String TAG = "EngineX";
	
	/**
	 * SizeWork correte option according to screen size
	 */
	public static SizeWork sizeWork = SizeWork.PERCENT;
	
	/**
	 * Work ratio, default is RATIO_NA 
	 */
	public static RatioWork ratioWork = RatioWork.RATIO_NA;

	/**
	 * Transparent area in SpriteTool, this value should depend on the contour of the images, if the images are curved from the vertices, you should assign a higher value, if the images are square you can assign a lower value.
	 */
	public static float transparentArea = 100;
	
	/**
	 * The message shown after an unexpected error
	 */
	public static String MSG_UNEXPECTED_ERROR = "Sorry, an unexpected error occurred, we will be informed of this error and we will fix it as soon as possible";

	/**
	 * The singleton instance of Engine
	 */
	private static EngineX instance;
		
	/**
	 * The GameActivity
	 */
	private BaseActivity activity;

	/**
	 * Textures ID.
	 */
	private HashMap<String, TextureOpenGL> texturesID;

	/**
	 * Engine Tool for actions
	 */
	private EngineTool engineTool;
	
	/**
	 * All Sprites
	 */
	private List<BaseSprite2D> sprites;
	
	/**
	 * All P2D
	 */
	private List<Object2D> objects;
	
	/**
	 * All Touchs
	 */
	private List<TouchAction> touchs;
	
	/**
	 * All Areas 2D
	 */
	private List<Area2D> areas;
	
	/**
	 * All options
	 */
	private EngineXOptions options;
	
	/** 
	 * Main Camera 
	 */	
	public Camera mainCamera;

	/** 
	 * Physics 
	 */	
	private Physics physics;
	
	/**
	 * Text Tool
	 */
	public TextTool textTool;

	/**
	 * Tile Tool
	 */
	public TileTool tileTool;

	/**
	 * To see if the height is best, you prevail with this, but if the width is better, your width will prevail in u measurements
	 */
	public static boolean isRatioWidth;

	/**
	 * To see if the height is best, you prevail with this, but if the width is better, your width will prevail in u measurements
	 */
	public static boolean isRatioHeight;

	/**
	 * To see if the height is best, you prevail with this, but if the width is better, your width will prevail in u measurements
	 */
	public static boolean isRatioNA;

	/**
	 * The version of OpenGLX
	 */
	private String version = "1.0.11";
	
	/**
	 * The root layout that holds the OpenGL view
	 */
	private RelativeLayout rootView;
	
	/**
	 * the width of the screen
	 */
	private int windowsWidth;
	
	/**
	 * the height of the screen
	 */
	private int windowsHeight;
	
	/**
	 * Quantity of pixel you need to generate a touch event
	 */
	public int touchSensibility = 30;
	
	/**
	 * check if there were changes since the last table 
	 */
	private boolean changed = false;
	
	/**
	 * Check if the game is paused
	 */
	private boolean paused = true;
	
	/**
	 * Check, for the loop that is active
	 */
	private EngineXLoop loop;
	
	/**
	 * general z index, for sprites
	 */
	public static int zIndex;
	
	/**
	 * the amount of zindex changes made update, if it is zero, the loop will not enter automatically zindex
	 */
	public static int zIndexChange = 1;
	
	/**
	 * the list of xml fields of the class R
	 */
	private Field [] fieldsXml;
	
	/**
	 * If the loop must be created automatically when the game is loaded
	 */
	boolean autoStart;
	
	/**
	 * Check if this is the first time
	 */
	private boolean firsTime = true;
	
	
	/**
	 * All Resources Vos
	 */
	private HashMap<String, ResourceVO> resources;
	
	/**
	 * Chars of system
	 */
	private char [] charsSystem;

	/**
	 * If the game has already started
	 */
	private boolean startedGame;
	
	/**
	 * If the resources were already loaded in OpenGL ES
	 */
	private boolean resourcesLoaded;
	
	/**
	 * This variable is used when changing orientation
	 */
	private boolean saltar=true;
	
	/**
	 * For project
	 */
	float[] mProjMatrix = new float[16];

	/**
	 * For Camera
	 */
	float[] mVMatrix = new float[16];
	
	/**
	 * For Matrix
	 */
	public float[] mVPMatrix = new float[16];
	

	/**
	 * For user that use GLHelperOpenGLX
	 */
	public float[] mVPMatrix2G = new float[16];	
	
    /**
     * When the screen size have is width more than height, is landscapeMode ,is true with this aspect if false
     */
	private boolean landscapeMode;
	
	/**
	 * Reference of what means a percentage of the screen in width
	 */
	private float onePercentWidth;
	
	/**
	 * Reference of what means a percentage of the screen in height
	 */
	private float onePercentHeight;

	/**
	 * Becomes true when a font resource is initialized
	 */
	public boolean fontResourceInitialized;
	
	/**
	 * Becomes true once the F_SYSTEM font has been initialized in the full onSurfaceChanged path.
	 */
	public boolean systemFontInitialized;
	
	
	/**
	 * Relacion de ancho GL/aspecto de pantalla
	 */
	private float ratioWidth;
	
	/**
	 * Relacion de alto GL/aspecto de pantalla
	 */
	private float ratioHeight;
	
	/**
	 * This object we keep the zIndex all objects
	 */
	private int objZindexOriginal1;
	
	/**
	 * This object we keep the zIndex all objects
	 */
	private int objZindexOriginal2;
	
	/**
	 * This object we keep the zIndex all objects
	 */
	private int objZindexOriginal3;
	
	/**
	 * This object we keep the zIndex all objects
	 */
	private int objZindexOriginal4;
	
	/**
	 * This object is used to darken the screen when a P2D need that exclusive focus
	 */
	Sprite2D focuser;

	/**
	 * This object is used to indicate the user that can respond to a object was focused
	 */
	private Object2D indicatorFocus;
	
	/**
	 * This object is used to indicate the user that can respond to a object was focused
	 */
	private Sprite2D indicatorFocusSprite;
	
	/**
	 * This object is used for get the other objects original zIndex or objects
	 */
	private List<BaseSprite2D> objsOriginal;
	
	/**
	 * The original z index
	 */
	private List<Integer> objsZindexOriginal;
	
	/**
	 * This field indicating whether should be suspended when it is using an Exclusive Focus
	 */
	private boolean pause;
	
	/**
	 * This is the first object that was in Exclusive Focus
	 */
	private BaseSprite2D spriteFocused1;
	
	/**
	 * This is the second object that was in Exclusive Focus
	 */
	private BaseSprite2D spriteFocused2;
	
	/**
	 * This is the third object that was in Exclusive Focus
	 */
	private BaseSprite2D spriteFocused3;
	
	/**
	 * This is the fourth object that was in Exclusive Focus
	 */
	private BaseSprite2D spriteFocused4;
	
	/**
	 * Objects quantity focused
	 */
	private int countFocusedObject;
	
	/**
	 * Index for adding Zindex for all objects in a focus
	 */
	private int indexFocusCount;
	
	/**
	 * if focus is activated
	 */
	private boolean focusActivated;
	
	/**
	 * If the surface must not be fully reloaded after a pause
	 */
	public boolean noClearOnPause = false;

	/**
	 * if touch object are activated
	 */
	private boolean touchObjectActivated = true;
	
	/**
	 * if touch user are activated
	 */
	private boolean touchUserActivated = true;
	
	/**
	 * Debug errors EngineX
	 */
	int countError = 0;
	
	/**
	 * Debug errors EngineX, the last send error
	 */
	Date lastSendError;
	
	/**
	 * Debug errors EngineX, send error in server
	 */
	boolean sendError = true;

	/**
	 * Error records collected by addError and later sent through the engine tool.
	 */
	List<ErrorX> errors = new ArrayList<>();
	

	/**
	 * Half the height in pixels, for example 720 gives 360.0.
	 */
	public float getWindowsHeightCenter() {
		return windowsHeight/ 2f;
	}

	public float getWindowsWidthCenter() {
		return windowsWidth / 2f;
	}

	EngineX(BaseActivity activity){
		// The last constructed engine becomes the one getInstance returns.
		instance = this;
		this.activity = activity;
		texturesID = new HashMap<String, TextureOpenGL> ();
		engineTool = new EngineTool();
		sprites = new ArrayList<BaseSprite2D>();
		touchs = new ArrayList<TouchAction>();
		objects = new ArrayList<Object2D>();
		areas = new ArrayList<Area2D>();
		mainCamera = new Camera();
		physics = new Physics();
		textTool = new TextTool();
		tileTool = new TileTool();
	}
	
	/**
	 * To get the GameActivity
	 * @return GameActivity is a BaseActivity a Game is a BaseActivity
	 */
	public BaseActivity getActivity()
	{
		return activity;
	}
	
	/**
	 * The singleton instance of Engine
	 * @return Engine
	 */
	public static EngineX getInstance(){
		return instance;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		getGLView().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		EngineX.show("onSurfaceCreated");
		GLES20.glClearColor(options.red, options.green, options.blue, 1.0f);
		if(resourcesLoaded == false)
		{
			resourcesLoaded = true;
			loadResources(gl, config);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, final int width, final int height) {
		// Two paths. When this is not the first call and noClearOnPause is set, only the viewport,
		// aspect values and matrices are rebuilt, and no font, tile, texture or game state is
		// reloaded. Otherwise the full reload path below runs.
		if(firsTime == false && noClearOnPause){
			EngineX.show("onSurfaceChanged");
			changed = true;
			windowsHeight = height;
			windowsWidth = width;
			// One percent of the screen in pixels. A width of 1280 gives 12.8 and a height of 720
			// gives 7.2.
			onePercentWidth = windowsWidth / 100f;
			onePercentHeight = windowsHeight / 100f;
			GLES20.glViewport(0, 0, width, height);
			GLES20.glClearColor(options.red, options.green, options.blue, 1.0f);
			EngineX.show("Pantalla: Ancho= "+width+", Alto= "+height);
	        // The shorter screen side always spans -1..1 in the frustum. For 1280x720 the ratio is
	        // 1.778, so left/right are ±1.778 and top/bottom are ±1. For 720x1280 the ratio is
	        // 0.5625, so left/right are ±1 and top/bottom are ±1/0.5625 = ±1.778.
	        float textRratio = (float) width/ (float)height;
	        if(width>height){

	            // Both branches use the same formulas, so ratioWidth * ratioHeight is always 1.
	            // For 1280x720 they are 1.778 and 0.5625.
	            ratioWidth = (float) width/(float)height;
	            ratioHeight = (float) height/(float)width;

	        	landscapeMode = true;
	            Matrix.frustumM(mProjMatrix, 0, -textRratio, textRratio, -1, 1, 1, 10);
	        }else{
	        	landscapeMode = false;

	            ratioWidth = (float) width/(float)height;
	            ratioHeight = (float) height/(float)width;
	        	Matrix.frustumM(mProjMatrix, 0, -1, 1, -1 / textRratio, 1 / textRratio, 1, 10);
	        }

	        // The view volume is a square sized by the shorter side. For 1280x720 this gives 720,
	        // so -360..360 on both axes. useForOrtho / 2 is integer division, so an odd side loses
	        // half a pixel (721 gives 360).
	        int useForOrtho = Math.min(width, height);
			Matrix.orthoM(mVMatrix, 0, -useForOrtho / 2, useForOrtho / 2, -useForOrtho / 2, useForOrtho / 2, 0.1f, 100);
		}
		else{
			// Cleared on the first pass, so only later surface changes can take the light path
			// above.
			firsTime = false;
		try {
			// Every texture is marked as not yet drawn on every full-path call, even when the
			// reload below is skipped because saltar is false.
			if (EngineX.getInstance().getTexturesID() != null) {
                for (String key : EngineX.getInstance().getTexturesID().keySet()) {
                    TextureOpenGL si = EngineX.getInstance().getTexturesID().get(key);
                    si.startedDraw = false;
                }
			}
			// saltar starts true and pauseGame sets it back to true. So the full reload runs on
			// the first surface change and once after each pause, then is skipped until the next
			// pause.
			if (saltar) {
                saltar = false;
                EngineX.show("onSurfaceChanged");
                changed = true;

                windowsHeight = height;
                windowsWidth = width;

                onePercentWidth = windowsWidth / 100f;
                onePercentHeight = windowsHeight / 100f;

                //The most important line - It defines the drawing area.
                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(options.red, options.green, options.blue, 1.0f);
                EngineX.show("Pantalla: Ancho= "+width+", Alto= "+height);

                float textRratio = (float) width/ (float)height;
                if(width>height){

                    ratioWidth = (float) width/(float)height;
                    ratioHeight = (float) height/(float)width;

                    landscapeMode = true;
                    Matrix.frustumM(mProjMatrix, 0, -textRratio, textRratio, -1, 1, 1, 10);
                }else{
                    landscapeMode = false;

                    ratioWidth = (float) width/(float)height;
                    ratioHeight = (float) height/(float)width;
                    Matrix.frustumM(mProjMatrix, 0, -1, 1, -1 / textRratio, 1 / textRratio, 1, 10);
                }

                int useForOrtho = Math.min(width, height);
                Matrix.orthoM(mVMatrix, 0, -useForOrtho / 2, useForOrtho / 2, -useForOrtho / 2, useForOrtho / 2, 0.1f, 100);

                // Both tools are emptied before the resource loop so a reload does not keep fonts
                // or tile bitmaps from the previous surface.
                textTool.clear();
                tileTool.clear();

                for (String key : resources.keySet()) {
                    ResourceVO resource = resources.get(key);
                    if (resource != null) {
                        // Only type 1 (font) and type 3 (tile bitmap) resources are handled here.
                        // Type 0 resources became textures in loadResources, and every other type
                        // is ignored.
                        if (resource.getType() == 1) {
                            ResourceFont font = (ResourceFont) resource;
                            fontResourceInitialized = true;
                            textTool.initializeFont(getActivity().getAssets(), key, font);
                        } else if (resource.getType() == 3) {
                            ResourceTileBitmap resourceTileBitmap = (ResourceTileBitmap) resource;
                            tileTool.initializeTileBitmap(getActivity().getAssets(), key, resourceTileBitmap);
                        }
                    }
                }

                //Cargamos el sistema
                textTool.initializeFont(getActivity().getAssets(), "F_SYSTEM", null);
                // Set after the built-in F_SYSTEM font, which is initialized after the user fonts
                // with a null resource. Next the shader programs must exist before the textures
                // and sprites below call setup.
                systemFontInitialized = true;

                //Initialization of the shader programs
                TextureOpenGL.initializePrograms();

                //Load textures
                engineTool.actionListTextureOpenGL(texturesID, Constant.ACTION_LIST_SETUP, null);

                //sprites are charged with texture and the id to start the loading
                for (int i = 0; i < sprites.size(); i++) {
                    // Both sprite types 10 and 20 are cast to Sprite2D. A sprite with no current
                    // texture is skipped rather than failing.
                    if (sprites.get(i).getType() == BaseSprite2D.XSPRITE_TYPE_RECT && ((Sprite2D) sprites.get(i)).getTextureActual() != null) {
                        ((Sprite2D) sprites.get(i)).getTextureActual().setup();
                    }
                    if (sprites.get(i).getType() == BaseSprite2D.XSPRITE_TYPE_LINE && ((Sprite2D) sprites.get(i)).getTextureActual() != null) {
                        ((Sprite2D) sprites.get(i)).getTextureActual().setup();
                    }
                }

                // Set back to false only at the end of the full path. An exception above leaves it
                // true.
                changed = false;

                /**Charge of the game for first time**/
                if (startedGame == false) {
                    // This block runs once per engine instance, only on the first full reload.
                    // Later reloads after a pause skip the camera, physics and option setup.
                    startedGame = true;

                    //Camera
                    mainCamera.setScreenWidth(width);
                    mainCamera.setScreenHeight(height);
                    mainCamera.setScreenX(width / 2f);
                    mainCamera.setScreenY(height / 2f);

                    /********** Physics ***********/
                    getPhysics().initializeWorld(0, 0);
                    mainCamera.setWorldX(50);
                    mainCamera.setWorldY(50);

                    getPhysics().setAllowSleep(options.isPhysicsAllowSleep());
                    getPhysics().setContinuousPhysics(options.isContinuousPhysics());
                    // Copies the options into the static sizeWork and ratioWork fields and the
                    // three isRatio flags, so other code reads them only after this point.
                    workingSizeWith(options.getWorkingSizeWith());
                    workingRatio(options.getWorkingRatio());
                    getMainCamera().setDistance(options.getCameraDistance());

                    activity.onStartGame();
                    // Must be set before continueGame, which returns at once while readyToUser is
                    // false.
                    readyToUser = true;
                    continueGame();

                    EngineX.show("Objetos de usuario cargados");

                    if (autoStart) {
                        createLoop();
                    }
                }


                /********Foco para apagar*********/
                if (focuser == null) {
                    // The darkening layer is created once with the size of the first full-path
                    // surface. It is not resized on later surface changes.
                    focuser = new Sprite2D();
                    focuser.width = width;
                    focuser.height = height;
                    focuser.x = width / 2f;
                    focuser.y = height / 2f;
                    focuser.setVisible(false);
                    // 2147483000 sits just below Integer.MAX_VALUE (2147483647). startFocus
                    // numbers its sprites from 2147483001 and focusObject uses 2147483644, so
                    // focused sprites always draw above this layer.
                    focuser.setzIndex(2147483000);//Siempre debe estar encima de todo
                    SpriteTool.getInstance().convertToRect(focuser, 0, 0, 0, 100);
                }
                surfaceChangedLoaded = true;
            } else {
                EngineX.show("Habia pausa (salte)");
            }
		}catch (Exception e){
			// Any failure during the reload is reported at once, and surfaceChangedCalled
			// below is set even when the reload failed.
			EngineX.getInstance().addError("EngineX", "onSurfaceChanged", "", e, true, false);
		}
			surfaceChangedCalled = true;
		}
	}
	
	/**
	 * Becomes true on the first full surface load, right before continueGame. Until then
	 * continueGame is a no-op.
	 */
	public boolean readyToUser;
	
	public Physics getPhysics() {
		return physics;
	}

	public boolean isChanged() {
		return changed;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		try {
			// The z-order sort runs here only while no loop exists.
			if (loop == null) {
				EngineX.getInstance().zIndexOrder();
			}
		}catch (Exception e){
			EngineX.getInstance().addError("EngineX", "onDrawFrame:zIndexOrder", "Step 1 "+EngineX.getInstance(), e, true, false);
		}

		// Each draw step has its own try block, so a failure in one step is reported and the later
		// steps still run in the same frame.
		try {
			/**Clean screen*/
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			// The clear color set here is used by the next frame's glClear, because this frame was
			// already cleared on the line above.
			GLES20.glClearColor(options.red, options.green, options.blue, 1.0f);

			/**For OpenGLX*/
			Matrix.multiplyMM(mVPMatrix, 0, mProjMatrix, 0, mVMatrix, 0);
		}catch (Exception e){
			// mVPMatrix is rebuilt every frame as projection times view, so changes to either
			// matrix take effect on the next frame.
			EngineX.getInstance().addError("EngineX", "onDrawFrame", "Step 2 option="+options+" mVPMatrix="+mVPMatrix+" mProjMatrix="+mProjMatrix+" mVMatrix="+mVMatrix, e, true, false);
		}

		try {
			/**Draw all the sprites**/
			engineTool.actionListXSprite(sprites, Constant.ACTION_LIST_DRAW, null, 0, 0, 0, 0, 0, true);
		}catch (Exception e){
			EngineX.getInstance().addError("EngineX", "onDrawFrame", "Step 3 = "+sprites, e, true, false);
		}

		try {
			/**Para el focus se debe verificar si se debe pausar**/
			if (pause) {
				// The pause flag is set by focusObject and consumed here on the render thread. It
				// is cleared after pauseGame starts its thread, so it triggers once per request.
				pauseGame();
				pause = false;
			}
			// resumeX is called on the existing loop every frame, whether or not the game is
			// paused.
			if (loop != null) {
				loop.resumeX();
			}
		}catch (Exception e){
			EngineX.getInstance().addError("EngineX", "onDrawFrame", "Step 4", e, true, false);
		}
	}

	public Camera getMainCamera() {
		return mainCamera;
	}

	public static void show(boolean msg) {
		Log.e(EngineX.TAG, "" + msg);
	}

	public static void show(int msg) {
		Log.e(EngineX.TAG, "" + msg);
	}

	public static void showE(Exception e, String function) {
		String message = "Error: [" + function + "]: ";
		if (e != null && e.getMessage() != null) {
			message += e.getMessage();
		}
		EngineX.show(message);
	}

	public static void show(String msg) {
		// String messages are logged only when the options exist and system debug is on. The
		// boolean and int overloads always log.
		if (EngineX.getInstance() != null
				&& EngineX.getInstance().getOptions() != null
				&& EngineX.getInstance().getOptions().isSystemDebug()) {
			Log.e(EngineX.TAG, msg);
		}
	}

	public static void alert(final String msg){
		// Toasts are posted to the UI thread, so this may be called from the loop or render
		// thread.
		if(EngineX.getInstance() != null && EngineX.getInstance().getActivity() != null) {
			EngineX.getInstance().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(EngineX.getInstance().getActivity(), msg, Toast.LENGTH_SHORT).show();

				}
			});
		}
	}

	public static void alertLong(final String msg){
		if(EngineX.getInstance() != null && EngineX.getInstance().getActivity() != null) {
			EngineX.getInstance().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(EngineX.getInstance().getActivity(), msg, Toast.LENGTH_LONG).show();
				}
			});	
		}
	}
	
	/**
	 * The view of EngineP2D is a GLSurfaceView
	 * @return the view not the surface
	 */
	public GLSurfaceViewX getGLView(){
		return activity.getGLView();
	}

	public RelativeLayout getRootView() {
		return rootView;
	}

	/**
	 * Initialisation of options
	 */
	protected void initialize(){
        // Defaults are created first, then the activity overrides them. Everything below reads the
        // result.
        options = EngineXOptionsHelper.getInstance().createDefaultOptions();
        activity.onConfigure(options);
        
		EngineX.show("Configuraciones de usuario adquiridas");
		
        if(options.isFullScreen()){
			activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
        // requestWindowFeature must run before the activity sets its content view, so initialize
        // has to be called before that.
        if(!options.isHaveTitleVar()){
        	activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        
		boolean isValid = false;
		
		// Only the four fixed and sensor landscape/portrait orientations are accepted. Anything
		// else falls back to SCREEN_ORIENTATION_LANDSCAPE.
		switch (options.getOrientation()) {
		case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
			isValid = true;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			isValid = true;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
			isValid = true;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
			isValid = true;
			break;
		default:
			break;
		}

		if(isValid){
			activity.setRequestedOrientation(options.getOrientation());
		}else{
			EngineX.show( "Orientación no soportada, cambiada a (SCREEN_ORIENTATION_LANDSCAPE)");
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// A fresh map on every call. Resources from an earlier call are dropped before the
		// activity fills it.
		resources = new HashMap<String, ResourceVO>();
		activity.onLoadResource(resources);
		EngineX.show("Recursos de usuario adquiridos");
	}
	
	/**
	 * Load the resources OpenGL ES 2.0
	 */
	private void loadResources(GL10 gl, EGLConfig config){
		int TEMPcount = 0;
		
		for(String key : resources.keySet()){
			ResourceVO resource = resources.get(key);
			if(resource != null){
				// Only type 0 resources become textures, stored under the same key as in
				// resources.
				if(resource.getType() == 0){
					TEMPcount++;
					TextureOpenGL newSi = new TextureOpenGL(1, resource.getSrc());
					texturesID.put(key, newSi);
				}
			}
		} 
		EngineX.show("Recursos de usuario cargados en OpenGL ES ("+TEMPcount+")");
	}

	public HashMap<String, TextureOpenGL> getTexturesID() {
		return texturesID;
	}

	public List<TouchAction> getTouchs() {
		return touchs;
	}

	public List<BaseSprite2D> getSprites() {
		return sprites;
	}
	
	public int getWindowsWidth() {
		return windowsWidth;
	}

	public void setWindowsWidth(int windowsWidth) {
		this.windowsWidth = windowsWidth;
	}

	public int getWindowsHeight() {
		return windowsHeight;
	}

	public void setWindowsHeight(int windowsHeight) {
		this.windowsHeight = windowsHeight;
	}

	public List<Object2D> getObjects() {
		return objects;
	}

	public List<Area2D> getAreas() {
		return areas;
	}
	
	/**
	 * Start the game, each game must be called method for game
	 * @param autoStart if the loop is created automatically once the game is loaded
	 */
	public void startGame(RelativeLayout root, boolean autoStart, Field[] fieldsToRead, String addText) {
		this.autoStart = autoStart;
		rootView = root;
		this.fieldsXml = fieldsToRead;
		// Each call adds the GL view to the given root.
		rootView.addView(getGLView());
		// The system characters always include those of the FPS label and the digits 0-9, plus any
		// extra text given.
		charsSystem = TextTool.generateChars(fieldsXml, "FPSTO: 1234567890"+addText);
		
		EngineX.show("Vista de OpenGL ES creada");
	}

	/**
	 * Start the game, each game must be called method for game
	 * @param autoStart if the loop is created automatically once the game is loaded
	 */
	public void startGame(RelativeLayout root, boolean autoStart, Field[] fieldsToRead) {
		this.autoStart = autoStart;
		rootView = root;
		this.fieldsXml = fieldsToRead;
		rootView.addView(getGLView());
		charsSystem = TextTool.generateChars(fieldsXml, "FPSTO: 1234567890");
		
		EngineX.show("Vista de OpenGL ES creada");
	}
	
	public char[] getCharsSystem() {
		return charsSystem;
	}

	/**
	 * Pause the game
	 */
	public void pauseGame() {
		SoundTool.getMe().pauseAll();
		// Sound pauses at once. The flags are set on a separate thread 50 ms later, so isPaused
		// stays false briefly. Setting saltar here makes the next onSurfaceChanged take the full
		// reload path.
		Thread t = new Thread(new Runnable() {
			@Override public void run() {
                try {
                    Thread.sleep(50);
                    paused = true;
                    saltar = true;
                    if (loop != null) {
                        EngineX.show("Juego pausado");
                        loop.gameRunning = false;
                    }
                } catch (Exception e) {
                    Log.e("Error 344: ", e.getMessage());
                }
            }
        });t.start();
		
	}

	/**
	 * Resume the game paused
	 */
	public void continueGame() {
		
		// Does nothing before the first full surface load sets readyToUser.
		if(!readyToUser){
			return;
		}
		
		SoundTool.getMe().resumeAll();
		
		refreshDraw();
		
		boolean exist = false;
		
		// The GL view is added back to the root only if no GLSurfaceViewX child is present, so it
		// is not added twice.
		for (int i = 0; i < rootView.getChildCount(); i++) {
			
			if(rootView.getChildAt(i) instanceof GLSurfaceViewX){
				exist = true;
				break;
			}
		}
		
		// A new loop is created when none exists or the current one has stopped running. A running
		// loop is left as it is.
		if(loop==null)
		{
			if(!exist){
				rootView.addView(getGLView());			
			}
			createLoop();
		}
		else{
			if(!loop.gameRunning)
			{
				EngineX.show("Juego reanudado");
				if(!exist){
					rootView.addView(getGLView());			
				}
				createLoop();
			}
		}
		
		// Set at the end of every call after readyToUser, even when the running loop was kept.
		paused = false;
	}

	/**
	 * create the loop
	 */
	void createLoop()
	{
		EngineX.show("Creando loop");
		loop = new EngineXLoop();
		loop.debug = options.isSystemDebug();
		loop.gameRunning = true;
		
		// Accepted range is greater than 0 and below 201. Anything else becomes 30 and is written
		// back to the options.
		if(options.getFps()>0 && options.getFps()<201){
			loop.TARGET_FPS = options.getFps();
		}else{
			EngineX.show("FPS Invalid, set to 30.0");
			loop.TARGET_FPS = 30.0f ;
			options.setFps((int)loop.TARGET_FPS);
		}
		
		loop.start();
	}
	
	/**
	 * Close the all games rm the loop, and P2D, Surface, etc...
	 */
	public void closeGame(){
		
		if(loop != null)
		{
			// The loop is stopped but the field keeps the old object. continueGame sees
			// gameRunning false and creates a new one.
			loop.gameRunning = false;	
			EngineXLoop.textFPS = null; //Clean Objecr2D Text
		}
		
		SoundTool.getMe().stopAllSound();
	}
	
	/**
	 * Remove objects2D
	 * @param obs
	 */
	public void removeObjectO(List<Object2D> obs){
		
		Object2D o;
		Iterator<Object2D> i = obs.iterator();
		while (i.hasNext()) {
			o = i.next();
			// Only entries with status 100 are passed to the engine tool. All others are left as
			// they are.
			if(o.getStatus() == Constant.STATUS_OBJECT_REMOVE)
				engineTool.actionListXObject(objects, Constant.ACTION_LIST_REMOVE, o, 0, 0, 0);
		}

	}

	/**
	 * Remove sprites2D
	 * @param obs
	 */
	public void removeObjectS(List<BaseSprite2D> obs)
	{
		BaseSprite2D s;
		Iterator<BaseSprite2D> i = obs.iterator();
		while (i.hasNext()) {
			s = i.next();
			if(s.getStatus() == Constant.STATUS_OBJECT_REMOVE)
				engineTool.actionListXSprite(sprites, Constant.ACTION_LIST_REMOVE, s, 0, 0, 0, 0, 0, false);
		}
	}

	private int asListSprites;
	private int asListObjects;
	
	/**
	 * Add engineTool objects2D and sprites2D
	 */
	public void addObjects()
	{
		int size = objects.size();
		// The engine tool action runs only when a list's size changed since the last call. One add
		// and one remove in the same interval leave the size equal, so they do not trigger it.
		if(asListObjects != size) {
			asListObjects = size;
			engineTool.actionListXObject(objects, Constant.ACTION_LIST_CHANGE_STATUS, null, 0, Constant.STATUS_OBJECT_CREATE, Constant.STATUS_OBJECT_ACTIVE);
		}

		size = sprites.size();
		if(asListSprites != size) {
			asListSprites = size;
			engineTool.actionListXSprite(sprites, Constant.ACTION_LIST_CHANGE_STATUS, null, 0, 0, 0, Constant.STATUS_OBJECT_CREATE, Constant.STATUS_OBJECT_ACTIVE, false);
		}
	}
	
	public void removeObjects(){
	}
	
	/**
	 * Remove physics objects2D
	 */
	public void removePhysicsObjects(){
		engineTool.actionListXObject(objects, Constant.ACTION_LIST_REMOVE_PHYSICS, null, 0, 0, 0);
	}

	public void collisionAreaDetecte()
	{
		engineTool.actionListXArea(areas, Constant.ACTION_LIST_RUN, null, 0, 0, 0);
	}

	public void collisionAreaExecution()
	{
		// Entries with a null object are skipped. The whole list is cleared after dispatch, so
		// each collision is delivered once.
		for(int i = 0; i < engineTool.simpleListAreaAction.size(); i++){
			if(engineTool.simpleListAreaAction.get(i).getObj()!= null){
				Object2D ed = engineTool.simpleListAreaAction.get(i).getObj();
				ed.getEventCollisionArea().action(engineTool.simpleListAreaAction.get(i).getAreThis(), engineTool.simpleListAreaAction.get(i).getAreOther());
			}
		}
		engineTool.simpleListAreaAction.clear();
	}

	public void touchExecution(){
		getInstance().getEngineTool().actionListXTouch(getInstance().getTouchs(), Constant.ACTION_LIST_TOUCH_EXECUTE, null);
	}

	public void zIndexOrder(){
		// The counter is snapshotted and then reduced by the snapshot, not set to zero. Increments
		// made while the sort runs survive for the next call. Because the field starts at 1, the
		// first call always sorts.
		int myChanget = EngineX.zIndexChange;

		if(myChanget>0){
			engineTool.actionListXSprite(sprites, Constant.ACTION_LIST_SORT, null, 0, 0, 0, 0, 0, false);
			EngineX.zIndexChange -= myChanget;
		}
	}

	public void workingSizeWith(SizeWork sizeWork){
		EngineX.sizeWork = sizeWork;
	}

	public void workingRatio(RatioWork ratioWork){
		EngineX.ratioWork = ratioWork;

		// Exactly one of the three flags ends up true. Any value other than RATIO_WIDTH or
		// RATIO_HEIGHT, including null, selects NA.
		isRatioWidth = false;
		isRatioHeight = false;
		isRatioNA = false;

		if(ratioWork == RatioWork.RATIO_WIDTH){
			isRatioWidth = true;
		}else if(ratioWork == RatioWork.RATIO_HEIGHT){
			isRatioHeight = true;
		}else{
			isRatioNA = true;
		}
	}
	
	public TextTool getTextTool() {
		return textTool;
	}

	public TileTool getTileTool() {
		return tileTool;
	}

	public EngineXOptions getOptions() {
		return options;
	}

	/**
	 * Corrimiento del motor completo
	 * @param step El tiempo de corrimiento
	 */
	public void onStep(long step) {
			engineTool.actionListXObject(objects, Constant.ACTION_LIST_STEP, null, step, 0, 0);
			getActivity().onStepGame(step);
	}

	/**
	 * To indicate that activated objects focus
	 * @param pauseGame Pausa el movimiento del engineX
	 * @param indicator indicator that is used as a visual indicator of select, if are null not indicator are drawed
	 * @param indicatorAnimation Is the animation for the indicator: 1 left and right, 2 top and down, 4 right and left
	 * @param indicatorVelocity Depende del indicatorAnimation, se usa por ejemplo la velocidad, etc...
	 * @param indicatorX where the is returning, depende of the indicatorVelocity variable, can be gratter that indicator.x
	 * @param sprites the set of S2D Sprites that you want to put in focused, all the other remain with low visibility
	 * @param alpha the alpha applied to the "screen"
	 */
	public boolean startFocus(final int alpha, final boolean pauseGame, Sprite2D indicator, final int indicatorAnimation, final float indicatorVelocity,final float indicatorX, final float indicatorY, BaseSprite2D... sprites){
		// Returns true only when at least one non-null sprite was given. An empty or null array
		// changes nothing and returns false.
		boolean result = false;
		final Sprite2D indicatorF = indicator;
		final float indicatorVelocityF = indicatorVelocity;

		if(sprites!= null && sprites.length>0)
		{
			indicatorFocusSprite = indicatorF;
			
			//old focus
			objsOriginal = Collections.synchronizedList(new LinkedList<BaseSprite2D>());
			objsZindexOriginal = Collections.synchronizedList(new LinkedList<Integer>());
			// Focused sprites get consecutive z-indices above the focuser layer. With three
			// sprites they get 2147483001..2147483003.
			indexFocusCount = 2147483000 + 1; 
			focusActivated = true;
			countFocusedObject = sprites.length;
			
			// The precondition is that focuser exists, which is only after the first full
			// onSurfaceChanged; before that this line throws. The layer is centred on the camera's
			// world position.
			focuser.setX(mainCamera.getWorldX());
			focuser.setY(mainCamera.getWorldY());
			focuser.setVisible(true);
			focuser.setAlpha(alpha);
			if(pauseGame)
				pause = pauseGame;
			//gui
			for(int i = 0; i < sprites.length; i++){
				if(sprites[i] != null)
				{
					sprites[i].haveTheFocus = true;
					objsOriginal.add(sprites[i]);
					objsZindexOriginal.add(Integer.valueOf(sprites[i].getzIndex()));
					sprites[i].setzIndex(indexFocusCount++);
					result = true;
				}
			}

            if(indicatorF!=null)
            {
				// The indicator sits one past the last focus slot, counted by sprites.length
				// including null entries. With three sprites it gets 2147483004.
				indicatorF.setzIndex(2147483000 + 1 + sprites.length);//Siempre debe estar encima de todo
				indicatorF.setX(indicatorX);
				indicatorF.setY(indicatorY);
				objsOriginal.add(indicatorF);
				objsZindexOriginal.add(Integer.valueOf(indicatorF.getzIndex()));

                // Case 1 moves left by velocity percent of the width each step until it passes x
                // minus half the width, then right until it passes the start x. Case 2 does the
                // same downward on y with half the height. Case 4 mirrors case 1, moving right
                // first. Any other value creates no animation object.
                switch (indicatorAnimation){
                    case Constant.INDICATOR_ANIMATION_MOVE_LEFT:
                        indicatorFocus = new Object2D();
                        indicatorFocus.setHeight(indicatorF.getPercentHeight());
                        indicatorFocus.setWidth(indicatorF.getPercentWidth());
                        indicatorFocus.setY(indicatorF.getY());
                        indicatorFocus.setX(indicatorF.getX());

                        indicatorFocus.setEventStep(new Object2D.EventStep() {

                            float velocity = indicatorVelocityF;
                            boolean back = true;
                            float xOriginal = indicatorF.getX();
                            float xBackLimit = indicatorF.getX()- indicatorF.getWidth()/2f;

                            @Override
                            public void action(Object2D myself, long step) {

                                if(back)
                                {
                                    indicatorF.setX(indicatorF.getX() - Tool.percentToPixelWidth(velocity));
                                }
                                else{
                                    indicatorF.setX(indicatorF.getX() + Tool.percentToPixelWidth(velocity));
                                }

                                if(indicatorF.getX() > xOriginal)
                                    back = true;

                                if(indicatorF.getX() < xBackLimit)
                                    back = false;
                            }
                        });break;

                    case Constant.INDICATOR_ANIMATION_MOVE_UP:
                        indicatorFocus = new Object2D();
                        indicatorFocus.setHeight(indicatorF.getPercentHeight());
                        indicatorFocus.setWidth(indicatorF.getPercentWidth());
                        indicatorFocus.setY(indicatorF.getY());
                        indicatorFocus.setX(indicatorF.getX());

                        indicatorFocus.setEventStep(new Object2D.EventStep() {

                            float velocity = indicatorVelocityF;
                            boolean back = true;
                            float yOriginal = indicatorF.getY();
                            float yBackLimit = indicatorF.getY() - indicatorF.getHeight()/2f;

                            @Override
                            public void action(Object2D myself, long step) {

                                if(back)
                                {
                                    indicatorF.setY(indicatorF.getY() - Tool.percentToPixelHeight(velocity));
                                }
                                else{
                                    indicatorF.setY(indicatorF.getY() + Tool.percentToPixelHeight(velocity));
                                }

                                if(indicatorF.getY() > yOriginal)
                                    back = true;

                                if(indicatorF.getY() < yBackLimit)
                                    back = false;

                            }
                        });break;
					case Constant.INDICATOR_ANIMATION_MOVE_RIGHT:
						indicatorFocus = new Object2D();
						indicatorFocus.setHeight(indicatorF.getPercentHeight());
						indicatorFocus.setWidth(indicatorF.getPercentWidth());
						indicatorFocus.setY(indicatorF.getY());
						indicatorFocus.setX(indicatorF.getX());

						indicatorFocus.setEventStep(new Object2D.EventStep() {

							float velocity = indicatorVelocityF;
							boolean back = true;
							float xOriginal = indicatorF.getX();
							float xBackLimit = indicatorF.getX()+ indicatorF.getWidth()/2f;

							@Override
							public void action(Object2D myself, long step) {

								if(back)
								{
									indicatorF.setX(indicatorF.getX() + Tool.percentToPixelWidth(velocity));
								}
								else{
									indicatorF.setX(indicatorF.getX() - Tool.percentToPixelWidth(velocity));
								}

								if(indicatorF.getX() < xOriginal)
									back = true;

								if(indicatorF.getX() > xBackLimit)
									back = false;
							}
						});break;
                }
            }
		}
	
		return result;
		
	}
	
	/**
	 * Works only after startFocus has created objsOriginal. It continues the same z-index
	 * numbering, so added sprites draw above those already focused.
	 */
	public void addToFocus(BaseSprite2D sprite){
		if(objsOriginal!= null){
			if(sprites != null){
				sprite.haveTheFocus = true;
				objsOriginal.add(sprite);
				objsZindexOriginal.add(Integer.valueOf(sprite.getzIndex()));
				sprite.setzIndex(indexFocusCount++);
			}
		}else{
			EngineX.show("No puedes agregar vistas al foco si el foco no esta activo [addToFocus(BaseSprite2D sprite)]");
		}
	}
	
	public void addToFocus(BaseSprite2D... sprites){
		if(objsOriginal!= null){
			for(int i = 0; i < sprites.length; i++){
				if(sprites[i] != null)
				{
					sprites[i].haveTheFocus = true;
					objsOriginal.add(sprites[i]);
					objsZindexOriginal.add(Integer.valueOf(sprites[i].getzIndex()));
					sprites[i].setzIndex(indexFocusCount++);
				}
			}
			
		}else{
			EngineX.show("No puedes agregar vistas al foco si el foco no esta activo [addToFocus(BaseSprite2D... sprites)]");
		}
	}
	
	public void endFocus(){
		EngineX.show("endFocus");
		
		if(countFocusedObject > 0)
		{
			// objsOriginal and objsZindexOriginal are parallel lists, so index i in one matches
			// index i in the other. The restore depends on both being appended together.
			if(objsOriginal!= null && objsZindexOriginal != null){
				for(int i = 0; i < objsOriginal.size(); i++)
				{
					if(objsOriginal.get(i) != null){
						objsOriginal.get(i).haveTheFocus = false;
						objsOriginal.get(i).setzIndex(objsZindexOriginal.get(i));
					}
				}
				objsOriginal.clear();
				objsZindexOriginal.clear();
			}
		}
		
		
		focusActivated =false;

		if(focuser != null){
			focuser.setVisible(false);
		}
		// The indicator object and its sprite are removed and cleared so a later startFocus starts
		// without them.
		if(indicatorFocus != null){
			indicatorFocus.remove();
			indicatorFocus = null;
		}
		if(indicatorFocusSprite != null){
			indicatorFocusSprite.remove();
			indicatorFocusSprite = null;
		}
	}
	
	/**
	 * To indicate that activated only this object
	 * @param pauseGame Pausa el movimiento del engineX
	 * @param object Objeto que resaltara
	 * @param alpha Alpha de transparencia del fondo
	 * @param hideSubObject Esconde las subclases en caso que sea un grupo de objetos (Object2D.hideSubParts)
	 */
	public void focusObject(Object2D object, int alpha, boolean pauseGame, boolean hideSubObject)
	{
		// Uses the fixed slots 1..4 and objZindexOriginal1..4, not the lists that startFocus uses.
		// A second call overwrites the slots without restoring the sprites from the previous call.
		if(object.getMySprite() != null){
			
			// focusActivated takes the value of hideSubObject, so focus with hideSubObject false
			// leaves it false.
			this.focusActivated = hideSubObject;
			this.countFocusedObject = 1;
			
			this.objZindexOriginal1 = object.getMySprite().getzIndex();
			spriteFocused1 = object.getMySprite();
			
			// Integer.MAX_VALUE - 3 = 2147483644, above the focuser at 2147483000 and the
			// startFocus range.
			object.getMySprite().setzIndex(Integer.MAX_VALUE - 3);//Siempre debe estar encima de todo
			object.getMySprite().haveTheFocus = true;
			focuser.setVisible(true);
			focuser.setAlpha(alpha);
			// Only sets the request. The pause happens on the next drawn frame, and passing false
			// never cancels an earlier request.
			if(pauseGame)
				pause = pauseGame;
		}
	}
	
	/**
	 * To indicate that activated only this object
	 * @param pauseGame Pausa el movimiento del engineX
	 * @param sprite Vista que resaltara
	 * @param alpha Alpha de transparencia del fondo
	 * @param hideSubObject Esconde las subclases en caso que sea un grupo de objetos (Object2D.hideSubParts)
	 */
	public void focusObject(BaseSprite2D sprite, int alpha, boolean pauseGame, boolean hideSubObject)
	{
		if(sprite != null){
			
			this.focusActivated = hideSubObject;
			this.countFocusedObject = 1;
			
			this.objZindexOriginal1 = sprite.getzIndex();
			spriteFocused1 = sprite;
			
			sprite.setzIndex(Integer.MAX_VALUE - 3);//Siempre debe estar encima de todo
			sprite.haveTheFocus = true;
			focuser.setVisible(true);
			focuser.setAlpha(alpha);
			if(pauseGame)
				pause = pauseGame;
		}
	}
	
	/**
	 * To indicate that activated only these objects
	 * @param pauseGame Pausa el movimiento del engineX
	 * @param sprite1 Vista que resaltara
	 * @param sprite2 Vista que resaltara
	 * @param alpha Alpha de transparencia del fondo
	 * @param hideSubObject Esconde las subclases en caso que sea un grupo de objetos (Object2D.hideSubParts)
	 */
	public void focusObject(BaseSprite2D sprite1, BaseSprite2D sprite2, int alpha, boolean pauseGame, boolean hideSubObject)
	{
		if(sprite1 != null && sprite2 != null){
			
			this.focusActivated = hideSubObject;
			this.countFocusedObject = 2;
			
			this.objZindexOriginal1 = sprite1.getzIndex();
			this.objZindexOriginal2 = sprite2.getzIndex();
			
			spriteFocused1 = sprite1;
			spriteFocused2 = sprite2;
			
			sprite1.setzIndex(Integer.MAX_VALUE - 3);//Siempre debe estar encima de todo
			sprite1.haveTheFocus = true;
			
			sprite2.setzIndex(Integer.MAX_VALUE - 3);//Siempre debe estar encima de todo
			sprite2.haveTheFocus = true;
			
			focuser.setVisible(true);
			focuser.setAlpha(alpha);
			if(pauseGame)
				pause = pauseGame;
		}
	}
	
	public void focusObject(Object2D object1, Object2D object2, int alpha, boolean pauseGame, boolean hideSubObject)
	{
		if(object1.getMySprite() != null && object2.getMySprite() != null){
			
			this.focusActivated = hideSubObject;
			this.countFocusedObject = 2;
			
			this.objZindexOriginal1 = object1.getMySprite().getzIndex();
			this.objZindexOriginal2 = object2.getMySprite().getzIndex(); 
			
			spriteFocused1 = object1.getMySprite();
			spriteFocused2 = object2.getMySprite();
			
			object1.getMySprite().setzIndex(Integer.MAX_VALUE - 3);//Siempre debe estar encima de todo
			object1.getMySprite().haveTheFocus = true;
			
			object2.getMySprite().setzIndex(Integer.MAX_VALUE - 3);//Siempre debe estar encima de todo
			object2.getMySprite().haveTheFocus = true;
			
			focuser.setVisible(true);
			focuser.setAlpha(alpha);
			if(pauseGame)
				pause = pauseGame;
			
		}
	}
	
	public void focusObject(Object2D object1, Object2D object2, Object2D object3, int alpha, boolean pauseGame, boolean hideSubObject)
	{
		if(object1.getMySprite() != null && object2.getMySprite() != null && object3.getMySprite() != null){
			
			this.focusActivated = hideSubObject;
			this.countFocusedObject = 3;
			
			this.objZindexOriginal1 = object1.getMySprite().getzIndex();
			this.objZindexOriginal2 = object2.getMySprite().getzIndex(); 
			this.objZindexOriginal3 = object3.getMySprite().getzIndex();
			
			spriteFocused1 = object1.getMySprite();
			spriteFocused2 = object2.getMySprite();
			spriteFocused3 = object3.getMySprite();
			
			object1.getMySprite().setzIndex(Integer.MAX_VALUE - 3);//Siempre debe estar encima de todo
			object2.getMySprite().setzIndex(Integer.MAX_VALUE - 3);//Siempre debe estar encima de todo
			object3.getMySprite().setzIndex(Integer.MAX_VALUE - 3);//Siempre debe estar encima de todo
			
			object1.getMySprite().haveTheFocus = true;
			object2.getMySprite().haveTheFocus = true;
			object3.getMySprite().haveTheFocus = true;
			
			focuser.setVisible(true);
			focuser.setAlpha(alpha);
			if(pauseGame)
				pause = pauseGame;
		}
	}
	
	public void focusObject(Object2D object1, Object2D object2, Object2D object3, Object2D object4, int alpha, boolean pauseGame, boolean hideSubObject)
	{
		if(object1.getMySprite() != null && object2.getMySprite() != null && object3.getMySprite() != null && object4.getMySprite() != null){
			
			this.focusActivated = hideSubObject;
			this.countFocusedObject = 4;
			
			this.objZindexOriginal1 = object1.getMySprite().getzIndex();
			this.objZindexOriginal2 = object2.getMySprite().getzIndex(); 
			this.objZindexOriginal3 = object3.getMySprite().getzIndex();
			this.objZindexOriginal4 = object4.getMySprite().getzIndex();
			
			spriteFocused1 = object1.getMySprite();
			spriteFocused2 = object2.getMySprite();
			spriteFocused3 = object3.getMySprite();
			spriteFocused4 = object4.getMySprite();
			
			object1.getMySprite().setzIndex(Integer.MAX_VALUE - 3);//Siempre debe estar encima de todo
			object2.getMySprite().setzIndex(Integer.MAX_VALUE - 3);//Siempre debe estar encima de todo
			object3.getMySprite().setzIndex(Integer.MAX_VALUE - 3);//Siempre debe estar encima de todo
			object4.getMySprite().setzIndex(Integer.MAX_VALUE - 3);//Siempre debe estar encima de todo
			
			object1.getMySprite().haveTheFocus = true;
			object2.getMySprite().haveTheFocus = true;
			object3.getMySprite().haveTheFocus = true;
			object4.getMySprite().haveTheFocus = true;
			
			focuser.setVisible(true);
			focuser.setAlpha(alpha);
			if(pauseGame)
				pause = pauseGame;
		}
	}
	
	/**
	 * To dont indicate that is NO Focus this sprite if exist
	 * @param spriteFocused el sprite que pierde el foco
	 */
	public void focusRemove(Sprite2D spriteFocused)
	{
		// equals is called on the argument, so it must be non-null while any slot is filled. Each
		// matching slot gets its original z-index back and lowers countFocusedObject by one.
		if(spriteFocused1 != null)
		if(spriteFocused.equals(spriteFocused1))
		{
			spriteFocused1.setzIndex(objZindexOriginal1);
			spriteFocused1.haveTheFocus = false;
			spriteFocused1 = null;
			countFocusedObject--;
		}
		
		if(spriteFocused2 != null)
		if(spriteFocused.equals(spriteFocused2)){

			spriteFocused2.setzIndex(objZindexOriginal2);
			spriteFocused2.haveTheFocus = false;
			spriteFocused2 = null;
			countFocusedObject--;
		}
		
		if(spriteFocused3 != null)
		if(spriteFocused.equals(spriteFocused3)){

			spriteFocused3.setzIndex(objZindexOriginal3);
			spriteFocused3.haveTheFocus = false;
			spriteFocused3 = null;
			countFocusedObject--;
		}
		
		if(spriteFocused4 != null)
		if(spriteFocused.equals(spriteFocused4)){

			spriteFocused4.setzIndex(objZindexOriginal4);
			spriteFocused4.haveTheFocus = false;
			spriteFocused4 = null;
			countFocusedObject--;
		}
		
		// focusActivated goes false only when every slot has been released.
		if(countFocusedObject==0)
			focusActivated = false;
	}
	
	/**
	 * To dont indicate that is NO Focus this sprite if exist
	 * @param continueGame continua el juego
	 * @param removeLayer quita el layer
	 * @param spritePersistent ignora este sprite si tiene foco
	 */
	public void focusCancel(boolean continueGame, boolean removeLayer, Sprite2D spritePersistent)
	{
		
		// A sprite equal to spritePersistent keeps its slot, its raised z-index and its count.
		// focusActivated is still set to false below.
		if(countFocusedObject>0)
		{
			if(spriteFocused1 != null)
			if(spritePersistent == null || !spritePersistent.equals(spriteFocused1))
			{
				spriteFocused1.setzIndex(objZindexOriginal1);
				spriteFocused1.haveTheFocus = false;
				spriteFocused1 = null;
				countFocusedObject--;
			}
			
			if(spriteFocused2 != null)
			if(spritePersistent == null || !spritePersistent.equals(spriteFocused2))
			{
				spriteFocused2.setzIndex(objZindexOriginal2);
				spriteFocused2.haveTheFocus = false;
				spriteFocused2 = null;
				countFocusedObject--;
			}
			
			if(spriteFocused3 != null)
			if(spritePersistent == null || !spritePersistent.equals(spriteFocused3))
			{
				spriteFocused3.setzIndex(objZindexOriginal3);
				spriteFocused3.haveTheFocus = false;
				spriteFocused3 = null;
				countFocusedObject--;
			}
			
			if(spriteFocused4 != null)
			if(spritePersistent == null || !spritePersistent.equals(spriteFocused4))
			{
				spriteFocused4.setzIndex(objZindexOriginal4);
				spriteFocused4.haveTheFocus = false;
				spriteFocused4 = null;
				countFocusedObject--;
			}
			
		}
		
		focusActivated =false;
		
		if(continueGame)
			continueGame();
		if(focuser != null){
			focuser.setVisible(!removeLayer);
		}
	}
	
	/**
	 * Get the state of the focus if is activated or not ONLY if user use methos of setFocus of P2D or S2D
	 * @return the state of the focus if is activated
	 */
	public boolean isFocusActivated() {
		return focusActivated;
	}

	/**
	 * To dont indicate that is NO Focus
	 * @param continueGame continua el juego
	 * @param removeLayer quita el layer
	 */
	public void focusCancel(boolean continueGame, boolean removeLayer)
	{
		focusCancel(continueGame, removeLayer, null);
	}

	/**
	 * Get the state of the pause
	 * @return ture if the game is paused
	 */
	public boolean isPaused() {
		return paused;
	}

	public EngineTool getEngineTool() {
		return engineTool;
	}

	public boolean isStartedGame() {
		return startedGame;
	}
	
	/**
	 * Refresh the game draw, with a step
	 */
	public void refreshDraw()
	{
		// Nothing happens until both the GL view and the loop exist.
		if(getGLView() != null && loop != null)
		{
			loop.countTotalFPS++;
			loop.gameUpdate();
		}
	}
	
	/**
	 * Refresh the game draw without a step
	 */
	public void refreshDrawNoStep()
	{
		if(getGLView() != null && loop != null)
		{
			loop.countTotalFPS++;
			loop.gameUpdateOnlyRefreshNoStep();
		}
	}
	
	/**
	 * To follow the objects2D, and move the camera to the body radius (circle)
	 */
	public void followObject(){
		engineTool.actionListXObject(getObjects(), Constant.ACTION_LIST_FOLLOW, null, 0 ,0, 0);
		engineTool.actionListXSprite(getSprites(), Constant.ACTION_LIST_FOLLOW, null, 0 ,0, 0, 0, 0, false);
	}
	
	/**
	 * Animator OpenGLX
	 * @return
	 */
	public Animator getAnimator(){
		return Animator.getInstance();
	}
	
	/**
	 * Relacion de ancho GL/aspecto de pantalla
	 * @return
	 */
	public float getRatioWidth() {
		return ratioWidth;
	}

	/**
	 * Relacion de alto GL/aspecto de pantalla
	 * @return
	 */
	public float getRatioHeight() {
		return ratioHeight;
	}

	/**
	 * If the screen is wider than tall
	 * @return
	 */
	public boolean isLandscapeMode() {
		return landscapeMode;
	}

	public float getOnePercentWidth() {
		return onePercentWidth;
	}

	public float getOnePercentHeight() {
		return onePercentHeight;
	}

	/**
	 * Cambiar los fps en tiempo real
	 * @param fps
	 */
	public void changeFPS(float fps){
		try{
			// No range check here, unlike createLoop. The value stored in the options is
			// truncated, so 29.97 is stored as 29. With no loop the exception is only logged.
			loop.TARGET_FPS = fps;
			options.setFps((int)loop.TARGET_FPS);
			loop.changeFPS();
		}catch(Exception e){
			EngineX.show("Error: [changeFPS("+fps+")]");
		}
	}
	
	/**
	 * Clena la memoria del motor, simpre se debe llamar luego de una gran carga de procedimiento
	 * con informacion subsecuente, p.e. durante muchas corridas de onLoadResource
	 */
	public void cleanMemory(){
		try {
			// Needs an existing loop. Without one the exception is only logged and gc is not
			// requested.
			loop.removeObjectPending();
			System.gc();
		} catch (Exception e) { 
			EngineX.show("Error: [cleanMemory]");
		}
	}

	/**
	 * Free memory available on the device
	 * @return MB
	 */
	public static long getMemoryFreeSize(){
		long result = -1;
		try {
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) EngineX.getInstance().getActivity().getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			// Bytes are converted to whole MB: 3,221,225,472 bytes gives 3072. The value stays -1
			// if reading fails.
			result = mi.availMem / 1048576L;
		}catch (Exception e){
			EngineX.getInstance().addError("EngineX", "getMemoryFreeSize", "", e, true, false);
		}
		return result;
	}

	public static String getDeviceInfo() {
		String s = "Debug-infos:";
		try {
			s += "\n Time: " + Calendar.getInstance().getTime();
			s += "\n OS Version: " + System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")";
			s += "\n OS API Level: " + android.os.Build.VERSION.SDK_INT;
			s += "\n Device: " + android.os.Build.DEVICE;
			s += "\n Model (and Product): " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")";
			s += "\n Free Memory: " + getMemoryFreeSize() + " MB";
			s += "\n Pkg: " + getPkgInfo();
		}catch (Exception e){
			EngineX.getInstance().addError("EngineX", "getDeviceInfo", "", e, true, false);
		}
		return s;
	}

	public static String getPkgInfo() {
		String s = "";
		try {
			PackageInfo info = EngineX.getInstance().getActivity().getApplication().getPackageManager().getPackageInfo(EngineX.getInstance().getActivity().getApplicationContext().getPackageName(), PackageManager.GET_ACTIVITIES);
			s = EngineX.getInstance().getActivity().getApplicationContext().getPackageName() + " " + info.versionName + " ("+info.versionCode+")";
		} catch (PackageManager.NameNotFoundException e) {
			s = "Failed to get '" + EngineX.getInstance().getActivity().getApplicationContext().getPackageName() + "' info: " + e.getMessage();
		}
		return s;
	}

	public static String convertStreamToString(InputStream inputStream)
			throws IOException {
		String s = "";
		if (inputStream != null) {
			StringBuilder sb = new StringBuilder();
			String line;
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						inputStream, "UTF-8"));
				// readLine drops line terminators, so the lines are joined with no separator. The
				// stream is closed even when reading fails, and a null stream gives "".
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} finally {
				inputStream.close();
			}
			s = sb.toString();
		}
		return s;
	}

	/**
	 * Show or hide the title LogFPS
	 * @param show
	 */
	public void showTitleLog(boolean show){
		try{
			if(loop != null && EngineXLoop.textFPS != null) {
				EngineXLoop.textFPS.setVisible(show);
			}
		}catch(Exception e){
			EngineX.show("Error: [cleanMemory]");
		}
	}

	public static String getStackTrace(final Throwable throwable) {
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw, true);
		throwable.printStackTrace(pw);
		return sw.getBuffer().toString();
	}
	
	/**
	 * Add the error to the error list and send the list to the server
	 * @param classX
	 * @param methodX
	 * @param commentX
	 * @param exceptionX
	 */
	public void addError(String classX, String methodX, String commentX, Exception exceptionX, boolean sendImmediately, boolean closeApp)
	{
		// After the third error sendError becomes false, and from then on every call does nothing.
		if(sendError)
		{
			countError++;

			EngineX.show("---Enviando error al servidor---");

			ErrorX error = new ErrorX();
				error.classX = classX;
			error.methodX = methodX;
			error.packageNameX = EngineX.getInstance().getActivity().getPackageName();
			error.versionX = version;
			error.commentX = commentX;
			error.deviceInfoX = getDeviceInfo();
			error.close = closeApp;

			if(exceptionX != null)
				error.errorX = getStackTrace(exceptionX);

			engineTool.actionListXError(errors, Constant.ACTION_LIST_ADD, error, closeApp);

			// From the third error a closing record is also queued, and the app is marked to close
			// and sent at once.
			if(countError > 2 ){

				error = new ErrorX();
					error.classX = classX;
				error.methodX = methodX;
				error.packageNameX = EngineX.getInstance().getActivity().getPackageName();
				error.versionX = version;
				error.commentX = "Cerrando aplicación";
				error.errorX = "Se produjeron 3 errores";
				error.deviceInfoX = getDeviceInfo();

				closeApp = true;
				engineTool.actionListXError(errors, Constant.ACTION_LIST_ADD, error, closeApp);
				sendImmediately = true;
				lastSendError = null;
				sendError = false;
			}

			// Sends that are not immediate are throttled. The first one goes out, and later ones
			// only when calculateDifInDates with mode 1 gives more than 5 since the last send.
			if(!sendImmediately){
				if(lastSendError == null){
					Date now = Calendar.getInstance().getTime();
					engineTool.actionListXError(errors, 5, null, closeApp);
					lastSendError = now;
				}else{
					Date now = Calendar.getInstance().getTime();
					if(Tool.calculateDifInDates(now, lastSendError, 1) > 5l){
						engineTool.actionListXError(errors, 5, null, closeApp);
						lastSendError = now;
					}
				}
			}else{
				Date now = Calendar.getInstance().getTime();
				engineTool.actionListXError(errors, 5, null, closeApp);
				lastSendError = now;
			}
		}
	}
	
	void singlePostToServer(String url, final String data, final boolean closeApp)
	{

		Thread t = new Thread(new Runnable() {
			public void run() {
				EngineX.show("Enviando datos de errores al servidor");
				EngineX.show("Datos del error: "+ data);

				// Create a new HttpClient and Post Header
				HttpParams httpParameters = new BasicHttpParams();
				// Connection timeout is 5 s and read timeout is 10 s. The whole request runs on a
				// new thread so the caller never blocks.
				int timeoutConnection = 5000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 10000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(url);
				httppost.setParams(httpParameters);
				httppost.setHeader("Cache-Control","no-cache; no-store");
				try {
					// Add your data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

					// The payload is sent as a single URL-encoded form field named data.
					nameValuePairs.add(new BasicNameValuePair("data", data));


					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					// Execute HTTP Post Request
					httpclient.execute(httppost);
					// The closing dialog appears only after the post succeeded and only outside
					// debug mode. Its button finishes the activity.
					if(closeApp){
						if(EngineX.getInstance() != null && EngineX.getInstance().getOptions() != null) {
							if (!EngineX.getInstance().getOptions().isSystemDebug()) {
								showMSG(MSG_UNEXPECTED_ERROR, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										EngineX.this.getActivity().finish();
									}
								});
							}
						}
					}

					EngineX.show("Datos de errores enviados al servidor");

				} catch (Exception e) {
					EngineX.show("Warning: No se pudo enviar la data de un error al servidor \n"+e.getMessage());
				} finally {
					// Each post has its own client; its connections go with it.
					httpclient.getConnectionManager().shutdown();
				}
			}
		});t.start();
	}

	public static void showMSG(String msg, DialogInterface.OnClickListener listener){

		final String finalMsg = msg;
		final DialogInterface.OnClickListener finalOnclick = listener;

		getInstance().getActivity().runOnUiThread(new Runnable() {
			public void run() {

				// Falls back to "Ok" if the system string cannot be read.
				String ok;
				try {
					ok = EngineX.getInstance().getActivity().getString(android.R.string.ok);
				}catch (Exception e){
					ok = "Ok";
					EngineX.getInstance().addError("EngineX", "ShowMSG", "Ok system", e, true, false);
				}

				try {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(EngineX.getInstance().getActivity());
					// Not cancelable, so the dialog closes only through its button and the
					// listener always runs.
					builder1.setMessage(finalMsg).setCancelable(false).setNeutralButton(ok, finalOnclick);

					AlertDialog alert = builder1.create();

					alert.show();
				}catch (Exception e){
					EngineX.getInstance().addError("EngineX", "ShowMSG", "", e, true, false);
				}
			}
		});
	}

	/**
	 * if touch object are activated
	 * @return
	 */
	public boolean isTouchObjectActivated() {
		return touchObjectActivated;
	}

	/**
	 * Is used for activate or desactivated Touch object in the object system (is turned on by default)
	 * @param touchObjectActivated
	 */
	public void setTouchObjectActivated(boolean touchObjectActivated) {
		this.touchObjectActivated = touchObjectActivated;
	}

	/**
	 * if touch user are activated
	 * @return
	 */
	public boolean isTouchUserActivated() {
		return touchUserActivated;
	}

	/**
	 * Is used for activate or desactivated Touch user is needed thats touchUserActivated=false in a GUI object
	 * @param touchUserActivated
	 */
	public void setTouchUserActivated(boolean touchUserActivated) {
		this.touchUserActivated = touchUserActivated;
	}


	public void preDraw(){
		getEngineTool().drawPre();
	}
}
