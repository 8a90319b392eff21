/*
 * Wraps one tile-sheet texture and a sprite batch that share a shader program, and draws sprite
 * groups with it. The constructor looks up the uniforms, load decodes the sheet and cuts one
 * texture region per tile area, and each frame calls begin, then draw for each group, then end.
 * draw turns each sprite's world or HUD position into a translation in its model matrix and queues
 * it on the batch. drawPre only stores each sprite's half-size corner offsets.
 */
package com.valrivo.enginex.tile;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.camera.Camera;
import com.valrivo.enginex.object.SpriteGroup2D;
import com.valrivo.enginex.object.SpriteGroupPart2D;
import com.valrivo.enginex.sprite.ResourceTileBitmap;
import com.valrivo.enginex.sprite.TileArea;
import com.valrivo.enginex.text.SpriteBatch;
import com.valrivo.enginex.text.TextureHelper;
import com.valrivo.enginex.text.TextureRegion;
import com.valrivo.enginex.text.programs.Program;

import java.io.InputStream;
import java.util.List;

public class GLTile {
	
	/**
	 * Tiles per batch.
	 */
	public static final int  CHAR_BATCH_SIZE = 48;   

	/**
	 * Source of the tile areas, read once in the constructor.
	 */
	private ResourceTileBitmap       resourceTileBitmap;
	/**
	 * Tile areas in sheet order; a tile's list index is also its index into tilesRgn.
	 */
	private List<TileArea> tiles;
	public boolean   isLoaded = false; 
	SpriteBatch      batch; 
	/**
	 * One region per tile area, filled by load; sized in the constructor so it already matches
	 * tiles.
	 */
	TextureRegion    tilesRgn[]; 
	  TextureRegion textureRgn;

    /** This is a handle to our texture data. */
	int textureId; 
    AssetManager assets; 
    
    /** Program used to draw the tiles. */
    private Program mProgram;
    
    /** These will be used to pass in the color. */
	private int mColorHandle;
	private int mVColorHandle;
 
    /** This will be used to pass in the texture. */
    private int mTextureUniformHandle;
 

	public GLTile(Program  program , AssetManager assets, ResourceTileBitmap resourceTileBitmap    ){ 
		this.resourceTileBitmap = resourceTileBitmap;
		this.tiles          = resourceTileBitmap.getTileAreas();
		this.assets         = assets;
		batch               = new SpriteBatch(CHAR_BATCH_SIZE, program );
		tilesRgn            = new TextureRegion[tiles.size()];
		// Stays -1 until load uploads the texture, so drawing before a successful load binds no
		// real texture.
		textureId           = -1; 
	    mProgram=program;
	    
	    // The program must already be linked, as TileTool does by calling init before building a
	    // GLTile; uniform locations are read once here and reused every frame.
	    mColorHandle   = GLES20.glGetUniformLocation(mProgram.getHandle(), "u_Color");
	    mVColorHandle       = GLES20.glGetUniformLocation(mProgram.getHandle(), "vBColor");
         
        // This will be used to pass in the texture.
        mTextureUniformHandle = GLES20.glGetUniformLocation(mProgram.getHandle(), "u_Texture");
        	
		
	}

