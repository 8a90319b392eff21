/*
 * Holds the position, size, alignment and status shared by 2D objects, with x and y as the pixel
 * centre. x2 and y2 keep the coordinate as last given to setX or setY. setX and setY shift that
 * coordinate by half the size to find the centre for left or right and top or bottom alignment,
 * then rebuild the box through ObjectTool. Size setters convert from the engine's SizeWork unit
 * into pixels, then reapply x2 and y2 so alignment still holds. With a fixed left, right, top or
 * bottom mode, the edge taken before the resize is moved back into place afterwards.
 */
package com.valrivo.enginex.object;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.SizeWork;
import com.valrivo.enginex.Tool;

public class Base2D implements I2D{
    public static final int ALIGN_X_LEFT = 1;
    public static final int ALIGN_X_RIGHT = 3;
    /**
     * The centre value is shared by both axes, and the top and bottom values equal left and right,
     * so one alignment check serves either axis.
     */
    public static final int ALIGN_XY_CENTER = 2;

    public static final int ALIGN_Y_TOP = 1;
    public static final int ALIGN_Y_BOTTOM = 3;

    public static final int FIXED_POSITION_X_LEFT =1;
    public static final int FIXED_POSITION_X_RIGHT =3;
    public static final int FIXED_POSITION_X_CENTER =2;

    /**
     * The Y modes use 10, 20 and 30 instead of 1 to 3 so that notifyChangePositionFixed can handle
     * both axes in one switch.
     */
    public static final int FIXED_POSITION_Y_TOP =10;
    public static final int FIXED_POSITION_Y_BOTTOM =30;
    public static final int FIXED_POSITION_Y_CENTER =20;

    protected int alignX=ALIGN_XY_CENTER;
    protected int alignY=ALIGN_XY_CENTER;

    protected int fixedPositionModeX=FIXED_POSITION_X_CENTER;
    protected int fixedPositionModeY=FIXED_POSITION_Y_CENTER;

    protected float fixedPositionX;
    protected float fixedPositionY;

    /**
     * Off-screen defaults until setX and setY are called.
     */
    public float x=-1000;
    public float y=-1000;
    float boxLeft;
    float boxTop;
    float boxRight;
    float boxBottom;
    public float x2=-1000;
    public float y2=-1000;
    public float width=1;
    public float height=1;
    public float originalWidth=1;
    public float originalHeight=1;
    protected float xc;
    protected float yc;
    public float xRelative;
    public float yRelative;
    boolean following;
    Base2D objectFollowed;
    public boolean circlePhysics;
    protected boolean isHUD;
    private int type;
    private int mark;

    private int status=Constant.STATUS_OBJECT_CREATE;

    public int getType(){
        return this.type;
    }
    public void setType(int type){
        this.type=type;
    }

    public int getMark(){
        return this.mark;
    }
    public void setMark(int mark){
        this.mark=mark;
    }

    @Override
    public float getX(){
        return x;
    }
    /**
     * For example, with width 40 and left alignment, setX(100) stores x2 = 100 and a centre x of
     * 120.
     */
    @Override
    public void setX(float x){
        this.x2=x;
        if(this.alignX == ALIGN_X_LEFT){
            x+=this.width/2f;
        }else if(this.alignX == ALIGN_X_RIGHT){
            x-=this.width/2f;
        }
        this.x=x;
        ObjectTool.getInstance().createBox(this);
    }
    @Override
    public float getY(){
        return y;
    }
    @Override
    public void setY(float y){
        this.y2=y;
        if(this.alignY == ALIGN_Y_TOP){
            y+=this.height/2f;
        }else if(this.alignY == ALIGN_Y_BOTTOM){
            y-=this.height/2f;
        }
        this.y=y;
        ObjectTool.getInstance().createBox(this);
    }
    public float getX2(){
        return this.x2 ;
    }
    public void setX2(float x2){
        this.x2 = x2;
    }
    public float getY2(){
        return this.y2;
    }
    public void setY2(float y2){
        this.y2 = y2;
    }

