/*
 * Tracks a camera window over the world, with its centre and size stored in percent units and
 * given back in pixels through the Tool conversions. setDistance sets the window size and
 * recentres it for the engine's ratio mode. The edge getters turn that window into pixel bounds,
 * which isInCamera tests against an object's box. A followed target and its offsets are also
 * stored here for other engine code to read, and each change of target triggers a physics step.
 */
package com.valrivo.enginex.camera;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.Tool;
import com.valrivo.enginex.object.Base2D;
import com.valrivo.enginex.physics.Physics;

public class Camera {

    private float screenWidth;
    private float screenHeight;
    private float screenX;
    private float screenY;
    /**
     * Defaults to 1, but the world size stays zero until setDistance is called.
     */
    private float distance=1f;
    private float worldWidth;
    private float worldHeight;
    private float worldX;
    private float worldY;
    private boolean followX;
    private boolean followY;
    private float relativeX;
    private  float relativeY;
    private Base2D myObjectTarget;

    /**
     * With afterPhysics set and the engine in ratio-width mode, the horizontal edge is converted
     * with the height-based conversion, which matches getWorldX; otherwise it uses the width-based
     * conversion.
     */
    public float getWorldLeft(boolean afterPhysics) {
        float left = (this.worldX - this.worldWidth/2f);
        if(afterPhysics){
            if(EngineX.isRatioWidth){
                left=Tool.percentToPixelHeight(left);
            }else{
                left=Tool.percentToPixelWidth(left);
            }
        }else{
            left=Tool.percentToPixelWidth(left);
        }

        return left;
    }
    public float getWorldRight(boolean afterPhysics){
        float right = (this.worldX + this.worldWidth/2f);
        if(afterPhysics){
            if(EngineX.isRatioWidth){
                right=Tool.percentToPixelHeight(right);
            }else{
                right=Tool.percentToPixelWidth(right);
            }
        }else{
            right=Tool.percentToPixelWidth(right);
        }

        return right;
    }
    /**
     * The vertical edges always use the height-based conversion, whatever the ratio mode.
     */
    public float getWorldTop(){
        float top = (this.worldY - this.worldHeight/2f);
        top=Tool.percentToPixelHeight(top);
        return top;
    }
    public float getWorldBottom(){
        float bottom = (this.worldY + this.worldHeight/2f);
        bottom=Tool.percentToPixelHeight(bottom);
        return bottom;
    }
    public float getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(float screenWidth) {
        this.screenWidth = screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(float screenHeight) {
        this.screenHeight = screenHeight;
    }

    public float getScreenX() {
        return screenX;
    }

    public void setScreenX(float screenX) {
        this.screenX = screenX;
    }

    public float getScreenY() {
        return screenY;
    }

    public void setScreenY(float screenY) {
        this.screenY = screenY;
    }

    public float getDistance() {
        return distance;
    }

    public void setMyObjectTarget(Base2D myObjectTarget) {
       this.setMyObjectTarget(myObjectTarget,true,true);
    }

    public void setMyObjectTarget(Base2D myObjectTarget,boolean followX,boolean followY) {
        this.setMyObjectTarget(myObjectTarget,followX,followY,0,0);
    }

    public void setMyObjectTarget(Base2D myObjectTarget,boolean followX,boolean followY,float relativeX,float relativeY) {
        // A null or HUD target only clears the target; the follow flags and offsets keep their
        // earlier values.
        if(myObjectTarget == null || myObjectTarget.isHUD()){
            this.myObjectTarget=null;
        }else {
            this.myObjectTarget = myObjectTarget;
            this.followX=followX;
            this.followY=followY;
            // Both offsets are stored multiplied by Physics.scaleFactorX.
            this.relativeX=Physics.scaleFactorX*relativeX;
            this.relativeY=Physics.scaleFactorX*relativeY;
        }
        // Runs on every call, including when the target is cleared.
        EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_RUN,null,null,null,0,null);
    }

    public Base2D getMyObjectTarget(){
        return this.myObjectTarget;
    }

    /**
     * In ratio-width mode the width is 100·ratioWidth·distance and the centre is half of each
     * size; for example ratioWidth 1.5 and distance 1 give 150 by 100, centred at 75, 50.
     */
    public void setDistance(float distance) {
        this.distance = distance;
        if(EngineX.isRatioWidth){
            this.setWorldWidth(100f*EngineX.getInstance().getRatioWidth()*distance);
            this.setWorldHeight(100f*distance);
            this.setWorldX((100f*EngineX.getInstance().getRatioWidth())/2f*distance);
            this.setWorldY(50f*distance);
        }else if(!EngineX.isRatioHeight){
            this.setWorldWidth(100f*distance);
            this.setWorldHeight(100f*distance);
            this.setWorldX(50f*distance);
            this.setWorldY(50f*distance);
        }
    }

    /**
     * Uses the same mode-dependent conversion as getWorldLeft(true).
     */
    public float getWorldX(){
        float result = 0;
        if(EngineX.isRatioWidth) {
            result = Tool.percentToPixelHeight(this.worldX);
        }else{
            result = Tool.percentToPixelWidth(this.worldX);
        }
        return result;

    }

    public void setWorldX(float worldX) {
        this.worldX = worldX;
    }

    public void moveWorldX(float worldX){
        this.setWorldX(this.worldX+worldX);
    }
    public void moveWorldY(float worldY){
        this.setWorldY(this.worldY+worldY);
    }
    public float getWorldY() {
        return Tool.percentToPixelHeight(this.worldY);
    }

    public void setWorldY(float worldY) {
        this.worldY = worldY;
    }

    /**
     * Returns the raw percent value, unlike the position and edge getters, which return pixels.
     */
    public float getWorldWidth() {
        return worldWidth;
    }

    private void setWorldWidth(float worldWidth) {
        if(EngineX.isRatioWidth){
            this.worldWidth=worldWidth;
        }else if(!EngineX.isRatioHeight){
            this.worldWidth=worldWidth;
        }
    }

    public float getWorldHeight() {
        return worldHeight;
    }

    private void setWorldHeight(float worldHeight) {
        this.worldHeight = worldHeight;
    }

    /**
     * The padding widens the range on both sides and the tests are strict; for example x 0 with
     * padding 5 passes a left edge of 3, since 5 > 3.
     */
    public boolean xIsInCamera(float x,float cameraLeft,float cameraRight,float padding){
        boolean result = true;
        if(x + padding > cameraLeft && x - padding < cameraRight){

        }else{
            result=false;
        }

        return result;
    }

    /**
     * HUD objects always count as visible, and outside ratio-width mode every object does; a box
     * that only touches an edge still counts as inside.
     */
    public boolean isInCamera(Base2D ob){
        boolean result = true;
        if(!ob.isHUD()){
            if(EngineX.isRatioWidth) {
                if (ob.getBoxRight() < this.getWorldLeft(true)) {
                    result = false;
                } else if (ob.getBoxLeft() > this.getWorldRight(true)) {
                    result = false;
                } else if (ob.getBoxTop() > this.getWorldBottom()) {
                    result = false;
                } else if (ob.getBoxBottom() < this.getWorldTop()) {
                    result = false;
                }
            }
        }

        return result;
    }

    public boolean isFollowX() {
        return followX;
    }

    public boolean isFollowY() {
        return followY;
    }

    public float getRelativeX() {
        return relativeX;
    }

    public float getRelativeY() {
        return relativeY;
    }
}
