/*
 * Holds the display state of a 2D sprite: draw order, rotation, crop margins, axis flips, tint,
 * line end points and circle size, kept in fields and in a four-slot RGBA array. The constructor
 * takes the next value of the global z-index counter in EngineX, so later sprites get higher
 * indexes. The constructor and setzIndex both bump EngineX.zIndexChange. Color channels are stored
 * as fractions from 0 to 1, while the single-channel getters and setters work on a 0 to 255 scale.
 */
package com.valrivo.enginex.object;

import android.graphics.Color;

import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.sprite.TextureOpenGL;

public class BaseSprite2D extends Base2D{
	
	/**
	 * Sprite kind codes; the values are not in a sequence (RECT is 10, LINE is 20).
	 */
	public static final int XSPRITE_TYPE_NONE 	= 0;
	public static final int XSPRITE_TYPE_BITMAP = 1; 
	public static final int XSPRITE_TYPE_LINE 	= 20;
	public static final int XSPRITE_TYPE_CIRCLE = 30;
	public static final int XSPRITE_TYPE_RECT 	= 10;
	
	public static final int TYLE_TYPE_BASIC 	= 40;
		
	public static final int TEXT2D_TYPE_BASIC 	= 70;

	
	/**
	 * Alpha
	 */
	protected float alpha	=1.0f;
	/**
	 * Value z-index for proper display
	 */
	protected int zIndex 	= -1;
	/**
	 * Rotation
	 */
	protected float angle	= 0.000001f;
	
	/**
	 * Position on screen
	 */
	public float xInScreen;
	public float yInScreen;
	
	protected Object2D myObject;
	
	/**
	 * Do you need to pre display?
	 */
	public boolean preDraw = true;
	
	/**
	 * Crop
	 */
	protected float cropRightPercent;
	protected float cropLeftPercent;	
	protected float cropUpPercent;
	protected float cropDownPercent;
	/**
	 * Set by crop and cleared by cropCancel; the crop fractions are kept only while this is true.
	 */
	private boolean cropped;
	
	/**
	 * To change the color
	 */
	protected float red;
	protected float green;
	protected float blue;
	
	protected float radioCircle;
	
	/**
	 * to draw lines
	 */
	public float v1X;
	public float v1Y;
	public float v2X;
	public float v2Y;
	
	
	/**
	 * Rgba array to pass opengl and be able to manage colors
	 */
	public float colorRGBA[] = new float[4];
	
	protected boolean visible = true;
	private boolean inverted;
	private boolean invertYaxis;
	private boolean invertXaxis;
	private boolean colored;
	
	/**
	 * Focus
	 */
	public boolean haveTheFocus;
	
	private boolean textureLoad;
	
	
	/**
	 * Each new sprite increments the shared EngineX.zIndex and takes that value, so creation order
	 * gives the default stacking order.
	 */
	public BaseSprite2D(){
		super();
		EngineX.zIndex++;
		this.zIndex = EngineX.zIndex;
		EngineX.zIndexChange++;
		// New sprites start at -1000, -1000 until they are positioned.
		this.setX(-1000);
		this.setY(-1000);
		// Only the alpha slot starts at 1, which matches the alpha field's 1.0f, so a new sprite
		// is opaque while red, green and blue stay 0.
		this.colorRGBA[3]=1;
	}
	
	/**
	 * Have the focus?
	 * @return
	 */
	public boolean isHaveTheFocus() {
		return haveTheFocus;
	}
	
	/**
	 * Crop a image (Percentage) Range from 0 to 50%
	 * @param cropLeftPercent
	 * @param cropRightPercent
	 * @param cropUpPercent
	 * @param cropDownPercent
	 */
	public void crop(float cropLeftPercent,float cropRightPercent,float cropUpPercent,float cropDownPercent){
		// The flag is set before clamping. Each side is clamped to 0..50 percent, so two opposite
		// sides can remove at most the whole width or height.
		this.cropped=true;
		if(cropLeftPercent>50){
			cropLeftPercent=50;
		}else if(cropLeftPercent<0){
			cropLeftPercent=0;
		}
		if(cropRightPercent>50){
			cropRightPercent=50;
		}else if(cropRightPercent<0){
			cropRightPercent=0;
		}
		if(cropUpPercent>50){
			cropUpPercent=50;
		}else if(cropUpPercent<0){
			cropUpPercent=0;
		}
		if(cropDownPercent>50){
			cropDownPercent=50;
		}else if(cropDownPercent<0){
			cropDownPercent=0;
		}
		// Stored as fractions, so 30 becomes 0.3 and an input of 75, clamped to 50, becomes 0.5.
		this.cropLeftPercent = 0.01f * cropLeftPercent;
		this.cropRightPercent = 0.01f * cropRightPercent;
		this.cropUpPercent = 0.01f * cropUpPercent;
		this.cropDownPercent = 0.01f * cropDownPercent;
	}
	
	/**
	 * Cancel crop
	 */
	public void cropCancel(){
		// Resets every side to 0 as well as clearing the flag.
		this.cropped=false;
		this.cropLeftPercent = 0;
		this.cropRightPercent = 0;
		this.cropUpPercent = 0;
		this.cropDownPercent = 0;
	}

	public int getzIndex() {
		return zIndex;
	}

