/*
 * Background task that refreshes the stored app list. It sends the last saved version number,
 * reads the reply line by line as id|name|img|link, downloads each image and re-encodes it as
 * Base64 JPEG, and saves each app through ValrivoApps.setApp. When at least one line arrived, the
 * id on the last line becomes the new saved version. Any exception stops the loop with a message,
 * keeping the apps saved before it.
 */
package com.valrivo.menuclose;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import com.valrivo.Downloader;
import com.valrivo.enginex.ConfigTool;
import com.valrivo.enginex.EngineX;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DownloadData extends AsyncTask<String, Integer, String> {

	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

	@Override
		protected String doInBackground(String... arg0) {
		    
		 try{
			 // Defaults to 0 when no version is stored yet, so the first request asks from version
			 // 0.
			 int ver = ConfigTool.getMe().getConfig(ValrivoApps.CONF_VER, 0);
			 InputStream is = Downloader.fetch(ValrivoApps.URL_APPS + ver);
			 BufferedReader isr = new BufferedReader(new InputStreamReader(is));
				
				boolean end = false;
				boolean updated = false;
				int last = 0;
				
				while(end == false){
					    String line = isr.readLine();
					    
					    if(line == null){
					    	end = true;
							continue;
						}
					    
					    updated = true;
					    // The bar is escaped because split takes a regular expression; a line with
					    // fewer than four fields throws and ends the whole update.
					    String[] values = line.split("\\|");
					    
					    InputStream input_img = Downloader.fetch(values[2]);
						Bitmap bm = BitmapFactory.decodeStream(input_img);
						input_img.close();
						
						// An image that can't be decoded leaves the app without one.
						String encodedImage = "";
						if(bm != null){
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							// Quality 100 keeps the most detail the JPEG re-encode allows before
							// Base64 storage.
							bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
							byte[] b = baos.toByteArray();
							encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
						}
					    
					    //PROCESS: id|name|img|link
						
					    last = Integer.valueOf(values[0]);
						ValrivoApps.setApp( Integer.valueOf(values[0]), values[1], encodedImage, values[3]);
				}
				isr.close();
				
				// An empty reply leaves the stored version unchanged.
				if(updated){
					ConfigTool.getMe().setConfig(ValrivoApps.CONF_VER, Integer.valueOf(last));
				}
		 }catch(Exception e){
			 EngineX.show("Error downloading - info apps");
		 }
			
		return null;
	}

}
