package com.valrivo.enginex.object;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.RatioWork;
import com.valrivo.enginex.physics.Physics;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

/**
 * Game object that can own one Sprite2D and one Box2D body. Position, size, visibility and HUD
 * changes are passed on to the sprite, and physics changes go through Physics.step.
 */
public class Object2D extends Base2D{

	public Object2D() {
		// Every constructor chains here, so each Object2D is in the engine object list before any
		// size is set.
		EngineX.getInstance().getEngineTool().actionListXObject(EngineX.getInstance().getObjects(), Constant.ACTION_LIST_ADD, this, 0L, 0, 0);
	}
	/**
	 * Takes one size value and derives the other dimension from the engine ratio, depending on
	 * orientation and ratioWork. For example, in landscape with RATIO_NA and getRatioWidth() at 2,
	 * a value of 10 gives width 10 and height 20.
	 */
	public Object2D(float porcientoAncho) {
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
					setWidth(EngineX.getInstance().getRatioHeight() * porcientoAncho);
					setHeight(porcientoAncho);
				}
			}
		}
		// Both original sizes hold the value passed in, not the derived dimension.
		super.originalHeight = porcientoAncho;
		super.originalWidth = porcientoAncho;
	}
	/**
	 * Sizes and original sizes are set before the sprite is connected, so setMyObject copies the
	 * final values into the new sprite.
	 */
	public Object2D(float porcientoAncho,float porcientoAlto,boolean sprGenerate) {
		this();
		setWidth(porcientoAncho);
		setHeight(porcientoAlto);
		super.originalHeight = porcientoAlto;
		super.originalWidth = porcientoAncho;
		if(sprGenerate)
			connectSprite(new Sprite2D());
	}

	public Object2D(float porcientoAncho,float porcientoAlto) {
		this(porcientoAncho, porcientoAlto,false);
	}

	private boolean isInAreaTouch;
	private float inAreaX;
	private float inAreaY;
	
	
	private Body PhysicalBody;
	private boolean PhysicalBodyToRemove;


	private Sprite2D mySprite;

	private boolean visible=true;

	public boolean isInAreaTouch() {
		return isInAreaTouch;
	}

	public void setInAreaTouch(boolean isInAreaTouch) {
		this.isInAreaTouch = isInAreaTouch;
	}

	public float getInAreaX() {
		return inAreaX;
	}

	public void setInAreaX(float inAreaX) {
		this.inAreaX = inAreaX;
	}

	public float getInAreaY() {
		return inAreaY;
	}

	public void setInAreaY(float inAreaY) {
		this.inAreaY = inAreaY;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	private boolean touched;
	private boolean touchEnter;

	
	public boolean isTouchEnter() {
		return touchEnter;
	}
	
	private EventCollision eventCollision;
	private EventCollisionArea eventCollisionArea;
	private EventStep eventStep;
	private int health;
	
	
	public void setEventCollision(EventCollision eventCollision){
		this.eventCollision=eventCollision;
	}
	
	public EventCollision getEventCollision() {
		return eventCollision;
	}
	
	public void setEventCollisionArea(EventCollisionArea eventCollisionArea){
		this.eventCollisionArea=eventCollisionArea;
	}
	
	public EventCollisionArea getEventCollisionArea() {
		return eventCollisionArea;
	}
	
	public EventStep getEventStep() {
		return eventStep;
	}
	
	public void setEventStep(EventStep eventStep) {
		this.eventStep = eventStep;
	}


	public void setTouchEnter(boolean touchEnter) {
		this.touchEnter = touchEnter;
	}

	public interface EventTouch{
		/**
		 * Called when the current object are touch.
		 * @param ob : The sprite touched
		 * @param x : The X coordinate touched
		 * @param y : The Y coordinate touched
		 */
		void action(Object2D ob,float x,float y);
	}

	public interface EventTouchGlobal{
		/**
		 * Called when the current object are touch.
		 * @param ob : The sprite touched
		 * @param x : The X coordinate touched
		 * @param y : The Y coordinate touched
		 * @param actionTouch : The touch action
		 */
		void action(Object2D ob,float x,float y,int actionTouch);
	}
	
	public interface EventCollision{
		/**
		 * Called when the current object collision with another object
		 * @param ob : My object with collision effect 
		 * @param collideTid : Identifier of the other object who collide
		 */
		void action(Object2D ob,int collideTid);
	}
	
	public interface EventCollisionArea{
		/**
		 * Called when the current Area of current object collision with another Area object
		 * @param areaNew : New area on collision, containing myObject 
		 * @param areaOtherObject : OtherArea you have hit, containing your object
		 */
		void action(Area2D areaNew,Area2D areaOtherObject);
	}

	public interface EventStep{
		/**
		 * Called on each step of render.
		 * @param ob : The sprite to run
		 * @param time : Time reference of running
		 */
		void action(Object2D ob,long time);
	}

    public interface EventAnimation{
        /**
         * Called by each step of render.
         * @param tid : The TID of an animation (to work on each animation)
         * @param ob : The sprite to animate
		 * @param playOnce : Animation state flag
		 * @param frameOfAnimation Frame position of the animation to work on.
		 */
		void action(int tid, Object2D ob, boolean playOnce,long frameOfAnimation);
    }

	private EventTouch eventTouchDown;
	private EventTouch eventTouchMove;
	private EventTouch eventTouchUp;
	private EventTouch eventTouchEnter;
	private EventTouch eventTouchEnterUp;
	private EventTouch eventTouchEnterMove;
	private EventTouch eventTouchLeave;
	private EventTouch eventTouchCancel;
	private EventAnimation eventAnimationStart;
	private EventAnimation eventAnimationStep;
	private EventAnimation eventAnimationEnd;
	private EventTouchGlobal eventTouchMoveGlobal;

	public void setEventTouchDown(EventTouch eventTouchDown) {
		this.eventTouchDown = eventTouchDown;
	}

	public void setEventTouchMoveGlobal(EventTouchGlobal eventTouchMoveGlobal) {
		this.eventTouchMoveGlobal = eventTouchMoveGlobal;
	}

	public void setEventTouchMove(EventTouch eventTouchMove) {
		this.eventTouchMove = eventTouchMove;
	}

	public void setEventTouchUp(EventTouch eventTouchUp) {
		this.eventTouchUp = eventTouchUp;
	}

	
	public void setEventTouchCancel(EventTouch eventTouchCancel) {
		this.eventTouchCancel = eventTouchCancel;
	}

	public void setEventTouchEnter(EventTouch eventTouchEnter) {
		this.eventTouchEnter = eventTouchEnter;
	}

	public void setEventTouchLeave(EventTouch eventTouchLeave) {
		this.eventTouchLeave = eventTouchLeave;
	}


	
	public EventTouch getEventTouchEnterUp() {
		return eventTouchEnterUp;
	}

	public void setEventTouchEnterUp(EventTouch eventTouchEnterUp) {
		this.eventTouchEnterUp = eventTouchEnterUp;
	}

	public EventTouch getEventTouchEnterMove() {
		return eventTouchEnterMove;
	}

	public void setEventTouchEnterMove(EventTouch eventTouchEnterMove) {
		this.eventTouchEnterMove = eventTouchEnterMove;
	}

	public EventAnimation getEventAnimationStart() {
		return eventAnimationStart;
	}

	public void setEventAnimationStart(EventAnimation eventAnimationStart) {
		this.eventAnimationStart = eventAnimationStart;
	}

	public EventAnimation getEventAnimationStep() {
		return eventAnimationStep;
	}

	public void setEventAnimationStep(EventAnimation eventAnimationStep) {
		this.eventAnimationStep = eventAnimationStep;
	}

	public EventAnimation getEventAnimationEnd() {
		return eventAnimationEnd;
	}

	public void setEventAnimationEnd(EventAnimation eventAnimationEnd) {
		this.eventAnimationEnd = eventAnimationEnd;
	}

	public EventTouch getEventTouchDown() {
		return eventTouchDown;
	}

	public EventTouchGlobal getEventTouchMoveGlobal() {
		return eventTouchMoveGlobal;
	}

	public EventTouch getEventTouchMove() {
		return eventTouchMove;
	}

	public EventTouch getEventTouchUp() {
		return eventTouchUp;
	}

	public EventTouch getEventTouchEnter() {
		return eventTouchEnter;
	}


	public EventTouch getEventTouchLeave() {
		return eventTouchLeave;
	}

	public EventTouch getEventTouchCancel() {
		return eventTouchCancel;
	}

	/**
	 * Indicates whether the current object have visibility disabled.
	 * @return True or false, if it this object is visibly to draw.
     */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * The sprite's flag is updated before this object's own flag.
	 */
	public void setVisible(boolean visible) {
		if (mySprite != null) {
			mySprite.setVisible(visible);
		}
		this.visible = visible;
	}

	/**
	 * Made a relationship between a sprite and this object
	 * @param sprForConnect : The sprite to connect
	 * @return It's true if sprite connected
     */
	public boolean connectSprite(Sprite2D sprForConnect){
		return connectSprite(sprForConnect, false);
	}

	/**
	 * Made a relationship between a sprite and this object
	 * @param sprForConnect : The sprite to connect
	 * @param connectPosition : Currently unused
	 * @return It's true if sprite connected
     */
	public boolean connectSprite(Sprite2D sprForConnect,boolean connectPosition){
		// Connects only a sprite with no owner. A sprite already owned by any object, this one
		// included, returns false and leaves mySprite unchanged.
		if(sprForConnect.getMyObject()==null){
			sprForConnect.setMyObject(this);
			mySprite=sprForConnect;
			return true;
		}
		return false;
	}

	/**
	 * Remove the relationship between a sprite and this object
	 * @param sprForDisconnect : The sprite to disconnect
	 * @return It's true if sprite disconnected
     */
	public boolean disconnectSprite(Sprite2D sprForDisconnect){
		// Disconnects only when this object is the sprite's owner. Otherwise it returns false and
		// nothing changes.
		if(sprForDisconnect.getMyObject()!=null){
			if(sprForDisconnect.getMyObject().equals(this)){
				sprForDisconnect.setMyObject(null);
				mySprite=null;
				return true;
			}
		}
		return false;
	}


    @Override
	public void disable(){
		super.disable();
		if (PhysicalBody != null) {
			EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_ACTIVE, this, null, null, 0, null);
		}
		if (mySprite != null) {
			mySprite.disable();
		}
	}

	@Override
	public void remove(){
		super.remove();
		if (mySprite != null) {
			mySprite.remove();
		}
		if(PhysicalBody!=null){
			PhysicalBodyToRemove=true;
		}
	}

	@Override
	public void enable(){
		super.enable();
		if (PhysicalBody != null) {
			EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_ACTIVE, this, null, null, 1, null);
		}

		if (mySprite != null) {
			mySprite.enable();
		}
	}

	/**
	 * Does nothing when ob is null or this object has no body.
	 */
	public void setDistanceXof(Object2D ob, float distance) {
		if (ob != null) {
			if (PhysicalBody != null) {
				EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_DISTANCEX, this, null, null, distance, ob);
			}
		}
	}

	public void setDistanceYof(Object2D ob, float distance) {
		if (ob != null) {
			if (PhysicalBody != null) {
				EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_DISTANCEY, this, null, null, distance, ob);
			}
		}
	}

	@Override
	public void setX(float x){
		if(PhysicalBody!=null){
			if (EngineX.ratioWork == RatioWork.RATIO_WIDTH) {
				float xposition = x;
				xposition = (xposition * EngineX.getInstance().getRatioWidth());
				xposition = xposition * Physics.scaleFactorX;
				EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_TRANSFORMX, this, null, null, xposition, null);
			} else {
				EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_TRANSFORMX, this, null, null, x, null);
			}
		}
		super.setX(x);
		if (mySprite != null) {
			// The sprite copies x only when there is no body. With a body, this method does not
			// move the sprite.
			if(PhysicalBody==null){
				mySprite.x=this.x;
			}
		}
	}

	@Override
	public void setY(float y){
		if(PhysicalBody!=null){
			if (EngineX.ratioWork == RatioWork.RATIO_WIDTH) {
				float yposition = y;
				yposition = yposition * Physics.scaleFactorX;
				EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_TRANSFORMY, this, null, null, yposition, null);
			} else {
				EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_TRANSFORMY, this, null, null, y, null);
			}
		}
		super.setY(y);
		if (mySprite != null) {
			if(PhysicalBody==null){
				mySprite.y=this.y;
			}
		}
	}
	
	@Override
	public void setWidth(float width){
		super.setWidth(width);
		if(mySprite!=null){
			mySprite.width=this.width;
			mySprite.originalWidth = originalWidth;
		}
	}
	
	@Override
	public void setHeight(float height){
		super.setHeight(height);
		if(mySprite!=null){
			mySprite.height=this.height;
			mySprite.originalHeight = originalHeight;
		}
	}

	public Body getPhysicalBody() {
		return PhysicalBody;
	}
	public void setPhysicalBody(Body physicalBody) {
		PhysicalBody = physicalBody;
	}

	/**
	 * Setting HUD to true acts only when a sprite exists and addZindex is below 1000000. Otherwise
	 * nothing changes, not even the HUD flag.
	 */
	public void convertToHUD(boolean isHUD,int addZindex){
		if (isHUD) {
			if (mySprite != null) {
				if (addZindex < 1000000) {
					mySprite.setHUD(isHUD);
					setHUD(isHUD);
					// The largest value here is 2100000000 + 999999 = 2100999999, which stays
					// below the int limit of 2147483647.
					mySprite.setzIndex(2100000000 + addZindex);
					if (this.PhysicalBody != null) {
						EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_REMOVE,this, null, null, 0, null);
					}
				}
			}
		} else {
			// Clearing HUD always applies, with or without a sprite.
			setHUD(isHUD);
		}
	}
	
	/**
	 * Each st* method passes the event to its listener and ignores the event when no listener is
	 * set.
	 */
	protected void stTouchDown(Object2D objectTouch,float x,float y){
		if(getEventTouchDown()!=null){
			getEventTouchDown().action(objectTouch,x,y);
		}
	}

	protected void stTouchMoveGlobal(Object2D objectTouch,float x,float y,int actionTouch){
		if(getEventTouchMoveGlobal()!=null){
			getEventTouchMoveGlobal().action(objectTouch,x,y,actionTouch);
		}
	}

	protected void stTouchMove(Object2D objectTouch,float x,float y){
		if(getEventTouchMove()!=null){
			getEventTouchMove().action(objectTouch,x,y);
		}
	}

	protected void stTouchUp(Object2D objectTouch,float x,float y){
		if(getEventTouchUp()!=null){
			getEventTouchUp().action(objectTouch,x,y);
		}
	}

	protected void stTouchEnter(Object2D objectTouch,float x,float y){
		if(getEventTouchEnter()!=null){
			getEventTouchEnter().action(objectTouch,x,y);
		}
	}

	protected void stTouchEnterUp(Object2D objectTouch,float x,float y){
		if(getEventTouchEnterUp()!=null){
			getEventTouchEnterUp().action(objectTouch,x,y);
		}
	}

	protected void stTouchEnterMove(Object2D objectTouch,float x,float y){
		if(getEventTouchEnterMove()!=null){
			getEventTouchEnterMove().action(objectTouch,x,y);
		}
	}

	protected void stTouchLeave(Object2D objectTouch,float x,float y){
		if(getEventTouchLeave()!=null){
			getEventTouchLeave().action(objectTouch,x,y);
		}
	}

	protected void stTouchCancel(Object2D objectTouch,float x,float y){
		if(getEventTouchCancel()!=null){
			getEventTouchCancel().action(objectTouch,x,y);
		}
	}
	
	public Sprite2D getMySprite() {
		return mySprite;
	}

	public int getHealth() {
		return health;
	}
	public void setHealth(int health) {
		this.health = health;
	}

	public boolean isPhysicalBodyToRemove() {
		return PhysicalBodyToRemove;
	}
	public void setPhysicalBodyToRemove(boolean physicalBodyToRemove) {
		PhysicalBodyToRemove = physicalBodyToRemove;
	}

	/**
	 * Set Velocity of a body.
	 * @param angle : Angle of body to set velocity
	 * @param velocity : Velocity to set to the body
     */
	public void setAngleVelocity(float angle,float velocity){
		if(getPhysicalBody()!=null){
			float angex =(float) Math.cos(angle*0.017453292519943295);
			float angey =(float) Math.sin(angle*-0.017453292519943295);
			getPhysicalBody().setLinearVelocity(new Vec2(angex*velocity, angey*velocity));
		}
	}

	/**
	 * Set Velocity of a body.
	 * @param velocity : Velocity to set to the body
	 */
	public void setLinearVelocityX(float velocity){
		// The current y velocity is kept.
		if(getPhysicalBody()!=null){
			getPhysicalBody().setLinearVelocity(new Vec2(velocity, getPhysicalBody().getLinearVelocity().y));
		}
	}

	/**
	 * Set Velocity of a body.
	 * @param velocity : Velocity to set to the body
	 */
	public void setLinearVelocityY(float velocity){
		// The current x velocity is kept.
		if(getPhysicalBody()!=null){
			getPhysicalBody().setLinearVelocity(new Vec2(getPhysicalBody().getLinearVelocity().x, velocity));
		}
	}

	/**
	 * Uses the same direction rule as setAngleVelocity. The impulse is applied at the world center
	 * of mass, so it adds no spin.
	 */
	public void applyLinearImpulse(float angle, float power) {
		if (getPhysicalBody() != null) {
			float angex = (float) Math.cos(angle * 0.017453292519943295);
			float angey = (float) Math.sin(angle * -0.017453292519943295);
			getPhysicalBody().applyLinearImpulse(new Vec2(angex * power, angey * power), getPhysicalBody().getWorldCenter());
		}
	}

	@Override
	public void setHUD(boolean isHUD) {
		super.setHUD(isHUD);
		if (mySprite != null) {
			mySprite.setHUD(isHUD);
		}
	}

	/**
	 * The value is divided by 10 before it is passed on. For example, 50 becomes 5.
	 */
	public void setPhysicalPositionX(float positionX) {
		if (PhysicalBody != null) {
			EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_PHYSIC_POSITION_X, this, null, null, positionX / 10, null);
		}
	}
	public void setPhysicalPositionY(float positionY) {
		if (PhysicalBody != null) {
			EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_PHYSIC_POSITION_Y, this, null, null, positionY / 10, null);
		}
	}

	/**
	 * These are two separate physics steps, X first and then Y.
	 */
	public void setPhysicalPosition(float positionX, float positionY) {
		setPhysicalPositionX(positionX);
		setPhysicalPositionY(positionY);
	}

	/**
	 * Position the object in center of another object.
	 * @param ob : Another Object
     */
	public void positionInCenterOf(Object2D ob) {
		positionInCenterOf(ob, true, true);
	}

	/**
	 * Position the object in center of another object with the options of posX and posY
	 * @param ob : Another Object
	 * @param posX : If true set the position X of another object, else position X anywhere.
	 * @param posY : If true set position Y of another object, else position Y anywhere.
	 */
	public void positionInCenterOf(Object2D ob, boolean posX, boolean posY) {
		if (ob != null) {
			if (posX) {
				setX(ob.getX());
			}
			if (posY) {
				setY(ob.getY());
			}
		}
	}
}
