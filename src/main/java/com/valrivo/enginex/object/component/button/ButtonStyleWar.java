/*
 * Builds a button from four sprites: a centered text label, a background image, and a line image
 * above and below the text. The lines and the button's own bounds are sized to twice the label's
 * percent width and placed from the label's top, bottom and center. Touch callbacks swap the
 * background bitmap between two images. Visibility, remove, enable and disable are forwarded to
 * each of the four parts, and oneSizeWidth sets a group of buttons to the width of the widest
 * label.
 */
package com.valrivo.enginex.object.component.button;

import com.valrivo.enginex.Tool;
import com.valrivo.enginex.object.BaseSprite2D;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.object.Text2D;
import com.valrivo.enginex.sprite.SpriteTool;

public class ButtonStyleWar extends Object2D {
   private String srcBg1;
    private String srcBg2;
    private Text2D textBtn;
    private Sprite2D bgText;
    private Sprite2D lineUp;
    private Sprite2D lineDown;

    /**
     * Sizes and positions are in screen percent. The label is layered at zIndex+2, the lines at
     * zIndex+1 and the background at zIndex.
     */
    public ButtonStyleWar(String text,float textScaleFontSize,int textColor,String imageUp,float imageUpHeightPercent,String imageDown,float imageDownHeightPercent,String imageBg1,String imageBg2,float xPercent,float yPercent,int zIndex){
        
        srcBg1=imageBg1;
        srcBg2=imageBg2;
       
       
        // The label uses font "F_SYSTEM" with alignment value 2 horizontally and 1 vertically.
        textBtn=new Text2D("F_SYSTEM", 2);
        // The anchor is set before scale and text, and setText re-applies it with the final width,
        // so this order still places the label correctly.
        textBtn.setX(Tool.percentToPixelWidth(xPercent));
        textBtn.setY(Tool.percentToPixelHeight(yPercent));
        textBtn.setSizeScaleFont(textScaleFontSize);
        textBtn.changeColor(textColor);
        textBtn.setzIndex(zIndex+2);
        textBtn.setText(text+"");
        
        bgText=new Sprite2D();
        SpriteTool.getInstance().convertToBitmap(bgText,imageBg1);
        bgText.setzIndex(zIndex);
        
        lineUp=new Sprite2D();
        SpriteTool.getInstance().convertToBitmap(lineUp, imageUp);
        // Line heights are taken as given percents, while their widths track the label.
        lineUp.setHeight(imageUpHeightPercent);
        lineUp.setWidth(textBtn.getPercentWidth()*2);
        lineUp.setY(textBtn.getTop());
        lineUp.setX(textBtn.getCenterX());
        lineUp.setzIndex(zIndex+1);
        
        
        lineDown=new Sprite2D();
        SpriteTool.getInstance().convertToBitmap(lineDown, imageDown);
        lineDown.setHeight(imageDownHeightPercent);
        lineDown.setWidth(textBtn.getPercentWidth()*2);
        lineDown.setY(textBtn.getBottom());
        lineDown.setX(textBtn.getCenterX());
        lineDown.setzIndex(zIndex+1);
        
        // The button's hit area matches the label's height and the lines' doubled width, and is
        // centered on the label.
        setHeight(textBtn.getPercentHeight());
        setWidth(textBtn.getPercentWidth()*2);
        setY(textBtn.getCenterY());
        setX(textBtn.getCenterX());
        // Only the background sprite is linked through connectSprite; the lines and label are
        // managed by the overrides below.
        connectSprite(bgText);
        
    }
    
     /**
      * The default margin of 2 matches the doubling used in the constructor and resize.
      */
     public static void oneSizeWidth(ButtonStyleWar ...btns){
        oneSizeWidth(2, btns);
    }
    /**
     * Each element must be non-null; an empty array does nothing. For example, labels 10 and 14
     * percent wide with margin 2 set every button and its lines to 28. Positions are not
     * recomputed, so the lines keep their previous x.
     */
    public static void oneSizeWidth(float sizeMargin,ButtonStyleWar ...btns){
        if(btns!=null ){
            float maxWidth=0;
            for (int i = 0; i < btns.length; i++) {
                if(btns[i].getText().getPercentWidth()>maxWidth){
                    maxWidth=btns[i].getText().getPercentWidth();
                }
            }
            for (int i = 0; i < btns.length; i++) {
                btns[i].setWidth(maxWidth*sizeMargin);
                btns[i].lineUp.setWidth(maxWidth*sizeMargin);
                btns[i].lineDown.setWidth(maxWidth*sizeMargin);
            }
        }
    }
    @Override
    protected void stTouchCancel(Object2D myself, float areaX, float areaY) {
        SpriteTool.getInstance().convertToBitmap(bgText,srcBg1);
        super.stTouchCancel(myself, areaX, areaY);
    }
    
