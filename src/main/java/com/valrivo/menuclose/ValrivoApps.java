/*
 * Stores and reads promoted app entries in the app config. Each app's name, image and link are
 * saved under a fixed prefix plus its id. getApps reads ids from 1 upward and stops at the first
 * id with no name, so stored ids must run unbroken from 1; apps stored as 1, 2 and 4 return only 1
 * and 2, in shuffled order.
 */
package com.valrivo.menuclose;

import com.valrivo.enginex.ConfigTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ValrivoApps {
	
	public static final String URL_APPS = "https://apps.example/android/appsInfo/appsInfo.php?ver=";
	public static final String CONF_VER = "Yver";
	
	private static final String YAPP_NAME = "Yapp_name_";
	private static final String YAPP_IMG = "Yapp_img_";
	private static final String YAPP_LINK = "Yapp_link_";
	
	public static void setApp(int id, String name, String img, String link){
		ConfigTool.getMe().setConfig(YAPP_NAME + id, name);
		ConfigTool.getMe().setConfig(YAPP_IMG + id, img);
		ConfigTool.getMe().setConfig(YAPP_LINK + id, link);
	}
	
	public static List<DataListVO> getApps(){
		List <DataListVO> apps_lista = new ArrayList<DataListVO>();
		
		// At most 99 apps, ids 1 to 99, are read.
		for(int i=1; i<100;i++){
			DataListVO app = getApp(i);
			
			if(app == null){
				break;
			}
			
			apps_lista.add(app);
		}
		
		Collections.shuffle(apps_lista);
		
		return apps_lista;
	}
	
	private static DataListVO getApp(int id){
		DataListVO result = new DataListVO();
		
		result.setId(id);
		result.setTitle(ConfigTool.getMe().getConfig(YAPP_NAME + id, ""));
		
		// A missing or empty name marks the end of the stored list.
		if(result.getTitle()==null || result.getTitle().isEmpty()){
			return null;
		}
		
		result.setImage(ConfigTool.getMe().getConfig(YAPP_IMG + id, ""));
		result.setLink(ConfigTool.getMe().getConfig(YAPP_LINK + id, ""));
		
		return result;
	}
}
