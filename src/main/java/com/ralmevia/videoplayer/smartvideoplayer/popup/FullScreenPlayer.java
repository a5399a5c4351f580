/*
 * Plays the entry picked in FullScreenModeActivity full screen and moves through
 * VideoApp.recentVideos by index from the next and previous buttons, a shake, or playback
 * completion and errors while shuffle is on. Touches on the root view go to three detectors: a
 * drag in the right or left fifth changes volume or window brightness, a pinch resizes the video,
 * and a confirmed single tap shows or hides the control bars. ProgressUpdater runs on
 * progressHandler and reposts itself so the seek bar and time labels follow playback; onDestroy
 * removes it. The popup button picks a popup service slot using static flags in PopupModeActivity,
 * starts that service, and finishes this activity. Static fields such as currentVideoUrl,
 * videoWidth and shuffleActive carry the current state for code outside one instance.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.util.Logger;
import com.github.tbouron.shakedetector.library.ShakeDetector;

/**
 * Registered as the shake listener in onCreate, so ShakeDetector calls OnShake while the detector
 * is started, which is between onResume and onStop.
 */
public class FullScreenPlayer extends Activity implements ShakeDetector.OnShakeListener {
	SeekBar seekBar;
	Runnable progressUpdater;
	/**
	 * Static, so one reference is shared by every instance and stays set after this activity
	 * finishes until another onCreate overwrites it.
	 */
	static PopupVideoView videoView;
	private Handler progressHandler;
	TextView currentTimeText, durationText;
	private TimeUtils timeFormatter;
	Button playButton, backwardButton, forwardButton, shuffleButton;
	/**
	 * Set from the MediaPlayer in onPrepared; the popup button reads videoWidth to decide whether
	 * the second popup slot is used.
	 */
	public static int videoWidth, videoHeight;
	ImageView volumeBackground, percentImage;
	View operationOverlay;
	LinearLayout playerLayout;
	Button fullscreenButton;
	public static SettingsPreferences settingsPrefs;
	public static FullScreenPlayer instance;
	String sensibilityKey = "sensibility";
	String shakeNumberKey = "shake_number";
	String statusKey = "status";
	/**
	 * Position of the playing video in VideoApp.recentVideos; every navigation path reads the next
	 * path from this index and then updates it.
	 */
	int currentIndex = 0;
	boolean autoStart = true;
        /**
         * Toggled by the fullscreen button to choose the next requested orientation; a landscape
         * configuration change also sets it true.
         */
        boolean rotatedLandscape = false;
        boolean shuffleOn =false;
	RelativeLayout topBar;
	 Button popupButton;
	FrameLayout rootView;
	PopupOverlay popupOverlay;
    /**
     * currentVideoUrl is compared with the URL fields of the popup services to avoid opening the
     * same video twice; nextVideoUrl holds the path being switched to.
     */
    public static String currentVideoUrl, nextVideoUrl;
    /**
     * Set together with shuffleOn; shuffleOn is the flag this class reads, and this static copy
     * exposes the same state outside an instance.
     */
    public static boolean shuffleActive =false;
    public static final String TAG = "FullScreenPlayer";
    /**
     * Taken from root_view once and mutated in place: orientation changes set its size, and
     * ScaleListener assigns it to videoView as well.
     */
    FrameLayout.LayoutParams rootLayoutParams;
    GestureDetector scrollDetector;
    ScaleGestureDetector scaleDetector;
    GestureDetector tapDetector;
    int rotationState;
    long touchDownTime;
    /**
     * Captured from the display in onCreate as the portrait size; onConfigurationChanged restores
     * portraitWidth and portraitHeight on return to portrait and refreshes screenWidth in
     * landscape.
     */
    int screenWidth, portraitWidth;
    int portraitHeight;
    boolean isLandscape = false;
    int viewWidth, viewHeight;
    float originalBrightness = -1;// Overall brightness, set it to minus to indicate uninitialized
    /**
     * -1 means the starting volume of the current drag is not captured yet; ACTION_UP resets it so
     * the next drag re-reads the stream volume.
     */
    int savedVolume = -1;
    AudioManager audioManager;
    private Handler hideHandler;
    Runnable hideControlsTask;
    int maxVolume;
    boolean popupOpened = false;
    /**
     * Of these, only seekOffset changes here: it grows by 10000 each time the user starts dragging
     * the seek bar.
     */
    int startDelay = 5000, stepDelay = 5000, timeoutDelay = 5000 , seekOffset = 10000;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingsPrefs=SettingsPreferences.getInstance(this);
		// The detector is created here but only started in onResume, so shakes can't reach OnShake
		// before the views below are bound.
		ShakeDetector.create(this, this);

		
		setContentView(R.layout.activity_fullscreen_player);
                popupOverlay= new PopupOverlay(this);
		progressHandler = new Handler();
		hideHandler = new Handler();
		hideControlsTask = new HideControlsTask();
		progressUpdater = new ProgressUpdater();
		// The cast requires root_view's parent to be a FrameLayout, because getLayoutParams
		// returns the parent's params type.
		rootLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.root_view).getLayoutParams();
		playerLayout = (LinearLayout) findViewById(R.id.myplayer);
		topBar =(RelativeLayout) findViewById(R.id.topbar);
		rootView = (FrameLayout) findViewById(R.id.root_view);
		videoView = (PopupVideoView) findViewById(R.id.videoView);
		playButton = (Button) findViewById(R.id.play_btn);
		seekBar = (SeekBar) findViewById(R.id.mplayer_seekbar);
		fullscreenButton = (Button) findViewById(R.id.fullscreenbtn);
		forwardButton= (Button) findViewById(R.id.forword_btn);
		backwardButton= (Button) findViewById(R.id.backword_btn);
		popupButton=(Button) findViewById(R.id.popup_btn);

		currentTimeText = (TextView) findViewById(R.id.mplayer_curpos);
		durationText = (TextView) findViewById(R.id.mplayer_maxpos);
		operationOverlay = findViewById(R.id.operation_volume_brightness);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		timeFormatter = new TimeUtils();
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    volumeBackground = (ImageView) findViewById(R.id.video_volumn_bg);
		percentImage = (ImageView) findViewById(R.id.operation_percent);
		shuffleButton= (Button) findViewById(R.id.suffle_btn);
		
		
		// Read before any URI is set, so both labels show whatever the view reports with nothing
		// loaded.
		final long curpos = videoView.getCurrentPosition();
		final long dur = videoView.getDuration();
		durationText.setText(TimeUtils.formatTime(dur));
		currentTimeText.setText(TimeUtils.formatTime(curpos));

        scrollDetector = new GestureDetector(this, new ScrollListener());
        // Display.getWidth and getHeight give the size in the current orientation; these values
        // become the portrait baseline.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        screenWidth = width;
        portraitWidth  = width;
        portraitHeight = height;
        // Read before the first layout pass, when a view's width and height are still 0.
        viewWidth = videoView.getWidth();
        viewHeight = videoView.getHeight();

		// Any failure while loading or starting the selected video is swallowed, leaving the
		// activity open and the listeners below still registered.
		try {
			currentVideoUrl = FullScreenModeActivity.selectedId;
			currentIndex = FullScreenModeActivity.selectedIndex;
			
			videoView.setVideoURI(Uri.parse(currentVideoUrl));
			videoView.start();
			seekBar.setProgress(0);
			// Called before the player is prepared; ProgressUpdater replaces the max with the
			// duration on each tick.
			seekBar.setMax(videoView.getDuration());
			startProgressUpdates();

		} catch (Exception e) {
		}

        
        // Advances one entry through recentVideos. For example, with five entries and currentIndex
        // 4 the else branch loads entry 0.
        forwardButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                    
                    // lastIndex is size - 1; from the last entry the else branch wraps to
                    // index 0.
                    int lastIndex = VideoApp.recentVideos.size() - 1;
                    if (currentIndex < lastIndex){
                    try {
                                  nextVideoUrl = VideoApp.recentVideos.get(currentIndex + 1).path;
                                  currentIndex = currentIndex + 1;
                                  currentVideoUrl = nextVideoUrl;
                                  videoView.setVideoURI(Uri.parse(nextVideoUrl));
                                  seekBar.setProgress(0);
                                  // 100 is a placeholder max until the next ProgressUpdater tick
                                  // sets it to the new duration.
                                  seekBar.setMax(100);
                                  playButton.setBackgroundResource(R.drawable.tab_pause);
                                  videoView.start();
                                  startProgressUpdates();

                                } catch (Exception e) {

                                  }
                    }else{
                        nextVideoUrl = VideoApp.recentVideos.get(0).path;
                        currentIndex = 0;
                        videoView.setVideoURI(Uri.parse(nextVideoUrl));
                        currentVideoUrl = nextVideoUrl;
                        seekBar.setProgress(0);
                        seekBar.setMax(100);
                        playButton.setBackgroundResource(R.drawable.tab_pause);
                        videoView.start();
                        startProgressUpdates();
                    }
                        
			}

		});
		
		// Steps back one entry. From index 0 it wraps to the last entry, so with five entries it
		// loads index 4.
		backwardButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                   
                    if (currentIndex > 0){
                    try {
                                  nextVideoUrl = VideoApp.recentVideos.get(currentIndex - 1).path;
                                  currentIndex = currentIndex - 1;
                                  currentVideoUrl = nextVideoUrl;
                                  videoView.setVideoURI(Uri.parse(nextVideoUrl));
                                  seekBar.setProgress(0);
                                  seekBar.setMax(100);
                                  videoView.start();
                                  playButton.setBackgroundResource(R.drawable.tab_pause);
                                  startProgressUpdates();

                                } catch (Exception e) {

                                  }
                    }else{
                        try {

                            // The chained assignment sets both URL fields to the last entry's
                            // path.
                            currentVideoUrl  = nextVideoUrl = VideoApp.recentVideos.get(VideoApp.recentVideos.size() - 1).path;

                            videoView.setVideoURI(Uri.parse(nextVideoUrl));
                            seekBar.setProgress(0);
                            seekBar.setMax(100);
                            videoView.start();
                            startProgressUpdates();

                            // Set only after playback starts, so if an earlier step throws, the
                            // index stays unchanged.
                            currentIndex = VideoApp.recentVideos.size() - 1;

                        } catch (Exception e) {

                        }
                    }
                
			}
		});
		
		// Pausing swaps to the play icon and returns early; otherwise it shows the pause icon and
		// resumes. The progress updates are posted first in both cases.
		playButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				startProgressUpdates();
				if (videoView.isPlaying()) {
					playButton
							.setBackgroundResource(R.drawable.tab_play);
					videoView.pause();
					return;
				}

				try {
					playButton
							.setBackgroundResource(R.drawable.tab_pos_blue);
					videoView.start();
				} catch (Exception e) {

				}

			}
		});
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			// Start the progress updates and remember the video size
			public void onPrepared(MediaPlayer mp) {
				startProgressUpdates();
				// Stored in the static fields so the popup button can read the size of the
				// prepared video.
				videoWidth = mp.getVideoWidth();
				videoHeight = mp.getVideoHeight();
			}
		});


		// Flips both shuffle flags, swaps the icon and shows a toast with the new state.
		shuffleButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(shuffleOn){
					shuffleOn=false;
					shuffleActive = false;
				shuffleButton.setBackgroundResource(R.drawable.suffle_white);
				Toast.makeText(getApplicationContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
				
				}else{
					shuffleOn=true;
					shuffleActive = true;
				shuffleButton.setBackgroundResource(R.drawable.tab_suffle_blue1);
				Toast.makeText(getApplicationContext(), "Shuffle is ON", Toast.LENGTH_SHORT).show();
}

			}
			});
		// on a playback error, shuffle mode moves on to the next video; otherwise the player closes
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
                // Unlike the completion path, this advance does not wrap to index 0; if the lookup
                // throws, the catch ends the attempt.
                if(shuffleOn == true){
					try{
					            currentIndex = currentIndex +1;
                                nextVideoUrl = VideoApp.recentVideos.get(currentIndex).path;
                                currentVideoUrl = nextVideoUrl;              
                                videoView.setVideoURI(Uri.parse(nextVideoUrl));
                                seekBar.setProgress(0);
                                seekBar.setMax(videoView.getDuration());
                                videoView.start();
                                startProgressUpdates();
					    }catch(Exception e) {	
								}
					}else{
                                    finish();    
						}
               
                                // Returning true marks the error as handled, so MediaPlayer does
                                // not go on to call the completion listener.
                                return true;
                         }

			});
	
