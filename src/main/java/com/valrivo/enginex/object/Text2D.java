/*
 * Lays out a single line of bitmap-font text as a sprite whose position is an anchor point rather
 * than a top-left corner. Width and height come from the GLText registered under the font name,
 * scaled by sizeScaleFont. setX/setY keep the requested anchor in x2/y2 and shift the drawn x/y by
 * the alignment. Every change to text, scale, alignment or background recomputes the size and then
 * re-applies x2/y2, so the anchor holds while the box moves. An optional background sprite copies
 * the size and the center. Per-edge limits are stored here as plain values with on/off flags.
 */
package com.valrivo.enginex.object;

import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.text.GLText;

public class Text2D extends BaseSprite2D{
    private String font;
    /**
     * Multiplier on the font's glyph widths and cell height; 1 draws at the font's own size.
     */
    private float sizeScaleFont=1;
    private Sprite2D background;
    private String text="";
    
    
    /**
     * Only alignment values 1 to 3 are accepted; any other value keeps the inherited
     * alignX/alignY. Each construction registers this object with the engine's text tool under the
     * font name.
     */
    public Text2D(String font,int alignX,int alignY){
        setColored(true);
        if(alignX>0 && alignX<4){
            this.alignX=alignX;
        }
        if(alignY>0 && alignY<4){
            this.alignY=alignY;
        }
        this.font=font;
        setType(TEXT2D_TYPE_BASIC);
        EngineX.getInstance().getTextTool().addText(this, font);
    }
    public Text2D(String font){
        this(font,1);
    }
    /**
     * A single align argument sets the horizontal alignment with vertical alignment 1; the
     * one-argument form passes 1 for both.
     */
    public Text2D(String font,int align){
        this(font,align,1);
    }
    public void positionInCenterOf(BaseSprite2D ob){
        positionInCenterOf(ob, true, true);
    }
    /**
     * A Text2D target copies its getX/getY directly. Any other target has half of this text's
     * width/height subtracted from its coordinates. setX/setY then apply this text's own alignment
     * on top, and a null target is ignored.
     */
    public void positionInCenterOf(BaseSprite2D ob,boolean  postX,boolean postY ){
        if(ob!=null){
            if(ob instanceof Text2D){
                if(postX ){
                    setX(ob.getX());
                }
                if(postY){
                    setY(ob.getY());
                }
            }else{
                if(postX){
                    setX(ob.getX()-width/2);
                }
                if(postY ){
                    setY(ob.getY()-height/2);
                }
            }
        }
    }
    
    public String getText() {
        return text;
    }

    /**
     * Size must be recomputed before re-applying the stored anchor so the alignment offset uses
     * the new width. For example, with center alignment and anchor 100, width 40 gives x=80; a
     * longer text of width 60 moves x to 70.
     */
    public void setText(String text) {
        this.text = text;
        calculateWidth(sizeScaleFont);
        calculateHeight(sizeScaleFont);
        setX(x2);
        setY(y2);
    }
    public void setText(long text) {
        
        // Numbers are converted with string concatenation, so 42 becomes "42".
        setText(""+text);
    }
    
    public String getFont() {
        return font;
    }
    
    /**
     * Only the name changes; size and position keep the old font's metrics until the next setText,
     * scale, alignment or background change.
     */
    public void setFont(String font) {
        this.font = font;
    }

    public float getSizeScaleFont() {
        return sizeScaleFont;
    }
    /**
     * Takes the scale as a parameter so setSizeScaleFont can measure before storing the field. If
     * the font is not registered or the text is null, width keeps its previous value.
     */
    private void calculateWidth(float sizeScaleFont){
        GLText glt=EngineX.getInstance().getTextTool().getFonts().get(getFont());
        float widthx=0;
        float letterX=0;
        if(glt!=null && text!=null){
            float resto;
            for (int i = 0; i < text.length(); i++) {
                widthx+=(glt.cellWidth+glt.spaceX)*sizeScaleFont;
                // Each character adds its own glyph width plus the font's spacing, both scaled.
                // For example, at scale 2, glyphs of 5 and 7 with spacing 1 give a width of
                // 2*(6+8)=28.
                letterX+=(glt.charWidths[glt.getIndexChar(text.charAt(i))]+glt.spaceX)*sizeScaleFont;
                resto=glt.cellWidth-letterX;
                widthx-=resto;
            }
            width=letterX;
            if(background!=null){
                background.width=width;
            }
        }
       
       
    }
    /**
     * Height is one font cell times the scale, independent of the text. An unregistered font sets
     * the height to 0.
     */
    private void calculateHeight(float sizeScaleFont) {
       GLText glt=EngineX.getInstance().getTextTool().getFonts().get(getFont());
       float heightx=0;
       if(glt!=null ){
            heightx=glt.cellHeight*sizeScaleFont; 
       }
       height=heightx;
       if(background!=null){
           background.height=height;
       }
    }
    /**
     * Measures with the new value before storing it, then re-applies the anchor so aligned text
     * stays anchored while it grows or shrinks.
     */
    public void setSizeScaleFont(float sizeScaleFont) {
        calculateWidth(sizeScaleFont);
        calculateHeight(sizeScaleFont);
        setX(x2);
        setY(y2);
        this.sizeScaleFont = sizeScaleFont;
    }
    /**
     * @return the alignX
     */
    public int getAlignX() {
        return alignX;
    }

