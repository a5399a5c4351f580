/*
 * Shows the device's video folders in a list and, once one is picked, a grid of its videos that
 * opens the chosen one in FullScreenPlayer. onCreate wires the buttons and calls loadBuckets,
 * which queries MediaStore once for the folders and once more per folder to count its videos.
 * Tapping a folder queries that folder's videos into the videos field, then starts loadVideosTask
 * on a new thread. That task builds the grid adapter and posts its setup to the UI thread. The
 * grid's scroll listener starts thumbnail loaders for the visible cells only when scrolling stops,
 * and cancels them all while scrolling.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FullScreenModeActivity extends Activity {
	private GridView videoGrid = null;
	public static int selectedIndex;
	/**
	 * -1 means no saved grid position; onCreate only replays a click when this holds another
	 * value.
	 */
	public static int savedPosition = -1;
	public static String selectedId;
	static List<VideoItem> videoList = new ArrayList<VideoItem>();
	private Cursor unusedCursor = null;
	Cursor videoCursor = null;
	/**
	 * Must be true, together with the flipper showing its first child, for a folder tap to load
	 * videos.
	 */
	boolean canOpenAlbum = true;

	private VideoThumbAdapter videoAdapter;

	ArrayList<VideoItem> videos;
	ArrayList<AlbumInfo> buckets;
	private AlbumAdapter bucketAdapter;
	ViewFlipper flipper;
	private ListView bucketList;
	Button refreshButton ;
	Button settingsButton ;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreenmode);
		videoGrid = (GridView) findViewById(R.id.gridview);
		settingsButton = (Button) findViewById(R.id.setting_btn);
		flipper = (ViewFlipper)findViewById(R.id.fragment_create_gallery_flipper);
		bucketList = (ListView) findViewById(R.id.fragment_create_gallery_listview);
		 refreshButton = (Button) findViewById(R.id.btn);
		 
		 bucketList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position , long id) {
					
					// Videos are loaded only from the folder list (child 0); showNext below runs
					// on every tap either way.
					if(flipper.getDisplayedChild() == 0 && canOpenAlbum)
					{
						
						String bucketName = buckets.get(position).bucketName;
						
						try{
								        
							// Newest videos first; the bucket name is passed as a selection
							// argument rather than joined into the SQL.
							videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[] { bucketName }, MediaStore.Video.Media.DATE_TAKEN + " DESC");
							    videos=new ArrayList<VideoItem>();
							    // The cursor is handed on for reading only when it has rows; an
							    // empty one is closed at once and the grid is left as it was.
							    if(videoCursor.getCount()>0){
							    	videos.addAll(MediaUtils.queryVideos(videoCursor, VideoColumns.PROJECTION));
							    	  
							    	  // loadVideosTask reads the videos field, so that field must
							    	  // be filled before the thread starts.
							    	  Thread thread = new Thread(loadVideosTask);
							    		thread.start();
							    }else{
							    	videoCursor.close();
							    }
							    // recentVideos and allVideos are both set to this same list
							    // object, so after the shuffle both see the shuffled order, and it
							    // matches the grid's positions.
							    if(videos.size() >0 ){
									VideoApp.recentVideos=videos;
									Collections.shuffle(videos);
									VideoApp.allVideos=videos;
					    		}
							
						}
						catch(Exception e)
						{
							e.printStackTrace();
							
						}
					
					}
					flipper.showNext();
				}
		 });
		 // Finishing and then starting a fresh instance reruns onCreate, which reloads the folder
		 // list from MediaStore.
		 refreshButton.setOnClickListener(new View.OnClickListener() {
			 
	            @Override
	            public void onClick(View v) {
	            	
	            	v.startAnimation(AnimationUtils.loadAnimation(FullScreenModeActivity.this,
							R.anim.viewpush));
	            	FullScreenModeActivity.this.finish();
	              	 Intent i = new Intent(FullScreenModeActivity.this,FullScreenModeActivity.class);
		      		
		      		 startActivity(i);
	             

	            }

	        });
		 settingsButton.setOnClickListener(new View.OnClickListener() {
			 
	            @Override
	            public void onClick(View v) {
	            	   	v.startAnimation(AnimationUtils.loadAnimation(FullScreenModeActivity.this,
							R.anim.viewpush));
	                Intent settingsIntent = new Intent(FullScreenModeActivity.this,SettingsActivity.class);
	              	 FullScreenModeActivity.this.startActivity(settingsIntent);
	             


	            }

	        });
		 
		buckets = new ArrayList<AlbumInfo>();
		loadBuckets();

	 	if (savedPosition != -1 ) {
		 	videoGrid.getAdapter().getView(savedPosition, null, null).performClick();
		}
		Logger.log("activity===" +" full screen mode act");
		
		

	}

	


	 /**
	  * Runs off the UI thread; all view work is posted through runOnUiThread. An empty video list
	  * leaves the grid untouched.
	  */
	 Runnable loadVideosTask = new Runnable() {
	        @Override
	        public void run() {
	        	
	        	if(!videos.isEmpty()){
	            		String.valueOf(videos.size());

	            		videoAdapter = new VideoThumbAdapter(FullScreenModeActivity.this);
	            		FullScreenModeActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {

			            		videoAdapter.replaceItems(videos);
			            		
			            		videoGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
			            			
			            			@Override
			            			public void onScrollStateChanged(AbsListView view, int scrollState) {

			            				// Thumbnails are loaded only for visible rows once scrolling stops
			            				if (scrollState == SCROLL_STATE_IDLE) {

			            					// Clears the adapter's loadThumbnails flag when
			            					// scrolling settles; thumbnails are then loaded by the
			            					// tasks started below.
			            					videoAdapter.loadThumbnails = false;

			            					int count = view.getChildCount();
			            					for (int j = 0; j < count; j++){
			            						VideoThumbAdapter.ThumbViewHolder holder = (VideoThumbAdapter.ThumbViewHolder) view
			            								.getChildAt(j).getTag();
			            						// A visible child without a holder ends the whole
			            						// pass, so later children get no loader on this
			            						// pass.
			            						if(null==holder)
			            							return;
			            						ThumbnailLoader task = new ThumbnailLoader(
			            							    FullScreenModeActivity.this,
			            								holder.thumbnail,
			            								holder.durationView,
			            								holder.item.path,
			            								holder.item.type);

			            						if (pendingThumbnailTasks == null) {
			            							pendingThumbnailTasks = new HashSet<ThumbnailLoader>();
			            							}
			            						// A loader the set already holds, by the set's
			            						// equality test, is not started again.
			            						if (!pendingThumbnailTasks.contains(task)) {
			            							try {
			            								task.execute();
			            								// A task is recorded only if execute did not throw,
			            								// so only started tasks are later cancelled.
			            								pendingThumbnailTasks.add(task);

			            							} catch (Exception e) {
			            								// do nothing
			            							}
			            						}

			            					}
			            				} else {
			            					// Any state other than idle (touch scroll or fling)
			            					// cancels every pending loader, so no work is spent on
			            					// cells scrolling past.
			            					try {
			            						cancelTasks();
			            					} catch (Exception e) {

			            					}
			            				}
			            			}

			            			// Removing through the iterator empties the set while walking
			            			// it without a concurrent-modification error; cancel(true)
			            			// allows a running task to be interrupted.
			            			private void cancelTasks() throws Exception{
			            				Iterator<ThumbnailLoader> iterator = pendingThumbnailTasks.iterator();
			            				while(iterator.hasNext()) {
			            					iterator.next().cancel(true);
			            					iterator.remove();
			            					}

			            					}
			            				@Override
			            				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			            				}

			            			});
			            		

			            			videoGrid.setAdapter(videoAdapter);
			            			
			       			videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
						             public void onItemClick(AdapterView<?> parent,

						                     View view,int position,long id) {
						            	 
						            	    // The grid position indexes straight into
						            	    // VideoApp.recentVideos, which is the list the adapter
						            	    // was filled from; the player gets the file path under
						            	    // the extra "id".
						            	    selectedId = VideoApp.recentVideos.get(position).path;
						            	    selectedIndex = position;


						       			Intent intent = new Intent(getApplicationContext(),
						       					FullScreenPlayer.class);
						       			intent.putExtra("id", selectedId);

						       			startActivity(intent);

						              		}

						              });
								}
			            		});
			            		
	        	}
	            	}

	        };

	Set<ThumbnailLoader> pendingThumbnailTasks = new HashSet<ThumbnailLoader>();

	   @SuppressLint("ShowToast")
	private void loadBuckets() {
			// bucket_id comes first, so it is the column that "GROUP BY 1" in the selection refers
			// to.
			final String[] PROJECTION_BUCKET = {
				"bucket_id",
				"bucket_display_name",
				"datetaken",
				"_data"};
			Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			// The selection closes the WHERE early so rows are grouped by bucket, one row per folder
			 Cursor cursor = getContentResolver().query(uri, PROJECTION_BUCKET, "1) GROUP BY 1,(2", null, "MAX(datetaken) DESC");

			  if (cursor.moveToFirst()) {

			     String bucket;
			     String date;
			     String data;
			     long bucketId;

			     int bucketColumn = cursor.getColumnIndex(
			    		 "bucket_display_name");
			     int dateColumn = cursor.getColumnIndex(
			    		 "datetaken");

			     int dataColumn = cursor.getColumnIndex(
			    		 "_data");
			     int bucketidColumn = cursor.getColumnIndex(
			    		 "bucket_id");
					 		     do {
			     // Get the field values
			     bucket = cursor.getString(bucketColumn);
			     date = cursor.getString(dateColumn);
			     data = cursor.getString(dataColumn);
			     bucketId = cursor.getInt(bucketidColumn);
					    // Rows with a null or empty folder name are skipped, so such videos get no
					    // entry in the list.
					    if (bucket != null && bucket.length() > 0 ) {
					    	AlbumInfo album= new AlbumInfo();
					    	album.bucketId = bucketId;
					    	album.bucketName = bucket;
					    	album.dateTaken = date;
					    	album.dataPath = data;
					    	// Costs one extra MediaStore query per folder; a failed query gives a
					    	// count of 0.
					    	album.videoCount = countBucketVideos(bucket);
			    	 buckets.add(album);
			     }

			  } while (cursor.moveToNext());
			  }
			cursor.close();

		// With no folders found, no adapter is set and the list stays empty.
		if (buckets.size() > 0) {

			if (bucketAdapter == null) {
				 bucketAdapter = new AlbumAdapter(this);
			} else {
				bucketAdapter.notifyDataSetChanged();
			}
			bucketAdapter.replaceItems(buckets);
			bucketList.setAdapter(bucketAdapter);		}

		}

			/**
			 * Counts videos by matching the folder's display name, the same filter the folder tap
			 * uses, so the shown count matches what the grid loads. Any exception, including a
			 * null cursor, yields 0.
			 */
			private int countBucketVideos(String bucket){
				Cursor cursor = null;
				try {
					cursor =
							getContentResolver().
							query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[] { bucket }, MediaStore.Video.Media.DATE_TAKEN + " DESC");
					int count = cursor.getCount();
					cursor.close();
					return count;

				} catch (Exception e) {
					e.printStackTrace();
				return 0;
				}

				}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
 
        }
}