	public boolean load(String pathTile) {
		try {
			// load the texture, determine size and calculate all
			// TextureRegions
			BitmapFactory.Options op = new BitmapFactory.Options();
			// ARGB_8888 keeps a full 8-bit alpha channel, which the alpha blending set in initDraw
			// relies on.
			op.inPreferredConfig = Bitmap.Config.ARGB_8888;
			InputStream in = assets.open(pathTile);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, op);
			in.close();

			int srcWidth = bitmap.getWidth();
			int srcHeight = bitmap.getHeight();

			// load texture
		    textureId = TextureHelper.loadTexture(bitmap);  

		    // Each region gets the full bitmap size with one tile's left, top, width and height,
		    // so a tile at left 64 on a 256-pixel-wide sheet starts a quarter of the way across.
		    for(int c=0;c<tiles.size();c++){    
			tilesRgn [c] = new TextureRegion   (srcWidth, srcHeight, tiles.get(c).area.left, tiles.get(c).area.top , tiles.get(c).area.width(), tiles.get(c).area.height() );
		    }
		    
		   
		    
		    isLoaded        = true;  
		    
		    textureRgn = new TextureRegion(srcWidth, srcHeight, 0, 0, srcWidth, srcHeight);
			return true;
		} catch (Exception e) {
			// Any failure in decoding, upload or region setup lands here, leaving isLoaded false
			// and the method returning false.
			EngineX.getInstance().addError("FATAL", "GLTile.Loading:", " mientras se abre el asunto", e,true, false);
			

		}
		return false;
	}

	 /**
	  * Must be paired with end; the matrix goes to the batch, while colour and position are set
	  * per sprite in draw.
	  */
	 public void begin( float red, float green, float blue, float alpha, float[] Vmatrix) {
	    	
	    	initDraw( red,green,blue,alpha );
	     
	    	batch.beginBatch(Vmatrix);
	    }
	  
	    void initDraw( float red, float green, float blue, float alpha ){
	    	  
	    	  GLES20.glUseProgram(mProgram.getHandle());
	        
		      // Set the active texture unit to texture unit 0.
		        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		        
		        // Bind the texture to this unit.
		        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		              
		        // 0 matches texture unit 0 activated just above, so the sampler reads the bound
		        // tile sheet.
		        GLES20.glUniform1i(mTextureUniformHandle, 0);
		        
		         // enable the blending
				 GLES20.glEnable(GLES20.GL_BLEND);
				 // Standard alpha blending: the result is source times its alpha plus destination
				 // times one minus that alpha.
				 GLES20.glBlendFunc (GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		                    
	    }

	  
	    public void end() {     			
	    	    	    
	    	batch.endBatch();   
	    }
	  
	    public void draw(SpriteGroup2D pSpriteGroup2D ){
	      
	    	for(int i=0; i<pSpriteGroup2D.getSprites().size();i++){  
	    		
	    		SpriteGroupPart2D msprite = pSpriteGroup2D.getSprites().get(i);
	    		
	    		 if ( msprite.isColored() ) {
	    			 GLES20.glEnableVertexAttribArray(mColorHandle); 
	    		 
	    		 
	    		 // A vBColor of 1 makes the shader tint the texel by u_Color; 0 keeps the texel
	    		 // colour and takes alpha from u_Color times the texel alpha.
	    		 GLES20.glUniform1f( mVColorHandle, 1.0f );
	    	        // set the uniform color vector to our fixed coloring value, which will be passed to the fragment shader
	    	        float[] colorValue = new float[] { msprite.getRed() / 255.0f , msprite.getGreen() / 255.0f , msprite.getBlue()  / 255.0f ,   msprite.getAlpha()/255.0f };
	    	        GLES20.glUniform4fv(mColorHandle, 1, colorValue, 0);
	    	     }else {
	    	    	 GLES20.glUniform1f( mVColorHandle, 0.0f );
	    	     }
	    		// actualizamos la information del Matrix
	    		
	    		float xOr = -EngineX.getInstance().getWindowsWidthCenter() ;
	    		
	    		float dx = msprite.x;
	    		
	    		if ( !msprite.isHUD()  ) {
	    			Camera c = EngineX.getInstance().getMainCamera();
	    			// Camera mapping: with worldX 300, screenX 100 and distance 2, a sprite at x
	    			// 500 gives dx = 100 + 200 / 2 = 200; HUD sprites skip this and keep their raw
	    			// x.
	    			dx = msprite.x - c.getWorldX();
	    			dx = c.getScreenX() + dx / c.getDistance();
	    		}
	    		
	    		// Shifts by minus the window's horizontal centre, so with centre 400 the dx of 200
	    		// gives x -200.
	    		float newX = xOr + dx ;
	    		
	    		if ( msprite.type == 2  ) {
	    			// [0][1][2][3]
	    			//[4][5][6][7]
	    			//[8][9][10][11]
	    			//[12][13][14][15]
	    			
	    			msprite.modelMatrix[12] = 0.0f;  
	    		}
	    		else {
                   // Indices 12 and 13 hold the x and y translation of the column-major 4x4 matrix
                   // laid out above; type 2 sprites are pinned to 0 instead.
                   msprite.modelMatrix[12] = newX;  
	    		}   
	    		
	    		float yOr =  EngineX.getInstance().getWindowsHeightCenter() ;  
	    		
	    		float dy = msprite.y;
	    		
	    		if ( !msprite.isHUD()  ) {
	    			Camera c = EngineX.getInstance().getMainCamera();
	    			dy = msprite.y - c.getWorldY();
	    			dy =  c.getScreenY() + dy / c.getDistance() ;
	    		}
	    		
	    		// Subtracting dy from the vertical centre inverts the y direction, so a larger
	    		// sprite y moves it lower.
	    		float newY = yOr - dy ;
	    		if ( msprite.type == 2  ) {
	    			msprite.modelMatrix[13] = 0.0f ;
	    		}
	    		else {
			       msprite.modelMatrix[13] = newY ;
	    		}
	    		
	            
	           // An idTile with no matching area falls back to region 0 through getIndexTile.
	           batch.drawSprite( msprite, tilesRgn[ getIndexTile(msprite.getIdTile()) ], msprite.modelMatrix );
	           pSpriteGroup2D.preDraw = true;
	    	}
	    	
	    	
	    }
	    
	    public void drawPre(SpriteGroup2D pSpriteGroup2D ){
	    	
	    	try {
	      
	    	for(int i=0; i<pSpriteGroup2D.getSprites().size();i++){  
	    		
	    		SpriteGroupPart2D msprite = pSpriteGroup2D.getSprites().get(i);
	    		
	    		// A 64 by 32 sprite gets corners at (-32, -16) and (32, 16), centred on its own
	    		// origin.
	    		float widthHalf = msprite.getWidth() / 2.0f; 
				float heightHalf  = msprite.getHeight() / 2.0f; 
				
				float x1 = 0 - widthHalf;
				float y1 = 0  - heightHalf;
				
				float x2 = 0 + widthHalf;
				float y2 = 0  + heightHalf; 
				
				 msprite.xs1 = x1;
				 msprite.ys1 = y1;
				
				 msprite.xs2 = x2;
				 msprite.ys2 = y2;
	              	           
	    	}
	    	
	    	}catch(Exception e){
	      		 EngineX.getInstance().addError("EngineX", "onDrawFrame", "Step error 1 " , e,true , false);
		     }
	    	
	    }
	    
	    /**
	     * Scans every area and keeps the last index whose id matches, so with duplicate ids the
	     * later one wins; with no match it returns 0.
	     */
	    public int getIndexTile(int idTile){
	    	int index = 0;
	    	
	       try{
	    	   for(int i=0;i<tiles.size();i++){
	    		   if ( tiles.get(i).id == idTile ) {
	    			   index = i;
	    		   }
	    	   }

	       }catch(Exception e){
	      		 EngineX.getInstance().addError("EngineX", "getIndexTile", "Step error 1.777 tile="+idTile+" index="+index , e,true , false);
		     }
	    	return index;
	    }

}