    /**
     * @param alignX the alignX to set
     */
    public void setAlignX(int alignX) {
        // Unlike the constructor, any value is accepted here; a value matching neither the center
        // nor the right constant leaves x unshifted.
        this.alignX = alignX;
        calculateWidth(sizeScaleFont);
        calculateHeight(sizeScaleFont);
        setX(x2);
        setY(y2);
    }

    /**
     * @return the alignY
     */
    public int getAlignY() {
        return alignY;
    }

    /**
     * @param alignY the alignY to set
     */
    public void setAlignY(int alignY) {
        this.alignY = alignY;
        calculateWidth(sizeScaleFont);
        calculateHeight(sizeScaleFont);
        setX(x2);
        setY(y2);
    }

    @Override
    public void setX(float x) {
        // The unshifted value is kept in x2 so later size changes can re-derive x from the same
        // anchor.
        this.x2=x;
        if(alignX==ALIGN_XY_CENTER ){
            x-=width/2;
        }else if(alignX==ALIGN_X_RIGHT){
            x-=width;
        }
        this.x=x;
        if(background!=null){
            // The background's x follows the text's horizontal center, using the x just set.
            background.x=getCenterX();
        }
    }

    @Override
    public void setY(float y) {
        // Mirrors setX: center subtracts half the height, bottom subtracts the full height, and
        // anything else uses y as the top.
        this.y2=y;
        if(alignY==ALIGN_XY_CENTER ){
            y-=height/2;
        }else if(alignY==ALIGN_Y_BOTTOM){
            y-=height;
        }
        this.y=y;
        if(background!=null){
            background.y=getCenterY();
        }
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width); 
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height); 
    }

    /**
     * The edge and center getters use the shifted x/y and the current size, not the x2/y2 anchor.
     */
    public float getTop(){
        return y;
    }
    public float getBottom(){
        return y+height;
    }
    public float getLeft(){
        return x;
    }
    public float getRight(){
        return x+width;
    }
    public float getCenterX(){
        return x+(width/2);
    }
    public float getCenterY(){
        return y+(height/2);
    }

    /**
     * @return the background
     */
    public Sprite2D getBackground() {
        return background;
    }

    /**
     * @param background the background to set
     */
    public void setBackground(Sprite2D background) {
        // The new background takes this text's size and center at once through the recompute and
        // the anchor re-apply.
        this.background = background;
        calculateHeight(sizeScaleFont);
        calculateWidth(sizeScaleFont);
        setX(x2);
        setY(y2);
    }
    
    /**
     * Limite Left; 
     */
    private float limitLeft;
    private float limitRight;
    private float limitTop;
    private float limitBottom;
    private boolean limitTopActivated;
    private boolean limitBottomActivated;
    private boolean limitLeftActivated;
    private boolean limitRightActivated;
    
    /**
     * Each limit setter stores its bound and turns its flag on. A cancel clears only the flag, so
     * the getter still returns the last bound.
     */
    public void limitLeft(float limitLeft) {
        this.limitLeftActivated =true;
        this.limitLeft = limitLeft;
    }
    public void limitRight(float limitRight) {
        this.limitRightActivated =true;
        this.limitRight = limitRight;
    }
    public void limitTop(float limitTop) {
        this.limitTopActivated =true;
        this.limitTop = limitTop;
    }
    public void limitBottom(float limitBottom) {
        this.limitBottomActivated =true;
        this.limitBottom = limitBottom;
    }
    public void cancelLimitLeft(){
        limitLeftActivated=false;
    }
    public void cancelLimitRight(){
        limitRightActivated=false;
    }
    
    public void cancelLimitTop(){
        limitTopActivated=false;
    }
    
    public void cancelLimitBottom(){
        limitBottomActivated=false;
    }

    public float getLimitLeft() {
        return limitLeft;
    }

    public float getLimitRight() {
        return limitRight;
    }

    public float getLimitTop() {
        return limitTop;
    }

    public float getLimitBottom() {
        return limitBottom;
    }

    public boolean isLimitTopActivated() {
        return limitTopActivated;
    }

    public boolean isLimitBottomActivated() {
        return limitBottomActivated;
    }

    public boolean isLimitLeftActivated() {
        return limitLeftActivated;
    }

    public boolean isLimitRightActivated() {
        return limitRightActivated;
    }


    
}
