/*
 * Owns the GLTile instances keyed by string id and a list of sprite groups drawn with tiles.
 * initializeTileBitmap builds a fresh program, creates and loads a GLTile for one tile bitmap, and
 * stores it under the id, replacing any earlier tile with the same id. addTile registers a group
 * with both the engine's sprite list and this class's own list, through the shared list-action
 * pattern in actionListXTile.
 */
package com.valrivo.enginex.tile;

import android.content.res.AssetManager;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.object.SpriteGroup2D;
import com.valrivo.enginex.sprite.ResourceTileBitmap;
import com.valrivo.enginex.text.programs.Program;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TileTool {
	
	private HashMap<String,GLTile>  tiles           = new HashMap<String,GLTile>(); 
	
	/**
	 * Groups added through addTile; actionListXTile edits this list in place.
	 */
	private List <SpriteGroup2D> spriteGroups = new ArrayList<SpriteGroup2D>();
	
	
	/**
	 * Program used for the tiles
	 */
	private    Program  mProgram;

	public HashMap<String, GLTile> getTiles() {
		return tiles;
	}
	
	
	
	
	/**
	 * The load result is not checked, so a tile whose bitmap failed to load is still stored, with
	 * isLoaded false.
	 */
	public void initializeTileBitmap(AssetManager asset, String id, ResourceTileBitmap resourceTileBitmap ){
		
		createProgram();
			
		GLTile newTile = new GLTile(mProgram, asset,resourceTileBitmap);			
	
		newTile.load(  resourceTileBitmap.getSrc() );
		
		tiles.put(id, newTile);
		    
	}
	
	/**
	 * Runs on every initializeTileBitmap call, so each GLTile gets its own newly initialised
	 * program and mProgram holds only the latest one.
	 */
	private void createProgram(){
		
		mProgram = new BatchTileProgram();
		mProgram.init();
			
	}

	

	public void clear() {
		if ( tiles!= null ){
			
		    EngineX.show("Limpiando tiles");
		    
		    tiles.clear();
		}
		
	}

	
	public void addTile(SpriteGroup2D text, String font) {
		
		// action 1: add
		EngineX.getInstance().getEngineTool().actionListXSprite(EngineX.getInstance().getSprites(), Constant.ACTION_LIST_ADD, text, 0,0, 0, 0, 0, false);
		
		// The value argument is only read for removal by marks, so 0 here has no effect.
		actionListXTile(spriteGroups, Constant.ACTION_LIST_ADD, text, 0 );
		
		
		EngineX.show("Error:  Fuente inexistente ("+font+")");
	}

	

	
	 /**
	  * Action 1 adds the tile, 13 removes every tile with the given mark, 2 removes the tile.
	  */
	 public synchronized List<SpriteGroup2D> actionListXTile(List<SpriteGroup2D> list, int action, SpriteGroup2D tile, int value ){
	    	
	    	// Synchronized on this TileTool, so concurrent calls on the same instance edit the
	    	// list one at a time; every branch returns null.
	    	if ( action == Constant.ACTION_LIST_ADD  ){
	    		list.add(tile);
	    	}
	    	else
	    	 if ( action == Constant.ACTION_LIST_REMOVE_BY_MARKS   ){
	    		
	    		// Matches are gathered first and removed afterwards so the index loop never runs
	    		// over a list that is shrinking under it.
	    		List <SpriteGroup2D> listRemove = new ArrayList<SpriteGroup2D>();
	    		
	    		for(int i=0;i<list.size();i++){
	    			if ( list.get(i).getMark() == value ) {
	    				listRemove.add(list.get(i));
	    			}
	    		}
	    		
	    		for(int i=0;i<listRemove.size();i++){
	    			list.remove(listRemove.get(i));
	    			// Besides leaving the list, each matched group also has its own remove called.
	    			listRemove.get(i).remove();
	    		}
	    		return null;
	    		
	    	} 
	    	else 
	    		if ( action == Constant.ACTION_LIST_REMOVE  ) {
	    		list.remove(tile);
	    	}
	    	
	    	return null;
	    }
}
