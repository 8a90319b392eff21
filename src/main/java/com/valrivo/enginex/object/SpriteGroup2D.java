/*
 * Holds the SpriteGroupPart2D pieces built from one tile source; the constructor marks it as the
 * basic tile type and registers it with the engine's tile tool under an empty key.
 */
package com.valrivo.enginex.object;

import com.valrivo.enginex.EngineX;

import java.util.ArrayList;
import java.util.List;

public class SpriteGroup2D extends BaseSprite2D {
    private String myTileSource;
    private List<SpriteGroupPart2D> sprites=new ArrayList<SpriteGroupPart2D>();
    public SpriteGroup2D(String myTileSource) {
        setType(TYLE_TYPE_BASIC);
        this.myTileSource = myTileSource;
        EngineX.getInstance().getTileTool().addTile(this,"");
    }

    public String getMyTileSource() {
        return myTileSource;
    }

    public List<SpriteGroupPart2D> getSprites() {
        return sprites;
    }

    public void addSpriteGroupPart(SpriteGroupPart2D sprite){
        sprites.add(sprite);
    }
}