	public void setzIndex(int zIndex) {
		// The change counter is bumped even when the new value equals the old one.
		EngineX.zIndexChange++;
		this.zIndex = zIndex;
	}
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public Object2D getMyObject() {
		return myObject;
	}
	public void setMyObject(Object2D myObject) {
		this.myObject = myObject;
	}
	public float getAngle() {
		return angle;
	}
	public void setAngle(float angle) {
		this.angle = angle;
	}
	public float getCropLeftPercent() {
		return cropLeftPercent;
	}

	public float getCropRightPercent() {
		return cropRightPercent;
	}

	public float getCropUpPercent() {
		return cropUpPercent;
	}

	public float getCropDownPercent() {
		return cropDownPercent;
	}
	public boolean isCropped() {
		return cropped;
	}
	public boolean isInvertXaxis() {
		return invertXaxis;
	}

	public boolean isInvertYaxis() {
		return invertYaxis;
	}

	public boolean isInverted() {
		return inverted;
	}
	/**
	 * Do we need to invert an axis? Great for animation
	 * @param xAxis
	 * @param yAxis
	 */
	public void invertAxis(boolean xAxis,boolean yAxis){
		// inverted is true when at least one axis is flipped.
		if(xAxis||yAxis){
			this.inverted=true;
		}else{
			this.inverted=false;
		}
		this.invertXaxis=xAxis;
		this.invertYaxis=yAxis;	
	}

	public float getRadioCircle() {
		return radioCircle;
	}
	/**
	 * Sets both size axes from the radius, dividing one of them by the engine's ratio for the
	 * current orientation. For example, in landscape with radius 0.2 and ratioWidth 2, the width
	 * is 0.1 and the height is 0.2.
	 */
	public void setRadioCircle(float radioCircle) {
		this.radioCircle = radioCircle;
		if(EngineX.getInstance().isLandscapeMode()){
			this.setWidth(radioCircle/EngineX.getInstance().getRatioWidth());
			this.setHeight(radioCircle);
		}else{
			this.setWidth(radioCircle);
			this.setHeight(radioCircle/EngineX.getInstance().getRatioHeight());
		}
		
	}
	public boolean isColored() {
		return colored;
	}
	public void setColored(boolean colored) {
		this.colored = colored;
	}
	public void positionInCenterOf(BaseSprite2D ob){
		positionInCenterOf(ob,true,true);
	}
	/**
	 * To position an object within the center of another object position.
	 * @param ob the object
	 * @param postX place in x axis
	 * @param postY place in y axis
	 */
	public void positionInCenterOf(BaseSprite2D ob,boolean postX,boolean postY){
		// A null ob leaves the position unchanged. Otherwise the chosen axes copy ob's X and Y.
		if(ob!=null){
			if(postX) this.setX(ob.getX());
			if(postY) this.setY(ob.getY());
		}
	}
	
	/**
	 * get the texture object
	 * @return
	 */
	public TextureOpenGL getTextureActual(){
		// The base sprite has no texture and returns null.
		return null;
	}
	/**
	 * Unpacks an Android ARGB int and scales each channel by 1/255. For example, 0x80FF0000 gives
	 * red 1.0, green 0, blue 0 and alpha about 0.502.
	 */
	public void changeColor(int color){
		this.colored=true;
		this.red=Color.red(color)*(1/255f);
		this.green=Color.green(color)*(1/255f);
		this.blue=Color.blue(color)*(1/255f);
		this.alpha=Color.alpha(color)*(1/255f);
		this.colorRGBA[0]=this.red;
		this.colorRGBA[1]=this.green;
		this.colorRGBA[2]=this.blue;	
		this.colorRGBA[3]=this.alpha;	
	}
	/**
	 * The alpha field and colorRGBA[3] keep their previous value.
	 */
	public void changeColor(int r,int g,int b){
		this.colored=true;
		// Inputs are not clamped, so 510 gives 2.0.
		this.red=r*(1/255f);
		this.green=g*(1/255f);
		this.blue=b*(1/255f);
		this.colorRGBA[0]=this.red;
		this.colorRGBA[1]=this.green;
		this.colorRGBA[2]=this.blue;		
	}
	public void changeColor(int r,int g,int b,int a){
		this.colored=true;
		this.red=r*(1/255f);
		this.green=g*(1/255f);
		this.blue=b*(1/255f);
		this.alpha=a*(1/255f);
		this.colorRGBA[0]=this.red;
		this.colorRGBA[1]=this.green;
		this.colorRGBA[2]=this.blue;	
		this.colorRGBA[3]=this.alpha;	
	}
	public float getRed() {
		// These getters multiply by 255, undoing the division done by the setters.
		return red*255;
	}
	/**
	 * Unlike changeColor, the single-channel setters do not set the colored flag.
	 */
	public void setRed(float red) {
		this.red=red*(1/255f);
		this.colorRGBA[0]=this.red;
	}
	public float getGreen() {
		return green*255;
	}
	public void setGreen(float green) {
		this.green=green*(1/255f);
		this.colorRGBA[1]=this.green;
	}
	public float getBlue() {
		return blue*255;
	}
	public void setBlue(float blue) {
		this.blue=blue*(1/255f);
		this.colorRGBA[2]=this.blue;
	}
	public float getAlpha() {
		return alpha*255;
	}
	public void setAlpha(float alpha) {
		this.alpha=alpha*(1/255f);
		this.colorRGBA[3]=this.alpha;
	}
	public boolean isTextureLoad() {
		return textureLoad;
	}
	public void setTextureLoad(boolean textureLoad) {
		this.textureLoad = textureLoad;
	}
	
}