    /**
     * The edge is read before the new width is applied, so notifyChangePositionFixed can bring
     * that edge back. For example, a fixed left edge at 90 stays at 90 when the width grows from
     * 20 to 40, because the centre moves from 100 to 110.
     */
    @Override
    public void setWidth(float width){
        this.originalWidth = width;
        float valuePrePost =0;
        int fixedPositionModeXac=0;
        if(this.fixedPositionModeX ==
        FIXED_POSITION_X_LEFT) {
            valuePrePost = this.getLeft();
            fixedPositionModeXac=FIXED_POSITION_X_LEFT;
        }else if(this.fixedPositionModeX ==
                FIXED_POSITION_X_RIGHT) {
            valuePrePost = this.getRight();
            fixedPositionModeXac=FIXED_POSITION_X_RIGHT;
        }
        // PIXEL stores the value as given, DP and PERCENT convert it to pixels, and any other unit
        // leaves width unchanged.
        if(EngineX.sizeWork.equals(SizeWork.PIXEL)){
            this.width = width;
        }else if(EngineX.sizeWork.equals(SizeWork.DP)){
            this.width = Tool.dpToPx(width);
        }else if(EngineX.sizeWork.equals(SizeWork.PERCENT)){
            this.width = Tool.percentToPixelWidth(width);
        }
        if(fixedPositionModeXac > 0){
            this.notifyChangePositionFixed(fixedPositionModeXac,valuePrePost);
        }
        ObjectTool.getInstance().createBox(this);
        // Reapplying x2 and y2 moves the centre so the aligned edge stays at the given coordinate
        // after the size change; line types skip this step.
        if(this.type != BaseSprite2D.XSPRITE_TYPE_LINE){
            this.setY(this.y2);
            this.setX(this.x2);
        }
    }
    @Override
    public float getWidth(){
        return width;
    }
    /**
     * Converts the pixel width back into the engine's SizeWork unit; in PIXEL mode it returns
     * width as is.
     */
    @Override
    public float getPercentWidth(){
        float result=width;
        if(EngineX.sizeWork.equals(SizeWork.DP)) {
            result = Tool.pxToDp(width);
        }else if(EngineX.sizeWork.equals(SizeWork.PERCENT)){
            result = Tool.pixelToPercentWidth(width);
        }
        return result;
    }
    /**
     * Works the same way as setWidth on the vertical axis, with the top or bottom edge fixed.
     */
    @Override
    public void setHeight(float height){
        this.originalHeight = height;
        float valuePrePost =0;
        int fixedPositionModeYac=0;
        if(this.fixedPositionModeY ==
                FIXED_POSITION_Y_TOP) {
            valuePrePost = this.getTop();
            fixedPositionModeYac=FIXED_POSITION_Y_TOP;
        }else if(this.fixedPositionModeY ==
                FIXED_POSITION_Y_BOTTOM) {
            valuePrePost = this.getBottom();
            fixedPositionModeYac=FIXED_POSITION_Y_BOTTOM;
        }
        if(EngineX.sizeWork.equals(SizeWork.PIXEL)){
            this.height = height;
        }else if(EngineX.sizeWork.equals(SizeWork.DP)){
            this.height = Tool.dpToPx(height);
        }else if(EngineX.sizeWork.equals(SizeWork.PERCENT)){
            this.height = Tool.percentToPixelHeight(height);
        }
        if(fixedPositionModeYac>0){
            this.notifyChangePositionFixed(fixedPositionModeYac,valuePrePost);
        }
        ObjectTool.getInstance().createBox(this);
        if(this.type != BaseSprite2D.XSPRITE_TYPE_LINE){
            this.setY(this.y2);
            this.setX(this.x2);
        }
    }
    @Override
    public float getHeight(){
        return height;
    }
    @Override
    public float getPercentHeight(){
        float result=height;
        if(EngineX.sizeWork.equals(SizeWork.DP)) {
            result = Tool.pxToDp(height);
        }else if(EngineX.sizeWork.equals(SizeWork.PERCENT)){
            result = Tool.pixelToPercentHeight(height);
        }
        return result ;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The four edges come from the centre and the full pixel size, whatever the alignment.
     */
    @Override
    public float getLeft(){
        return this.x - this.width/2f;
    }
    @Override
    public float getRight(){
        return this.x + this.width/2f;
    }
    @Override
    public float getTop(){
        return this.y - this.height/2f;
    }
    @Override
    public float getBottom(){
        return this.y + this.height/2f;
    }

    /**
     * These three only change the status code; acting on that code is left to whatever reads
     * getStatus.
     */
    public void remove(){
        this.setStatus(Constant.STATUS_OBJECT_REMOVE);
    }
    public void disable(){
        this.setStatus(Constant.STATUS_OBJECT_INACTIVE);
    }
    public void enable(){
        this.setStatus(Constant.STATUS_OBJECT_ACTIVE);
    }

    public boolean isHUD(){
        return this.isHUD;
    }

    public void setHUD(boolean isHUD) {
        this.isHUD = isHUD;
    }

    public void followObject(Base2D object,float xRelative,float yRelative){
        this.following=true;
        this.objectFollowed=object;
        this.xRelative=xRelative;
        this.yRelative=yRelative;
    }
    public void cancelFollow(){
        this.objectFollowed=null;
        this.following=false;
    }

    public Base2D getObjectFollowed() {
        return objectFollowed;
    }

    public boolean isFollowing() {
        return following;
    }

    public boolean isCirclePhysics() {
        return circlePhysics;
    }

    public int getFixedPositionModeX() {
        return fixedPositionModeX;
    }

    public int getFixedPositionModeY() {
        return fixedPositionModeY;
    }

    /**
     * Records the current left edge, right edge or centre as fixedPositionX; values that match no
     * mode are ignored.
     */
    public void setFixedPositionModeX(int fixedPositionModeX) {
        switch (fixedPositionModeX){
            case FIXED_POSITION_X_LEFT:{
                this.fixedPositionModeX=fixedPositionModeX;
                this.fixedPositionX = this.getLeft();
            }break;
            case FIXED_POSITION_X_RIGHT:{
                this.fixedPositionModeX=fixedPositionModeX;
                this.fixedPositionX = this.getRight();
            }break;
            case FIXED_POSITION_X_CENTER:{
                this.fixedPositionModeX=fixedPositionModeX;
                this.fixedPositionX = this.getX();
            }break;
        }
    }

    /**
     * Unlike the X setter, this records no reference coordinate, and values that match no mode are
     * ignored.
     */
    public void setFixedPositionModeY(int fixedPositionModeY) {
        switch (fixedPositionModeY){
            case FIXED_POSITION_Y_BOTTOM:{
                this.fixedPositionModeY=fixedPositionModeY;
            }break;
            case FIXED_POSITION_Y_CENTER:{
                this.fixedPositionModeY=fixedPositionModeY;
            }break;
            case FIXED_POSITION_Y_TOP:{
                this.fixedPositionModeY=fixedPositionModeY;
            }break;
        }
    }
    /**
     * fixedPoint is the edge taken before the resize; the centre is moved by the distance that
     * edge drifted, and an unchanged edge leaves the centre alone.
     */
    private void notifyChangePositionFixed(int fixedPositionMode,float fixedPoint){
        switch (fixedPositionMode){
            case FIXED_POSITION_X_LEFT:{
                if(this.getLeft() > fixedPoint){
                    // alignedCoordinate undoes the shift setX will add, so x2 holds the aligned
                    // coordinate and the later setX(x2) in setWidth gives the same centre.
                    this.setX(this.alignedCoordinate(this.alignX, this.getX()-(this.getLeft()-fixedPoint), this.width));
                }else if(this.getLeft() < fixedPoint){
                    this.setX(this.alignedCoordinate(this.alignX, this.getX()+(fixedPoint-this.getLeft()), this.width));
                }
            }break;
            case FIXED_POSITION_X_RIGHT:{
                if(this.getRight() > fixedPoint){
                    this.setX(this.alignedCoordinate(this.alignX, this.getX()-(this.getRight()-fixedPoint), this.width));
                }else if(this.getRight() < fixedPoint){
                    this.setX(this.alignedCoordinate(this.alignX, this.getX()+(fixedPoint-this.getRight()), this.width));
                }
            }break;
            case FIXED_POSITION_X_CENTER:{
               //NA
            }break;
            case FIXED_POSITION_Y_TOP:{
                if(this.getTop() > fixedPoint){
                    this.setY(this.alignedCoordinate(this.alignY, this.getY()-(this.getTop()-fixedPoint), this.height));
                }else if(this.getTop() < fixedPoint){
                    this.setY(this.alignedCoordinate(this.alignY, this.getY()+(fixedPoint-this.getTop()), this.height));
                }
            }break;
            case FIXED_POSITION_Y_BOTTOM:{
                if(this.getBottom() > fixedPoint){
                    this.setY(this.alignedCoordinate(this.alignY, this.getY()-(this.getBottom()-fixedPoint), this.height));
                }else if(this.getBottom() < fixedPoint){
                    this.setY(this.alignedCoordinate(this.alignY, this.getY()+(fixedPoint-this.getBottom()), this.height));
                }
            }break;
            case FIXED_POSITION_Y_CENTER:{
                // NA
            }break;
        }
    }
    /**
     * The coordinate that setX or setY takes for the given centre, so that their alignment shift
     * lands on it. ALIGN_Y_TOP and ALIGN_Y_BOTTOM share the values of ALIGN_X_LEFT and ALIGN_X_RIGHT.
     */
    private float alignedCoordinate(int align, float centre, float size){
        // For example, with left alignment, a centre of 110 and a size of 40, this returns 90, and
        // setX(90) adds 20 to put the centre back at 110.
        if(align == ALIGN_X_LEFT){
            return centre - size/2f;
        }else if(align == ALIGN_X_RIGHT){
            return centre + size/2f;
        }
        return centre;
    }
    public float getXc() {
        return xc;
    }
    public float getYc() {
        return yc;
    }
    /**
     * The box getters also store the computed edge in the matching box field.
     */
    public float getBoxLeft(){
        float sizeHalf=this.width/2f;
        this.boxLeft=this.x-sizeHalf;
        return this.boxLeft;
    }
    public float getBoxTop(){
        float sizeHalf=this.height/2f;
        this.boxTop=this.y-sizeHalf;
        // When the object is wider than tall, the vertical half-size becomes width·ratioHeight/2
        // instead. For example, width 40 and ratioHeight 0.5 give a half-size of 10, measured from
        // yc for line types and from y for others.
        if(this.width > this.height){
            sizeHalf=this.width*EngineX.getInstance().getRatioHeight()/2f;
            if(this.getType() == BaseSprite2D.XSPRITE_TYPE_LINE){
                this.boxTop=this.yc-sizeHalf;
            }else {
                this.boxTop = this.y - sizeHalf;
            }
        }
        return this.boxTop;
    }
    public float getBoxRight(){
        float sizeHalf=this.width/2f;
        this.boxRight=this.x+sizeHalf;
        return this.boxRight;
    }
    public float getBoxBottom(){
        float sizeHalf=this.height/2f;
        this.boxBottom=this.y+sizeHalf;
        if(this.width > this.height){
            sizeHalf=this.width*EngineX.getInstance().getRatioHeight()/2f;
            if(this.getType() == BaseSprite2D.XSPRITE_TYPE_LINE){
                this.boxBottom=this.yc+sizeHalf;
            }else {
                this.boxBottom=this.y+sizeHalf;
            }
        }
        return this.boxBottom;
    }

    public int getAlignX() {
        return alignX;
    }

    /**
     * Reapplying the stored coordinates moves the centre to suit the new alignment; for example,
     * x2 = 100 with width 40 moves from a centre of 100 to 120 when changed to left alignment.
     */
    public void setAlignX(int alignX) {
        this.alignX = alignX;
        if(this.type != BaseSprite2D.XSPRITE_TYPE_LINE) {
            this.setX(this.x2);
            this.setY(this.y2);
        }
    }

    public int getAlignY() {
        return alignY;
    }

    public void setAlignY(int alignY) {
        this.alignY = alignY;
        if(this.type != BaseSprite2D.XSPRITE_TYPE_LINE) {
            this.setX(this.x2);
            this.setY(this.y2);
        }
    }
}
