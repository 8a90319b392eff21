/*
 * Registers the game's assets for the activity's onLoadResource. addResourceBitmap loads nine
 * bubble sounds through SoundTool into GameContext's static fields. It then adds twenty-one
 * bitmaps to the map it receives, each keyed by the same path it loads from. addResourceFont
 * leaves the map unchanged, so no fonts are registered.
 */
package com.valrivo.bubblescreen;

import com.valrivo.GameContext;
import com.valrivo.enginex.sound.SoundTool;
import com.valrivo.enginex.sprite.ResourceBitmap;
import com.valrivo.enginex.vo.ResourceVO;

import java.util.HashMap;

public class Helper {

	public void addResourceBitmap(HashMap<String, ResourceVO> resources) {

		// Sounds are loaded here as well as bitmaps. The nine ids land in GameContext, and
		// ManagerObject picks one of them at random each time a bubble pops.
		GameContext.SOUND_BUBBLE_1 = SoundTool.getMe().loadSound("sounds/s1.ogg");
		GameContext.SOUND_BUBBLE_2 = SoundTool.getMe().loadSound("sounds/s2.ogg");
		GameContext.SOUND_BUBBLE_3 = SoundTool.getMe().loadSound("sounds/s3.ogg");
		GameContext.SOUND_BUBBLE_4 = SoundTool.getMe().loadSound("sounds/s4.ogg");
		GameContext.SOUND_BUBBLE_5 = SoundTool.getMe().loadSound("sounds/s5.ogg");
		GameContext.SOUND_BUBBLE_6 = SoundTool.getMe().loadSound("sounds/s6.ogg");
		GameContext.SOUND_BUBBLE_7 = SoundTool.getMe().loadSound("sounds/s7.ogg");
		GameContext.SOUND_BUBBLE_8 = SoundTool.getMe().loadSound("sounds/s8.ogg");
		GameContext.SOUND_BUBBLE_9 = SoundTool.getMe().loadSound("sounds/s9.ogg");
		
		
		// Keys equal the asset paths because ManagerObject passes the same strings to SpriteTool
		// and Frame, such as images/bubble.png for every bubble.
		resources.put("images/bubble.png",new ResourceBitmap("images/bubble.png"));
		
		// fw_1 to fw_20 are the twenty frames of the background animation built in ManagerObject.
		// Adding a frame there needs a matching entry here.
		resources.put("images/fw_1.png",new ResourceBitmap("images/fw_1.png"));
		resources.put("images/fw_2.png",new ResourceBitmap("images/fw_2.png"));
		resources.put("images/fw_3.png",new ResourceBitmap("images/fw_3.png"));
		resources.put("images/fw_4.png",new ResourceBitmap("images/fw_4.png"));
		resources.put("images/fw_5.png",new ResourceBitmap("images/fw_5.png"));
		resources.put("images/fw_6.png",new ResourceBitmap("images/fw_6.png"));
		resources.put("images/fw_7.png",new ResourceBitmap("images/fw_7.png"));
		resources.put("images/fw_8.png",new ResourceBitmap("images/fw_8.png"));
		resources.put("images/fw_9.png",new ResourceBitmap("images/fw_9.png"));
		resources.put("images/fw_10.png",new ResourceBitmap("images/fw_10.png"));
		resources.put("images/fw_11.png",new ResourceBitmap("images/fw_11.png"));
		resources.put("images/fw_12.png",new ResourceBitmap("images/fw_12.png"));
		resources.put("images/fw_13.png",new ResourceBitmap("images/fw_13.png"));
		resources.put("images/fw_14.png",new ResourceBitmap("images/fw_14.png"));
		resources.put("images/fw_15.png",new ResourceBitmap("images/fw_15.png"));
		resources.put("images/fw_16.png",new ResourceBitmap("images/fw_16.png"));
		resources.put("images/fw_17.png",new ResourceBitmap("images/fw_17.png"));
		resources.put("images/fw_18.png",new ResourceBitmap("images/fw_18.png"));
		resources.put("images/fw_19.png",new ResourceBitmap("images/fw_19.png"));
		resources.put("images/fw_20.png",new ResourceBitmap("images/fw_20.png"));
		
		
		
	}

	public void addResourceFont(HashMap<String, ResourceVO> resources) {
	
	}
	
}
