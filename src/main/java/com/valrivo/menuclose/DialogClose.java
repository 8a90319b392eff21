/*
 * Builds and shows a modal close-confirmation dialog that also lists promoted apps from
 * ValrivoApps. Yes dismisses it and finishes the activity; No dismisses it and resumes the game
 * only if show paused it. Each app row gets an icon, a title and a download button that reports a
 * view in the background and opens the app's link in a browser. The dialog and the pause flag are
 * static fields shared by the whole class, and each show builds a new dialog.
 */
package com.valrivo.menuclose;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivo.bubblescreen.R;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.Tool;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class DialogClose {
	private static Dialog dialog;
	/**
	 * Set by show before the dialog is built, and read later by the No listener to decide whether
	 * to resume.
	 */
	private static boolean pauseGame = false;
	
	private static void createDialogClose(){
		
		dialog = new Dialog(EngineX.getInstance().getActivity(), R.style.mydialogstyle);
        dialog.setContentView(R.layout.mc_popup);
        
        int height_win  = EngineX.getInstance().getActivity().getResources().getDisplayMetrics().heightPixels;
        // The dialog takes 70% of screen height in portrait and 90% in landscape; a 1920-pixel
        // portrait screen gives 1344, a 1080-pixel landscape one gives 972.
        int height = (int) (height_win * 0.7); //PORTRAIT
        if(EngineX.getInstance().isLandscapeMode()){
        	height = (int) (height_win * 0.9);
        }   
        dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, height);  
        // Back and outside taps are disabled so the dialog closes only through Yes or No.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        
        Button buttonYes = (Button) dialog.findViewById(R.id.mcp_btn_yes);
        Button buttonNo = (Button) dialog.findViewById(R.id.mcp_btn_no);
        
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dialog.dismiss();
            	EngineX.getInstance().getActivity().finish();
            }
        });

        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dialog.dismiss();
            	if(DialogClose.pauseGame){
            		EngineX.getInstance().continueGame();
            	}
            }
        });
        
        LinearLayout listView = (LinearLayout) dialog.findViewById(R.id.mcp_list_view);

        //get applications
        List<DataListVO> apps = null;
        // getApps always returns a list, empty when nothing is stored, so the loop below can run
        // with no rows.
        apps = ValrivoApps.getApps();
        
        int margin = Tool.dpToPx(1.5f);
        int pandding = Tool.dpToPx(1f);
        
        // These LayoutParams objects are built once and shared by every row, so all rows get the
        // same sizes.
        LinearLayout.LayoutParams c_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Tool.dpToPx(52));
        c_param.setMargins(0, 0, 0, margin);
        
        RelativeLayout.LayoutParams img_param = new RelativeLayout.LayoutParams(Tool.dpToPx(50), Tool.dpToPx(50));
        
        RelativeLayout.LayoutParams text_param = new RelativeLayout.LayoutParams(Tool.dpToPx(135), Tool.dpToPx(50));
        // The 53dp left margin puts the title just past the 50dp icon with a small gap.
        text_param.setMargins(Tool.dpToPx(53), 0, 0, 0);
        
        RelativeLayout.LayoutParams btn_param = new RelativeLayout.LayoutParams(Tool.dpToPx(100), Tool.dpToPx(36));
        btn_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btn_param.addRule(RelativeLayout.CENTER_VERTICAL);
        
        
        for(DataListVO app : apps){

        	RelativeLayout content = new RelativeLayout(EngineX.getInstance().getActivity().getApplicationContext());
        	content.setLayoutParams(c_param);
        	content.setBackgroundColor(Color.parseColor("#DDDDDD"));
        	content.setPadding(pandding, pandding, pandding, pandding);
        	listView.addView(content);
        	
        	ImageView img = new ImageView(EngineX.getInstance().getActivity());
        	img.setLayoutParams(img_param);
        	
        	// An empty stored image decodes to no bytes; BitmapFactory then returns null, so the
        	// row shows no icon.
        	byte[] decodedString = Base64.decode(app.getImage(), Base64.DEFAULT);
        	Bitmap img_bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        	img.setImageBitmap(img_bitmap);

        	content.addView(img);
        	
        	TextView text = new TextView(EngineX.getInstance().getActivity());
        	text.setTextAppearance(EngineX.getInstance().getActivity().getApplicationContext(), R.style.mc_text);
        	text.setText(app.getTitle());
        	text.setGravity(Gravity.CENTER_VERTICAL);
        	text.setLayoutParams(text_param);
        	
        	content.addView(text);
        	
        	Button btn = new Button(EngineX.getInstance().getActivity());
        	btn.setTextAppearance(EngineX.getInstance().getActivity().getApplicationContext(), R.style.mc_button);
        	btn.setText(EngineX.getInstance().getActivity().getString(R.string.context_download));
        	btn.setGravity(Gravity.CENTER);
        	btn.setPadding(0, 0, 0, 0);
        	btn.setLayoutParams(btn_param);
        	btn.setBackgroundResource(R.drawable.dra_mc_btn);
        	content.addView(btn);
        	
	        btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
                    // The id is offset by 100 before reporting.
                    sendRank(app.getId()+100);
                    
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink()));
					EngineX.getInstance().getActivity().startActivity(browserIntent);
				}
	        });
        }
	}
	
	/**
	 * Runs on a new thread because Android does not allow network access on the main thread;
	 * errors are only printed.
	 */
	private static void sendRank(final int appID){
        Thread t = new Thread(new Runnable() {
  			
  			@Override
  			public void run() {
  	               try {
  	                    URL urlx1 = new URL("http://ranking.example/android/service/android_ranking_apps.php?action=view&application="+appID);
  	                    HttpURLConnection urlConnection = (HttpURLConnection) urlx1.openConnection();
  	                    urlConnection.setUseCaches(false);
  	                    // The response is opened and closed unread, since only the request itself
  	                    // matters; caching is off so each call reaches the server.
  	                    urlConnection.getInputStream().close();
  	                    urlConnection.disconnect();
  	               } catch (MalformedURLException e) {
  	                    e.printStackTrace();
  	               } catch (IOException e) {
  	                    e.printStackTrace();
  	               }
  			}
  		});
  			
  		t.start();
	}
	
	public static void show(){
		DialogClose.show(false);
	}
	
	public static void show(boolean pauseGame){
		// Stored before createDialogClose so the No listener sees the value for this showing.
		DialogClose.pauseGame = pauseGame;
		
		if(DialogClose.pauseGame){
			EngineX.getInstance().pauseGame();
		}
		
		createDialogClose();
        dialog.show();
	}
}