    @Override
    protected void stTouchDown(Object2D myself, float areaX, float areaY) {
        SpriteTool.getInstance().convertToBitmap(bgText,srcBg2);
        super.stTouchDown(myself, areaX, areaY);
    }

    @Override
    protected void stTouchEnter(Object2D myself, float areaX, float areaY) {
        SpriteTool.getInstance().convertToBitmap(bgText,srcBg2);
        super.stTouchEnter(myself, areaX, areaY);
    }

    @Override
    protected void stTouchLeave(Object2D myself, float areaX, float areaY) {
        SpriteTool.getInstance().convertToBitmap(bgText,srcBg1);
        super.stTouchLeave(myself, areaX, areaY);
    }

    @Override
    protected void stTouchUp(Object2D myself, float areaX, float areaY) {
        SpriteTool.getInstance().convertToBitmap(bgText,srcBg1);
        super.stTouchUp(myself, areaX, areaY);
    }

    @Override
    protected void stTouchEnterUp(Object2D myself, float areaX, float areaY) {
        SpriteTool.getInstance().convertToBitmap(bgText,srcBg1);
        super.stTouchEnterUp(myself, areaX, areaY);
    }
    public void setText(String text){
        setText(text, true);
    }
    /**
     * With resize false, the label changes but the lines and the button bounds keep their old
     * size, for example when a group was widened by oneSizeWidth.
     */
    public void setText(String text, boolean resize){
        if(textBtn!=null){
            textBtn.setText(text);
            if(resize ){
                resize();
            }
        }
    }

    /**
     * Repeats the constructor's layout from the label's current geometry; the lines and the label
     * must already exist.
     */
    private void resize() {
        lineUp.setWidth(textBtn.getPercentWidth()*2);
        lineUp.setY(textBtn.getTop());
        lineUp.setX(textBtn.getCenterX());
        
        lineDown.setWidth(textBtn.getPercentWidth()*2);
        lineDown.setY(textBtn.getBottom());
        lineDown.setX(textBtn.getCenterX());
        
        setHeight(textBtn.getPercentHeight());
        setWidth(textBtn.getPercentWidth()*2);
        setY(textBtn.getCenterY());
        setX(textBtn.getCenterX());
    }
    public Text2D getText(){
        return textBtn;
    }
    
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible); 
        if(lineUp!=null)lineUp.setVisible(visible);
        if(lineDown!=null)lineDown.setVisible(visible);
        if(bgText!=null)bgText.setVisible(visible);
        if(textBtn!=null)textBtn.setVisible(visible);
    }
    
    public BaseSprite2D[] getAllSprites(){
        // The array holds the background, the two lines and the label, in that order.
        return new BaseSprite2D[]{bgText,lineUp,lineDown,textBtn};
    }
    @Override
    public void remove() {
        // The parent object is removed first, then each part that exists.
        super.remove(); 
        if(lineUp!=null)lineUp.remove();;
        if(lineDown!=null)lineDown.remove();
        if(bgText!=null)bgText.remove();
        if(textBtn!=null)textBtn.remove();
    }

    @Override
    public void disable() {
        super.disable(); 
        if(lineUp!=null)lineUp.disable();
        if(lineDown!=null)lineDown.disable();
        if(bgText!=null)bgText.disable();
        if(textBtn!=null)textBtn.disable();
    }

    @Override
    public void enable() {
        super.enable(); 
        if(lineUp!=null)lineUp.enable();
        if(lineDown!=null)lineDown.enable();
        if(bgText!=null)bgText.enable();
        if(textBtn!=null)textBtn.enable();
    }

}
