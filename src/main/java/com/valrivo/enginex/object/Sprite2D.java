/*
 * Defines the drawable sprite that the engine keeps in its sprite list: each new one starts
 * disabled, typed as a bitmap, and registered with that list. It can be bound to an Object2D
 * through setMyObject, which Object2D's connectSprite calls, and that copy makes the sprite match
 * its owner's geometry. Texture, texture key and text settings are kept here for drawing, and line
 * sprites keep their center, angle and width in step with their endpoints.
 */
package com.valrivo.enginex.object;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.RatioWork;
import com.valrivo.enginex.Tool;
import com.valrivo.enginex.physics.Physics;
import com.valrivo.enginex.sprite.TextureOpenGL;

import org.jbox2d.dynamics.Body;

public class Sprite2D extends BaseSprite2D{
    public Sprite2D() {
		// Disabled before registration, so a new sprite is not drawn until something enables it,
		// such as Object2D.enable on its connected sprite.
		disable();
		setType(XSPRITE_TYPE_BITMAP);
        EngineX.getInstance().getEngineTool().actionListXSprite(EngineX.getInstance().getSprites(), Constant.ACTION_LIST_ADD, this, 0, 0, 0, 0, 0, false);
	}
    /**
     * One side takes the argument and the other is the argument times a ratio; RATIO_HEIGHT is
     * always width-driven, any mode other than RATIO_NA and RATIO_HEIGHT is height-driven, and
     * RATIO_NA depends on orientation. Example: landscape, RATIO_NA, ratio width 1.5, argument 10
     * gives width 10, height 15.
     */
    public Sprite2D(float porcientoAncho) {
		this();
		if(EngineX.getInstance().isLandscapeMode()){
			if(EngineX.ratioWork==RatioWork.RATIO_NA){
				setWidth(porcientoAncho);
				setHeight(EngineX.getInstance().getRatioWidth() * porcientoAncho);
			}else{
				if(EngineX.ratioWork==RatioWork.RATIO_HEIGHT){
					setWidth(porcientoAncho);
					setHeight(EngineX.getInstance().getRatioWidth() * porcientoAncho);
				}else{
					setWidth(EngineX.getInstance().getRatioHeight() * porcientoAncho);
					setHeight(porcientoAncho);
				}
			}
		}else{
			if(EngineX.ratioWork==RatioWork.RATIO_NA){
				setWidth(EngineX.getInstance().getRatioHeight()*porcientoAncho);
				setHeight(porcientoAncho);
			}else{
				if(EngineX.ratioWork==RatioWork.RATIO_HEIGHT){
					setWidth(porcientoAncho);
					setHeight(EngineX.getInstance().getRatioWidth() * porcientoAncho);
				}else{
					setWidth(EngineX.getInstance().getRatioHeight()*porcientoAncho);
					setHeight(porcientoAncho);
				}
			}
		}
		// Both original sizes take the raw argument, not the scaled sides.
		super.originalHeight = porcientoAncho;
		super.originalWidth = porcientoAncho;
	}
    
    private TextureOpenGL textureActual;//Indica la texturaa actual y sus caracteristicas
    
    private String textureKey;//Indica la textura a dibujar

	private String text = "";

	private int textSize = 32;
	
    /**
     * Retorna la textura actual y sus caracteristicas
     * @return devuelve la textura actual
     */
    @Override
    public TextureOpenGL getTextureActual() {
    	return textureActual;
    }

    public void setTextureActual(TextureOpenGL textureActual) {
    	this.textureActual = textureActual;
    }

    /**
     * Nombre identificacion de la textura
     * @return String
     */
    public String getTextureKey() {
		return textureKey;
	}

    public void setTextureKey(String textureKey) {
		this.textureKey = textureKey;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

    /**
     * Copies size, position, HUD flag, original sizes and circlePhysics from the owner; passing
     * null only clears the link and leaves the copied values in place.
     */
    @Override
	public void setMyObject(Object2D myObject){
		this.myObject=myObject;
		if(myObject!=null){
			this.width=myObject.width;
			this.height=myObject.height;
			this.x = myObject.x;
			this.y = myObject.y;
			this.isHUD = myObject.isHUD();
			super.originalHeight = myObject.originalHeight;
			super.originalWidth = myObject.originalWidth;
			this.circlePhysics = myObject.circlePhysics;
		}
	}

	public void setAngleFromPhysics(Body physicsBody) {
		setAngle(Physics.relativePhysicalAngle(physicsBody.getAngle()));
	}

	@Override
	public void setX(float x){
		super.setX(x);
	}

	@Override
	public void setY(float y){
		super.setY(y);
	}

	@Override
	public void setX2(float x2){
		super.setX2(x2);
		// For line sprites, the center, angle and width are rebuilt from both endpoints: index 0
		// of Tool.getAngleAndSize is the angle, and index 1 is a pixel length that is turned into
		// a percent width.
		if(getType()==XSPRITE_TYPE_LINE){
			xc=(getX()+getX2())/2;
			float[] aX=Tool.getAngleAndSize(getX(), getY(), getX2(), getY2());
			setAngle(aX[0]);
			setWidth(Tool.pixelToPercentWidth(aX[1]));
		}
	}
	@Override
	public void setY2(float y2){
		super.setY2(y2);
		if(getType()==XSPRITE_TYPE_LINE){
			yc=(getY()+getY2())/2;
			float[] aX=Tool.getAngleAndSize(getX(), getY(), getX2(), getY2());
			setAngle(aX[0]);
			setWidth(Tool.pixelToPercentWidth(aX[1]));
		}
	}
}
