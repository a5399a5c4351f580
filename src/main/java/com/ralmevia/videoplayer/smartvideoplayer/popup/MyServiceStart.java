/*
 * Starts at most one of four popup services, choosing the first whose static flag holds its
 * trigger value, and moves that flag to a new value so a repeat launch will not start the same
 * service again. It shows no layout and finishes at once.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MyServiceStart extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {

	      super.onCreate(savedInstanceState);

		  	// The checks run in this order, so when several flags hold their trigger values only
		  	// the first one's service starts.
		  	if(VideoPopupService1.launchMode==100){
		  		VideoPopupService1.launchMode = 200;
		  
				startService(new Intent(this,
				    		com.ralmevia.videoplayer.smartvideoplayer.popup.VideoPopupService1.class));
		  		}
			
		  	else if(VideoPopupService2.restartMode == 300){
		  		VideoPopupService2.restartMode = 400;
		  		startService(new Intent(this,
					    		com.ralmevia.videoplayer.smartvideoplayer.popup.VideoPopupService2.class));
		 
		 		}
		  	else if(VideoPopupService3.popupState == 500){
		  		VideoPopupService3.popupState = 600;
		  		
		  		startService(new Intent(this,
					    		com.ralmevia.videoplayer.smartvideoplayer.popup.VideoPopupService3.class));

			}
		  	else if(VideoPopupService4.launchMode==1000){
		  	
		 		VideoPopupService4.launchMode = 2000;
		  		startService(new Intent(this,
					    		com.ralmevia.videoplayer.smartvideoplayer.popup.VideoPopupService4.class));

		  	}
		  	// Runs whether or not a service was started.
		  	this.finish();
	}
}
