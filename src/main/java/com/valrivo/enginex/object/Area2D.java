/*
 * An attack or damage rectangle tied to an object, given in pixel edges. It adds itself to the
 * engine's area list when built and takes itself out in remove. draw keeps a debug sprite sized
 * and placed to match the current edges.
 */
package com.valrivo.enginex.object;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.Tool;
import com.valrivo.enginex.sprite.SpriteTool;

public class Area2D {

    public static final int AREA_TYPE_ATK = 1;
    public static final int AREA_TYPE_DMG = 2;

    /**
     * Every edge starts at -Float.MAX_VALUE, so an area whose edges were never set draws with zero
     * width and height.
     */
    public float left =-Float.MAX_VALUE;
    public float top =-Float.MAX_VALUE;
    public float right =-Float.MAX_VALUE;
    public float bottom =-Float.MAX_VALUE;

    public boolean active = true;
    public int type = 0;
    public Object2D object = null;
    public Sprite2D areaDraw = null;

    public Area2D(int type,Object2D obj){
        this.type=type;
        this.object=obj;
        EngineX.getInstance().getEngineTool().actionListXArea(EngineX.getInstance().getAreas(),Constant.ACTION_LIST_ADD,this,0L,0,0);
    }
    /**
     * Also registers itself, as an attack area with no owner.
     */
    private Area2D(){
        this(AREA_TYPE_ATK,null);
    }

    /**
     * The sprite is built once, with the highest z-index so it is drawn above other sprites. Later
     * calls only recolour it, resize it and move it.
     */
    public void draw(){
        if(this.areaDraw == null){
            this.areaDraw = new Sprite2D();
            this.areaDraw.setzIndex(Integer.MAX_VALUE);
            if(this.type == AREA_TYPE_ATK) {
                SpriteTool.getInstance().convertToRect(this.areaDraw, 0xFF0000FF);
            }else{
                SpriteTool.getInstance().convertToRect(this.areaDraw, 0xFFFF0000);
            }
            this.areaDraw.setColored(true);
        }
        if(this.type == AREA_TYPE_ATK) {
            this.areaDraw.changeColor(0xFF0000FF);
        }else{
            this.areaDraw.changeColor(0xFFFF0000);
        }
        // An inactive area is drawn grey, whatever its type.
        if(!this.active){
            this.areaDraw.changeColor(0xFF888888);
        }
        this.areaDraw.setWidth(Tool.pixelToPercentWidth(this.right-this.left));
        this.areaDraw.setHeight(Tool.pixelToPercentHeight(this.bottom-this.top));
        // The edges are in pixels, so the size is converted to percent while the position is given
        // as the pixel midpoint.
        this.areaDraw.setX((this.right+this.left)/2);
        this.areaDraw.setY((this.bottom+this.top)/2);
        this.areaDraw.setAlpha(EngineX.transparentArea);
    }
    public void active(){
        this.active=true;
    }
    public void remove(){
        if(this.areaDraw != null){
            this.areaDraw.remove();
        }
        try {
            // A failure to unregister is reported through addError rather than thrown, after the
            // debug sprite has already been removed.
            EngineX.getInstance().getEngineTool().actionListXArea(EngineX.getInstance().getAreas(), Constant.ACTION_LIST_REMOVE, this, 0L, 0, 0);
        }catch(Exception e){
            EngineX.getInstance().addError("EngineX","remove {Area2D}","",e,true,false);
        }
    }
}
