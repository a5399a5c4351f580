/*
 * Shows a fixed four-row settings list in which two rows toggle stored preferences and two launch
 * intents to rate or share the app. Each row click acts on SettingsPreferences or starts an
 * activity. A fresh SettingsAdapter is then attached, so every checkbox is redrawn from the stored
 * values.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevia.videoplayer.smartvideoplayer.R;

public class SettingsActivity extends Activity {

	String[] options;
	ListView optionList;
	SettingsAdapter	adapter = null;

	/**
	 * Set in onCreate and read by the adapter when it binds rows 0 and 1.
	 */
	public static SettingsPreferences settingsPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and the no-title feature are requested before setContentView, because
		// requestWindowFeature throws once content has been set.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);      
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		settingsPrefs = SettingsPreferences.getInstance(this);
		setContentView(R.layout.activity_setting111);

		// Row order matters: click handling and getView both decide by position, and getCount
		// assumes exactly these four entries.
		options = new String[] { "Enable Multiple Video Popups ", "Shake to Shuffle", "Rate App", "Share App" };
		
		adapter = new SettingsAdapter(options);

		optionList = (ListView) findViewById(R.id.listview);
		optionList.setAdapter(adapter);
		
		optionList.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> v, View view, int position, long id) {
				
				// Positions 0 and 1 flip the stored booleans without reading the checkbox itself.
				if(position == 0)
				{
					if(settingsPrefs.isMultipleViews())
						 settingsPrefs.setMultipleViews(false);
						else
						 settingsPrefs.setMultipleViews(true);
				}
				
				if(position == 1)
				{
					if(settingsPrefs.isShakeToShuffle())
						 settingsPrefs.setShakeToShuffle(false);
						else
						 settingsPrefs.setShakeToShuffle(true);
				}
				
				if(position == 2)
				{
					// The activity is stored in AppContextHolder.appContext before that holder is
					// used to open the store page.
					AppContextHolder.appContext = SettingsActivity.this;
					try {
						 
						try{
					 // The link is the package name appended to VideoApp.playStoreUrlPrefix. A
					 // missing handler is caught by the inner catch, and any other failure by the
					 // outer one.
					 AppContextHolder.appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(VideoApp.playStoreUrlPrefix + AppContextHolder.appContext.getPackageName())));
						}
						 catch (ActivityNotFoundException e)
					 {
						 e.printStackTrace();					 
					 }
				
						} catch (Exception e)
				{
						 e.printStackTrace();
				}
			}
				
				if(position == 3)
				{
					AppContextHolder.appContext = SettingsActivity.this;
					try {
					        // The shared text is the app name, a colon, a newline, and the same
					        // store link the rate row uses.
					        String mSubject = AppContextHolder.appContext.getResources().getString(R.string.app_name);
	        	            mSubject += " :";
	        	            String mMessage = mSubject;
	        	             mMessage += "\n" + VideoApp.playStoreUrlPrefix + AppContextHolder.appContext.getPackageName();

	        	            	Intent mIntent = new Intent(
	        			        android.content.Intent.ACTION_SEND);
	        			            mIntent.setType("text/plain");
	        			            mIntent
	        			            .putExtra(android.content.Intent.EXTRA_TEXT,mMessage);
	        			            AppContextHolder.appContext.startActivity(Intent.createChooser(mIntent, "Share via"));
	        	            } 	 catch (Exception e)
					 {					 
						 e.printStackTrace();
					 }
					
				}
				
				// Re-creating the adapter after every click, rate and share included, rebinds all
				// rows to the current preference values.
				adapter = new SettingsAdapter(options);
				optionList.setAdapter(adapter);
			}						
		});
	}
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	}

	
	public final class SettingsAdapter extends BaseAdapter {
		/**
		 * Overwritten on each getView call; it only holds the holder of the row being bound.
		 */
		OptionViewHolder holder=null;
		private String[] options;

		public SettingsAdapter(String[] options) {
			this.options = options;
		
		}

		public final int getCount() {
			// Fixed at four to match the options array; getItem and getItemId return placeholders.
			return 4;
		}

		public final Object getItem(int position) {
			return null;
		}

		public final long getItemId(int position) {
			return 0;
		}

		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
		
				LayoutInflater inflater = (LayoutInflater)SettingsActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
				holder = new OptionViewHolder();
				convertView = inflater.inflate(R.layout.setting_row, null);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
				holder.label = (TextView) convertView.findViewById(R.id.code);
				convertView.setTag(holder);
				
				} else {
					holder = (OptionViewHolder) convertView.getTag();
				}
			// Labels come from the activity's options array, not this adapter's field; here both
			// reference the same array.
			holder.label.setText(SettingsActivity.this.options[position]);
			holder.checkBox.setTag(position);
			// Visibility is reset on every bind because rows 2 and 3 hide the checkbox, and their
			// views may be recycled for rows 0 or 1.
			holder.checkBox.setVisibility(CheckBox.VISIBLE);

		if(position == 0){
			 if(settingsPrefs.isMultipleViews()) {
				 holder.checkBox.setChecked(true);
				}
			 else {
				 holder.checkBox.setChecked(false);
			 }
		}
		
		if(position == 1){
			 if(settingsPrefs.isShakeToShuffle()) {
				 holder.checkBox.setChecked(true);
				}
			 else {
				 holder.checkBox.setChecked(false);
			 }
		}
		
		if(position == 2){
			 holder.checkBox.setVisibility(CheckBox.INVISIBLE);
			 holder.checkBox.setChecked(true);
		}
		
		if(position == 3){
			 holder.checkBox.setVisibility(CheckBox.INVISIBLE);
			 holder.checkBox.setChecked(true);
		}
		
		return convertView;
	}
		private final class OptionViewHolder {
			TextView label;
			CheckBox checkBox;
		}
	}
		
		

}