// sequential video playing on completion
        videoView.setOnCompletionListener(new OnCompletionListener() {

                 @Override
                 public void onCompletion(MediaPlayer mp) {
                                                        // Despite the flag's name, this plays the next entry
                                                        // in list order and wraps at the end. For example,
                                                        // with three entries and currentIndex 2 the else
                                                        // branch loads index 0.
                                                        if (shuffleOn == true) {
                                                        
                                                        int lastIndex = VideoApp.recentVideos.size() -1;                                                        
                                                        try {
									if (currentIndex < lastIndex){
										  nextVideoUrl = currentVideoUrl = VideoApp.recentVideos.get(currentIndex + 1).path;
										  currentIndex = currentIndex + 1;
										  Uri uri = Uri.parse(nextVideoUrl);
										  // the log switch is read, nothing is logged
										  settingsPrefs.isLogEnabled();
										  videoView.setVideoURI(uri);
										  seekBar.setProgress(0);
										  seekBar.setMax(videoView.getDuration());
										  settingsPrefs.isLogEnabled();
										  videoView.start();
										  startProgressUpdates();
									} else {


										  nextVideoUrl = VideoApp.recentVideos.get(0).path;
										  currentIndex = 0;
										  currentVideoUrl = nextVideoUrl;
										  Uri uri = Uri.parse(nextVideoUrl);
										  settingsPrefs.isLogEnabled();
										  videoView.setVideoURI(uri);
										  seekBar.setProgress(0);
										  seekBar.setMax(videoView.getDuration());
										  settingsPrefs.isLogEnabled();
										  videoView.start();
										  startProgressUpdates();

									}
                                 } catch (Exception e) {
                                 }
                 }
				// The icon shows whether another video was started: the pause-style icon in
				// shuffle mode, the play icon otherwise.
				if(shuffleOn){
							    playButton.setBackgroundResource(R.drawable.new_pos);
				}else{
									playButton.setBackgroundResource(R.drawable.new_ply);

				
				}
                 }});

		scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        tapDetector = new GestureDetector(this, new TapListener());

                 // Every event goes to all three detectors. Returning true keeps the gesture
                 // stream coming to this view.
                 rootView.setOnTouchListener(new OnTouchListener(){

                    @SuppressLint("ClickableViewAccessibility")
					public boolean onTouch(View view, MotionEvent event) {
                       
                        scrollDetector.onTouchEvent(event);
                        tapDetector.onTouchEvent(event);
                        scaleDetector.onTouchEvent(event);
                        
                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                            touchDownTime = System.currentTimeMillis();
                        else if (event.getAction() == MotionEvent.ACTION_UP){
                        	@SuppressWarnings("unused")
							long time = System.currentTimeMillis()- touchDownTime;
                            savedVolume = -1;
                            originalBrightness = -1; 
                            operationOverlay.setVisibility(View.GONE);
                        }
                        return true;
                        }

            });

           
		fullscreenButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                
				// This press-feedback listener is installed, and replaced, on each click, so it
				// only affects later touches. It returns false so the click is still delivered.
				fullscreenButton.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN: 
							 // Creating a pressed state for the Button.
							 v.setBackgroundResource(R.drawable.screen_rotation_blue);
		                        rotationState =5; 
		                        v.invalidate();
		                        break;
		            case MotionEvent.ACTION_UP: 
		                 // Creating default state for the Button for OnTouchEvent
		                v.setBackgroundResource(R.drawable.screen_rotation);
		                v.invalidate();
		                break;
		            default:
		                break;
		                    }
						return false;
					}
				});
				
				
                // Requests the orientation opposite to the one tracked by rotatedLandscape and
                // flips the flag.
                if (rotatedLandscape) {
					fullscreenButton.setBackgroundResource(R.drawable.screen_rotation);
					rotatedLandscape = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					fullscreenButton.setBackgroundResource(R.drawable.screen_rotation);

					rotatedLandscape = true;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});


  
        
			// The activity finishes after every branch, including the limit toast. In
			// multiple-view mode the first free slot among popups one to three is chosen, the
			// video is skipped if its URL already plays in a checked popup, popupCount is raised
			// and the slot's marker is set. Single-view mode uses VideoPopupService4. Each service
			// gets the extra mode=fullscreen.
			popupButton.setOnClickListener(new OnClickListener() {
			@SuppressLint("ShowToast")
			public void onClick(View v) {
				if(!popupOpened){
				popupButton.setBackgroundResource(R.drawable.tab_popup);
				}
                
                if(settingsPrefs.isMultipleViews()){
                    
                    // A count of 3 blocks any new popup before the slot flags are checked.
                    if(PopupModeActivity.popupCount==3){
                            Toast.makeText(getApplicationContext(), " Maximum 3 popup allows." , Toast.LENGTH_SHORT).show(); 
                    }else if (PopupModeActivity.popupOneAvailable){
                        
                        if(currentVideoUrl.equals(VideoPopupService1.lastVideoUri)){
						      // same video already in this popup: nothing to do
						  }else{
                                PopupModeActivity.popupCount++;
                                PopupModeActivity.popupOneMarker=200;
                                Intent intent = new Intent(FullScreenPlayer.this, VideoPopupService1.class).putExtra("mode","fullscreen");
                                FullScreenPlayer.this.startService(intent);
                                Toast.makeText(getApplicationContext(), "You can resize the Popup by Pinch/Zoom" , Toast.LENGTH_SHORT).show(); 
                            }
                    }else if(PopupModeActivity.popupTwoAvailable){
           			// the second popup is not used for videos 1080 pixels wide
           		if(videoWidth != 1080){
                        if(currentVideoUrl.equals(VideoPopupService1.lastVideoUri) || currentVideoUrl.equals(VideoPopupService2.sourceUrl)){
						      Toast.makeText(FullScreenPlayer.this, "Video already Playing in Popup" , Toast.LENGTH_SHORT).show();
						  }else{
                                PopupModeActivity.popupCount++;
                                PopupModeActivity.popupTwoMarker=300;
                                Intent intent = new Intent(FullScreenPlayer.this, VideoPopupService2.class).putExtra("mode","fullscreen");
                                FullScreenPlayer.this.startService(intent);
                                Toast.makeText(getApplicationContext(), "You can resize the Popup by Pinch/Zoom" , Toast.LENGTH_SHORT).show(); 
                            }
           		}
                           
                    }else if(PopupModeActivity.popupThreeAvailable){
                        if(currentVideoUrl.equals(VideoPopupService3.videoUrl) || currentVideoUrl.equals(VideoPopupService2.sourceUrl) ||currentVideoUrl.equals(VideoPopupService1.lastVideoUri)){
                                        Toast.makeText(getApplicationContext(), "Video already Playing in Popup" , Toast.LENGTH_SHORT).show();
                                }else{
                                PopupModeActivity.popupCount++;
                                PopupModeActivity.popupThreeMarker=400;
                              
                                Intent intent = new Intent(FullScreenPlayer.this, VideoPopupService3.class).putExtra("mode","fullscreen");
                                FullScreenPlayer.this.startService(intent);
                                Toast.makeText(getApplicationContext(), "You can resize the Popup by Pinch/Zoom" , Toast.LENGTH_SHORT).show(); 
                            }
                    }else if(PopupModeActivity.popupCount==3){
                            Toast.makeText(getApplicationContext(), " Maximum Limit Over." , Toast.LENGTH_SHORT).show(); 
                    }
                    
                 }else{
                            // Single-view mode does not check popupCount; it only compares against
                            // the URL of the fourth service.
                            if(currentVideoUrl.equals(VideoPopupService4.playingUrl)){
                                     Toast.makeText(getApplicationContext(), "Video already Playing in Popup" , Toast.LENGTH_SHORT).show();
                         }else{
                                 PopupModeActivity.popupFourMarker=100;

                                 Intent intent = new Intent(FullScreenPlayer.this, VideoPopupService4.class).putExtra("mode","fullscreen");
                                 FullScreenPlayer.this.startService(intent);
                                 
                                 Toast.makeText(getApplicationContext(), "You can resize the Popup by Pinch/Zoom" , Toast.LENGTH_SHORT).show(); 
                             }  
                 }   
                                    finish();    
			}
		});
		

		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			// Only user drags seek. The max is set to the duration first, so the progress value is
			// a position in milliseconds passed straight to seekTo.
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					seekBar.setMax(videoView.getDuration());
					videoView.seekTo(seekBar.getProgress());
				}
			
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				seekOffset = seekOffset + 10000;
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
		});
   

		Logger.log("activity=== full screen player");
	}



     /**
      * Posts ProgressUpdater 100 ms later; from then on it reposts itself on each run.
      */
     protected final void startProgressUpdates() {
    	 progressHandler.postDelayed(progressUpdater, 100);
     }


			    @Override
			        public void onConfigurationChanged(Configuration newConfig) {
			        	super.onConfigurationChanged(newConfig);
			           // Checks the orientation of the screen
			           	try {
							if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			                    rotatedLandscape=true;
			                    isLandscape=true;
			                    // Re-read here because width and height swap with the rotation.
			                    Display display = getWindowManager().getDefaultDisplay();
                                            int width = display.getWidth();
                                            int height = display.getHeight();
                                            screenWidth = width;
			                    rootLayoutParams.width = width;
			                    rootLayoutParams.height = height;
			                    topBar.setVisibility(View.GONE);
			                    topBar.invalidate();
			           }
							}catch(Exception e) {
			                	
			                }

			                try {
			                         if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			                                 rootLayoutParams.width = portraitWidth;
			                                 rootLayoutParams.height = portraitHeight;
			                                 topBar.setVisibility(View.VISIBLE);
			                                 topBar.invalidate();
			                                 }
			                 } catch (Exception e) {

			                 }
			         }

    /**
     * Converts a dp value to pixels
     */
    private int dpToPx(int dp)
    {
            // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at
            // density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
            return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Hides both bars only when both are shown; in any other state, such as only one visible, both
     * become visible.
     */
    public final void toggleControls() {
        if (playerLayout.isShown() && topBar.isShown() ) {
        	playerLayout.setVisibility(View.GONE);
        	topBar.setVisibility(View.GONE);
        } else {

        	playerLayout.setVisibility(View.VISIBLE);
        	topBar.setVisibility(View.VISIBLE);
        	playerLayout.invalidate();
        	topBar.invalidate();
        }
    }

	
    @Override
    public void onBackPressed() {
    	try {
			 // Drops a pending auto-hide so it does not run after the activity is left.
			 hideHandler.removeCallbacks(hideControlsTask);
		} catch (Exception e) {
		}
    	super.onBackPressed();
    }
    

	  /**
     * Handles single tap confirm, to show / hide the player controls
     */
    private final class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
        	hideHandler.removeCallbacks(hideControlsTask);
        	hideHandler.postDelayed(hideControlsTask, 20000);
            toggleControls();
            return true;
        }
    }
    
    /**
     * Handles scale to zoom in / out the video
     */
    private final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener{
    	private int width;
        private int height;
        
        
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			width = videoView.getWidth();
            height = videoView.getHeight();
            return true;
		}
		
		public void onScaleEnd(ScaleGestureDetector detector) {
            // Do nothing
		}

		public boolean onScale(ScaleGestureDetector detector) {

            width *= detector.getScaleFactor();
            height *= detector.getScaleFactor();
            
            // Resize only while wider than the screen and lower than the portrait height
            if (width > screenWidth && height < portraitHeight){
            	videoView.setSurfaceSize(width, height);
            	rootLayoutParams.width = width;
    			rootLayoutParams.height = height;
    			videoView.setLayoutParams(rootLayoutParams);
            }
            else if(isLandscape && width > screenWidth && height < portraitHeight){
            	videoView.setSurfaceSize(width, height);
            	rootLayoutParams.width = width;
    			rootLayoutParams.height = height;
    			videoView.setLayoutParams(rootLayoutParams);
            }
            return true;
		}
    	
    }
    
    /**
     * Handles the scroll gesture, to control the screen brightness / volume
     */
    private final class ScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
		{
            // The start point is view-relative and the current Y is raw screen Y. An upward drag
            // gives a positive fraction: from 1200 to 720 on a 1920 high display it is 480 / 1920
            // = 0.25.
            float startX = e1.getX(), startY = e1.getY();
            int currentY = (int)e2.getRawY();
			Display disp = getWindowManager().getDefaultDisplay(); 
			int windowWidth = disp.getWidth();
			int windowHeight = disp.getHeight();

			// With a 1080 wide display, drags starting right of 864 change volume and left of 216
			// change brightness; the middle changes neither.
			if (startX > windowWidth * 4.0 / 5)// Right side screen to adjust the volume
                            onVolumeSlide((startY - currentY) / windowHeight);
            else if (startX < windowWidth / 5.0)// The left side of the screen to adjust the brightness
                            onBrightnessSlide((startY - currentY) / windowHeight);
            // The base listener returns false, so this result does not consume the scroll.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
    
    /**
     * Applies the drag fraction to the volume captured at the start of the gesture, clamped to
     * 0..maxVolume. For example, max 15, start 5 and fraction 0.25 give 3 + 5 = 8, and the bar
     * width becomes full width * 8 / 15.
     */
    private void onVolumeSlide(float percent) {
        if (savedVolume == -1) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if ( savedVolume < 0 )
                savedVolume = 0;

            volumeBackground.setImageResource(R.drawable.video_volumn_bg);
            operationOverlay.setVisibility(View.VISIBLE);
        }
		int index = (int) (percent * maxVolume) + savedVolume;
        if (index > maxVolume)
            index = maxVolume;
        else if (index < 0)
            index = 0;

        // change the volume
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);  
        ViewGroup.LayoutParams lp = percentImage.getLayoutParams();
        lp.width = findViewById(R.id.operation_full).getLayoutParams().width *index / maxVolume;
        percentImage.setLayoutParams(lp);
    }

        /**
     * Change the screen brightness
     *
     * @param percent
     */
    private void onBrightnessSlide(float percent) {
        // A negative window brightness means it follows the system setting, so a stored value of 0
        // or less is treated as 0.5 for the baseline. The result is clamped to 0.01..1; for
        // example, 0.5 + 0.25 gives 0.75, and the bar is drawn at 75% of its full width.
        if (originalBrightness < 0) {
        	originalBrightness = getWindow().getAttributes().screenBrightness;
            if (originalBrightness <= 0.0f)
            	originalBrightness = 0.5f;
            if (originalBrightness < 0.01f)
            	originalBrightness = 0.01f;
            // show the logo of brightness
            volumeBackground.setImageResource(R.drawable.video_brightness_bg);
            operationOverlay.setVisibility(View.VISIBLE);

        }
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        lpa.screenBrightness = originalBrightness + percent;
        // value for brightness max to min 
        if (lpa.screenBrightness > 1.0f)
        	lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness < 0.01f)
        	lpa.screenBrightness = 0.01f;
        getWindow().setAttributes(lpa);

        ViewGroup.LayoutParams lp = percentImage.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * lpa.screenBrightness);
        percentImage.setLayoutParams(lp);
    }



   /**
    * Only hides, and only when both bars are shown, so a tap that already hid them is not undone.
    */
   final class HideControlsTask implements Runnable {
        public void run() {
            if (playerLayout.isShown() && topBar.isShown())  
                toggleControls();
        }
    }

    final class ProgressUpdater implements Runnable {

            public void run() {

                    // The duration is re-read on every tick, which replaces the placeholder max of
                    // 100 set when switching videos.
                    seekBar.setMax(videoView.getDuration());
                    seekBar.setProgress(videoView.getCurrentPosition());
                    final long curpos = videoView.getCurrentPosition();
                    durationText.setText(TimeUtils.formatTime(videoView.getDuration()));
                    currentTimeText.setText(TimeUtils.formatTime(curpos));
                    // Reposting itself keeps the bar and both time labels refreshing about ten
                    // times a second until onDestroy removes it.
                    progressHandler.postDelayed(this, 100);
            }
            }
    
	@Override
	public final void OnShake() {
		if(settingsPrefs.isShakeToShuffle()){
			int lastIndex = VideoApp.recentVideos.size() - 1;
			if (currentIndex < lastIndex) {

				try {
					
					
					nextVideoUrl = VideoApp.recentVideos.get(currentIndex + 1).path;
					currentIndex = currentIndex + 1;
					currentVideoUrl = nextVideoUrl;
					videoView.setVideoURI(Uri.parse(nextVideoUrl));
					seekBar.setProgress(0);
					seekBar.setMax(100);
					playButton.setBackgroundResource(R.drawable.tab_pause);
					videoView.start();
					startProgressUpdates();

				} catch (Exception e) {

				}
			} else {

				
				nextVideoUrl = VideoApp.recentVideos.get(0).path;
				currentIndex = 0;
				videoView.setVideoURI(Uri.parse(nextVideoUrl));
				currentVideoUrl = nextVideoUrl;
				seekBar.setProgress(0);
				seekBar.setMax(100);
				playButton.setBackgroundResource(R.drawable.tab_pause);
				videoView.start();
				startProgressUpdates();
			}

		}
		
	}
    
		@Override
		protected void onResume() {
			super.onResume();
			// Paired with stop in onStop, so shakes are only sensed while the activity is visible.
			ShakeDetector.start();
		}
		
	
  
  
		@Override
		protected void onStop() {
			super.onStop();
			ShakeDetector.stop();
		}



		@Override
		protected void onDestroy() {
			super.onDestroy();
			ShakeDetector.destroy();
			// removeCallbacks drops the pending post of the updater, which ends its self-reposting
			// chain.
			progressHandler.removeCallbacks(progressUpdater);

		}
    
}
