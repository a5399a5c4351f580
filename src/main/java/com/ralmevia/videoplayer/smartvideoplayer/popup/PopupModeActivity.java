/*
 * Shows the device's video buckets as a list and, once one is tapped, a grid of that bucket's
 * videos whose items start floating popup services. onCreate wires the buttons and calls
 * loadAlbums to fill the album list. An album click queries that bucket's videos into the static
 * videoList, publishes it through VideoApp and starts loadVideosTask on a worker thread. That task
 * posts to the UI thread to build the thumbnail adapter, a scroll listener that starts and cancels
 * ThumbnailLoader tasks, and the grid click handler. Selection and popup bookkeeping live in
 * public static fields written by these handlers.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Video.Media;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PopupModeActivity extends Activity  {
	ViewFlipper galleryFlipper;
	Button refreshButton;
	Button settingsButton;
	ArrayList<AlbumInfo> albums;
	private AlbumAdapter albumAdapter;
	private ListView albumListView;
	private VideoThumbAdapter thumbAdapter;
	/**
	 * Videos of the most recently tapped album; replaced on each album click and read by
	 * loadVideosTask.
	 */
	public static ArrayList<VideoItem> videoList;
	public static Cursor albumCursor;
	boolean albumSelectionEnabled = true;
	private GridView thumbGrid = null;
	private Cursor queryCursor = null;
	String lastBucketName = null;

	/**
	 * Each is set to its own fixed value just before the matching popup service is started.
	 */
	public static int popupFourMarker;
	public static int popupOneMarker;
	public static int popupTwoMarker;
	public static int popupThreeMarker;

	/**
	 * The grid click handler checks these in the order one, two, three, and only the first true
	 * flag decides which service may start; this class never changes them.
	 */
	public static boolean popupOneAvailable = true;
	public static boolean popupTwoAvailable = false;
	public static boolean popupThreeAvailable = false;

	public static int selectedPosition;
	/**
	 * Counts popups started in multiple-view mode; the grid handler refuses new popups once it
	 * equals 3, and this class only increments it.
	 */
	public static int popupCount;
	public static PopupModeActivity instance;
	/**
	 * When this is not -1 at creation, the grid item at this position is clicked programmatically.
	 */
	public static int pendingPosition = -1;
	
	public static SettingsPreferences settingsPrefs;
	public static String currentVideoPath;
	/**
	 * Tasks started by the grid's scroll listener when scrolling stops; every one is cancelled and
	 * removed as soon as scrolling resumes.
	 */
	public static Set<ThumbnailLoader> runningThumbnailTasks = new HashSet<ThumbnailLoader>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreenmode);
		settingsPrefs = SettingsPreferences.getInstance(PopupModeActivity.this);
		thumbGrid = (GridView)(findViewById(R.id.gridview));
	    settingsButton = (Button)findViewById(R.id.setting_btn);
	    refreshButton = (Button)findViewById(R.id.btn);
		galleryFlipper = (ViewFlipper) findViewById(R.id.fragment_create_gallery_flipper);
		albumListView = (ListView)findViewById(R.id.fragment_create_gallery_listview);
		albumListView.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A click while the grid is already shown, or with album selection disabled, only
				// flips the view and runs no query.
				if (galleryFlipper.getDisplayedChild() != 0 || !albumSelectionEnabled)
				{
					// flip to grid-view
					galleryFlipper.showNext();
					return;
				}
				String bucketName = albums.get(position).bucketName;
				try
				{
					// Videos are matched by bucket display name rather than bucket id, newest
					// first, so buckets that share a name are merged.
					albumCursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,null, "bucket_display_name = ?", new String[] { bucketName }, Media.DATE_TAKEN + " DESC");
					videoList = new ArrayList<VideoItem>();
					// The background task starts only when the bucket has rows, so an empty bucket
					// leaves the grid with whatever adapter it had.
					if(albumCursor.getCount() > 0){
						
						videoList.addAll(MediaUtils.queryVideos(albumCursor, VideoColumns.DEFAULT));
						
						new Thread(loadVideosTask).start();
					}else{
						albumCursor.close();
					}
					
					// recentVideos and allVideos both reference this same list, so the shuffle
					// here and the in-place sort done by VideoThumbAdapter.replaceItems in
					// loadVideosTask both reorder what VideoApp exposes.
					if(videoList.size() > 0){
						VideoApp.recentVideos = videoList;
						Collections.shuffle(videoList);
						VideoApp.allVideos = videoList;
						
					}
					
				}
				catch (Exception e)
				{
					 e.printStackTrace();
				}
				
				// Also reached after a caught exception, so the grid is shown even when the query
				// failed.
				galleryFlipper.showNext();
			}
		});
		
		settingsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(PopupModeActivity.this, R.anim.viewpush));	
				Intent settingScreen = new Intent(PopupModeActivity.this,SettingsActivity.class);
				startActivity(settingScreen);									
			}
		});
		
		refreshButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			v.startAnimation(AnimationUtils.loadAnimation(PopupModeActivity.this, R.anim.viewpush));
			// Restarting the activity makes onCreate rebuild the album list from a fresh query.
			PopupModeActivity.this.finish();
			Intent i = new Intent(PopupModeActivity.this,PopupModeActivity.class);
			startActivity(i);
		}
	  });
		
		albums = new ArrayList<AlbumInfo>();
		loadAlbums();
		// Builds a detached item view from the grid's current adapter and clicks it, which
		// requires an adapter to be set on the grid already.
		if (pendingPosition != -1)
		{
			ListAdapter adapter = thumbGrid.getAdapter();
			View view = adapter.getView(pendingPosition, null, null);
			view.performClick();
		}
		Logger.log("activity=== pop up mode act");
	}
 
	 
	@Override
	public void onDestroy() {
	   super.onDestroy();
	}

	
    @SuppressLint("ShowToast")
    private void loadAlbums() {
    	// Only the columns AlbumInfo needs; their order matters because the selection below groups
    	// by column positions 1 and 2.
    	String[] projection = new String[] { "bucket_id", "bucket_display_name", "datetaken", "_data" };
		// one row per bucket, newest bucket first
		String selection = "1) GROUP BY 1,(2";
		Uri uri = Media.EXTERNAL_CONTENT_URI;   
		Cursor cursor = getContentResolver().query(uri, projection, selection, null, "MAX(datetaken) DESC");
		
		if (cursor.moveToFirst()) {
			int bucketColumn = cursor.getColumnIndex("bucket_display_name");
			int dateColumn = cursor.getColumnIndex("datetaken");
			int dataColumn = cursor.getColumnIndex("_data");
			int bucketIdColumn = cursor.getColumnIndex("bucket_id");

			String bucket, date, data;
			long bucketId;
			do {
				bucket = cursor.getString(bucketColumn);
				date = cursor.getString(dateColumn);
				data = cursor.getString(dataColumn);
				bucketId = cursor.getInt(bucketIdColumn);

				// Rows without a bucket name are skipped; continue in a do-while still evaluates
				// moveToNext, so the loop goes on.
				if (bucket == null || bucket.length() <= 0) {
					continue;
				}
				AlbumInfo album = new AlbumInfo();
				album.bucketId = bucketId;
				album.bucketName = bucket;
				album.dateTaken = date;
				album.dataPath = data;
				// Runs one extra query per album to count its videos by name.
				album.videoCount = countBucketVideos(bucket);
				albums.add(album);
			
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		
		// With no albums the list gets no adapter at all. The adapter is created once per
		// activity, and replaceItems copies albums into it, so later changes to albums need
		// another replaceItems call.
		if (albums.size() > 0) {
			if (albumAdapter == null) {
				albumAdapter = new AlbumAdapter(this);
			} else {
				albumAdapter.notifyDataSetChanged();
			}
		albumAdapter.replaceItems(albums);
		albumListView.setAdapter(albumAdapter);
		}
	}
	
	

	/**
	 * Runs on the worker thread started by an album click. The adapter is constructed here, but
	 * every view change is posted through runOnUiThread.
	 */
	Runnable loadVideosTask = new Runnable() {
	public void run() {
		if (!videoList.isEmpty()) {
			thumbAdapter = new VideoThumbAdapter(PopupModeActivity.this);			
	        runOnUiThread(new Runnable() {
	            public void run() {
	                // Sorts videoList in place before copying it into the adapter.
	                thumbAdapter.replaceItems(videoList);
	                thumbGrid.setOnScrollListener(new AbsListView.OnScrollListener()
        			{
        				@Override
        				public void onScrollStateChanged(final AbsListView listView, final int scrollState)
        				{
        					// When scrolling stops, adapter-driven loading is switched off, and
        					// nothing in these files turns it back on; thumbnails are then
        					// requested for the rows on screen. Any other scroll state cancels
        					// every running task.
        					if (scrollState == SCROLL_STATE_IDLE)
        					{
        						thumbAdapter.loadThumbnails = false;
        						final int childCount = listView.getChildCount();
        						
        						for (int i=0; i< childCount; i++)
        						{
        							final View view = listView.getChildAt(i);
        							VideoThumbAdapter.ThumbViewHolder holder = (VideoThumbAdapter.ThumbViewHolder)view.getTag();
        							
        							// A child without a holder ends the whole pass, not just this
        							// row.
        							if (holder == null) {
        								return;
        							}
        							// A new instance is built each time, so whether contains finds
        							// an earlier task for the same row depends on
        							// ThumbnailLoader's equality.
        							ThumbnailLoader thumbTask = new ThumbnailLoader(PopupModeActivity.this, holder.thumbnail,holder.durationView, holder.item.path, holder.item.type);
        							if (runningThumbnailTasks == null) {
        								runningThumbnailTasks = new HashSet<ThumbnailLoader>();
        							}
        							if (!runningThumbnailTasks.contains(thumbTask))
        							{
        								try
        								{
        									// The task is added only after execute returns, so a
        									// task that fails to start is not tracked.
        									thumbTask.execute();
        									runningThumbnailTasks.add(thumbTask);
        								}
        								catch(Exception ignored) {}
        							}
        						}
        					}
        					else {
        						try {
        							cancelRunningTasks();
        						}
        						catch(Exception ignored){}
        					}
        				}

        				@Override
        				public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
        				{
        				}

        				// Cancels with interruption and removes through the iterator, so the set
        				// can be emptied while it is being walked.
        				private void cancelRunningTasks() throws Exception {
        					Iterator<ThumbnailLoader> it = runningThumbnailTasks.iterator();
        					while (it.hasNext()) {
        						ThumbnailLoader task = it.next();
        						task.cancel(true);
        						it.remove();
        					}
        				}
        			});
	                
	        		
        			thumbGrid.setAdapter(thumbAdapter);
        			
        			thumbGrid.setOnItemClickListener(new OnItemClickListener()
        			{
        				public void onItemClick(AdapterView<?> adapterItem, View view, int position, long id)
        				{
        					
        					// position indexes VideoApp.recentVideos rather than the adapter; the
        					// two line up only while that shared list keeps the order replaceItems
        					// sorted it into.
        					String url = VideoApp.recentVideos.get(position).path;
        					currentVideoPath = url;
        					VideoApp.selectedVideoPath = currentVideoPath;
        					selectedPosition = position;
        					
        					// In multiple-view mode at most three popups are counted, and each
        					// click starts at most one service.
        					if (settingsPrefs.isMultipleViews()) {
        						
        						if (popupCount == 3) {
        							Toast.makeText(getApplicationContext(), " Maximum 3 popup allows.", Toast.LENGTH_SHORT).show();
        							return;
        						}
        						if(popupOneAvailable == true)
        						{
        							
        							// When popup one is available but already holds this path,
        							// nothing happens and no later branch runs.
        							if(!VideoApp.selectedVideoPath.equals(VideoPopupService1.lastVideoUri))
        							{
        								System.out.println("kkkkkkkk======11111====>>>>");
        								popupCount++;
        								popupOneMarker = 200;
    									
    									// The intent carries only the mode extra; the chosen video
    									// is left in currentVideoPath and
    									// VideoApp.selectedVideoPath.
    									Intent popupIntent1 = new Intent(PopupModeActivity.this, VideoPopupService1.class);
    									popupIntent1.putExtra("mode", "popup");
    									startService(popupIntent1);
    									
    									Toast.makeText(getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
    									return;
        							}
        						}
        						
        						else if(popupTwoAvailable == true)
        						{
        							// Before popup two starts, the handler returns silently when
        							// popup one's video height is 1080, and with a toast when the
        							// path already plays in popup one or two.
        							if(VideoPopupService1.videoHeight == 1080){
        								return;
        							}
        							else if(VideoApp.selectedVideoPath.equals(VideoPopupService1.lastVideoUri) || VideoApp.selectedVideoPath.equals(VideoPopupService2.sourceUrl))
        							{
        								 Toast.makeText(PopupModeActivity.this, "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
        								 return;
        							}
        							else
        							{
        								System.out.println("kkkkkkkk======22222====>>>>");
        								popupCount++;
        								popupTwoMarker = 300;
        								
        								Intent popupIntent2 = new Intent(PopupModeActivity.this, VideoPopupService2.class);
        								popupIntent2.putExtra("mode", "popup");
        								startService(popupIntent2);
    									
    									Toast.makeText(getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
    									return;
        							}
        							
        						}
        						
        						else if(popupThreeAvailable == true)
        						{
        							// Popup three starts only when the path matches none of the
        							// three services' current videos.
        							if(!VideoApp.selectedVideoPath.equals(VideoPopupService3.videoUrl) && !VideoApp.selectedVideoPath.equals(VideoPopupService2.sourceUrl) && !VideoApp.selectedVideoPath.equals(VideoPopupService1.lastVideoUri))
        							{
        								System.out.println("kkkkkkkk======333333====>>>>");
        								popupCount++;
        								popupThreeMarker = 400;
										
										Intent popupIntent3 = new Intent(PopupModeActivity.this, VideoPopupService3.class);
										popupIntent3.putExtra("mode", "popup");
										startService(popupIntent3);
	    									
										Toast.makeText(getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
	    								return;
        							}
        							else {
        								Toast.makeText(getApplicationContext(), "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
        								return;
        							}
        								
        						}
        						else if(popupCount == 3){
  								  Toast.makeText(getApplicationContext(), " Maximum Limit Over.", Toast.LENGTH_SHORT).show();
  								  return;
  								}
        							
        						
        					} // isMultipleViews
        					else {
        						// Single-view mode always targets popup four and never touches
        						// popupCount.
        						if(VideoApp.selectedVideoPath.equals(VideoPopupService4.playingUrl))
        						{
        							Toast.makeText(getApplicationContext(), "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
        							return;
        			            }
        						else
        						{
        							System.out.println("kkkkkkkk======44444====>>>>");
        							popupFourMarker = 100;

    								Intent popupIntent4 = new Intent(PopupModeActivity.this, VideoPopupService4.class);
    								popupIntent4.putExtra("mode", "popup");
    								startService(popupIntent4);
    								    								
    								Toast.makeText(getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
        						}
        					
        					}
        					
        				}
        				
        			});
	            }	            
	             
	        });
			
		}
	}
	};


	
	
    @Override
    public void onBackPressed() {
        super.onBackPressed(); 
    }

	/**
	 * Counts a bucket's videos with a full query by display name; returns 0 when nothing matches
	 * or when any exception is thrown.
	 */
	private int countBucketVideos(String bucket)
	{
		try
		{
			Cursor cur = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,null, "bucket_display_name = ?", new String[] { bucket }, Media.DATE_TAKEN + " DESC");
			int count = cur.getCount();
			cur.close();
			if(count >0){
				
				return count;
			}
			return 0;
		}
		catch (Exception e)
		{
			 e.printStackTrace();
		} 
		return 0;
	}
}
