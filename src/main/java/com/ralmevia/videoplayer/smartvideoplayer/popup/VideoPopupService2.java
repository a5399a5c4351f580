/*
 * Plays a video in a floating window drawn over other apps, hosted by a started service. onCreate
 * inflates the popup, wires the buttons, gestures and seek bar, adds the window and enters the
 * foreground. onStartCommand then loads the source: a saved position when restartMode is 400, the
 * selected path in "popup" mode, or the full-screen player's URL otherwise. Next, previous, shake,
 * completion and error handling all move currentIndex through VideoApp.recentVideos and reload the
 * view, keeping the static sourceUrl and playingUrl in step. Two handlers drive a 100 ms progress
 * refresh and a 20 s auto-hide of the controls, and the close paths free this popup's slot in
 * PopupModeActivity's shared counters before stopping.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.github.tbouron.shakedetector.library.ShakeDetector;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.MainActivity;

/**
 * Implements the shake listener so that OnShake can step through the playlist when the preference
 * allows it.
 */
public class VideoPopupService2 extends Service implements ShakeDetector.OnShakeListener {
    /**
     * Set to the path loaded by onStartCommand in popup and full-screen modes; the resume path
     * leaves it unchanged.
     */
    public static String lastUrl = "";
    public static SettingsPreferences popupManager;
    /**
     * Read by onStartCommand: 400 replays sourceUrl from seekPosition and is then replaced by 3.
     * The minimize button sets it to 300.
     */
    public static int restartMode = 0;
    /**
     * Position saved when the popup is minimized, and the seek target when onStartCommand runs
     * with restartMode 400.
     */
    public static int seekPosition = 0;
    /**
     * Source now loaded. The mute toggle and the resume path reload it, and the close, back and
     * end-of-list paths set it to null.
     */
    public static String sourceUrl;
    /**
     * Path of the entry picked by the last next, previous, completion, shake or error step.
     */
    public static String playingUrl;

    RelativeLayout videoFrame;
    RelativeLayout upperLayout;
    Button playButton, forwardButton, backwardButton, shuffleButton, fullscreenButton, crossButton, minimizeButton, backButton;
    LinearLayout bottomLayout;
    TextView curPosText;
    TextView maxPosText;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    View popupView;
    /**
     * Video size from the last prepare. It picks the portrait or landscape window size, and the
     * error listener checks the height.
     */
    int videoWidth;
    int videoHeight;
    Button soundButton;
    /**
     * Display size read once in onCreate and not refreshed later. It sizes full screen and caps
     * pinch growth.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Index in VideoApp.recentVideos of the video now playing, seeded from
     * PopupModeActivity.selectedPosition.
     */
    int currentIndex=0;
    Notification notificationObj;
    /**
     * Id of the "open popup" notification posted on minimize, separate from the foreground id 500.
     */
    protected int notificationId=6;
    /**
     * Flipped only by the sound button's one-shot prepare listener, and applied to the player by
     * the sizing listener on every prepare.
     */
    public boolean muted;
    // The sizing listener set in onStartCommand; the mute toggle puts it back after one prepare.
    MediaPlayer.OnPreparedListener resizeListener;
    /**
     * The "mode" extra of the start intent. A missing extra leaves it null, so the equals calls in
     * onStartCommand throw inside their try blocks and nothing loads.
     */
    String playMode="";
    boolean fullscreen = false;
    boolean paused = false;
    /**
     * Created during service construction on the main thread, so the posted runnables run where
     * the views live.
     */
    Handler hideHandler = new Handler(), progressHandler = new Handler();
    Runnable hideRunnable, progressRunnable;
    SeekBar seekBar;
    /**
     * Only the completion listener reads this. When it is set, a finished video advances in list
     * order and wraps to the start; when clear, playback stops at the end.
     */
    boolean shuffle=false;
    GestureDetector gestureDetector;
    /**
     * Shown on entering full screen, and hidden on leaving it or closing from full screen.
     */
    PopupOverlay zoomController;
    PopupVideoPlayerView videoView;
    ScaleGestureDetector scaleDetector;





    /**
     * A single tap toggles both control bars together and restarts the auto-hide countdown.
     */
    private final class GestureTapListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionevent)
        {
            // Removing before reposting keeps one pending hide at a time, so the 20 s countdown
            // starts from this tap.
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 20000L);
            // If either bar is hidden, both are shown; both are hidden only when both are visible.
            if (!upperLayout.isShown() || !bottomLayout.isShown())
            {
                bottomLayout.setVisibility(View.VISIBLE);
                upperLayout.setVisibility(View.VISIBLE);
                bottomLayout.invalidate();
                upperLayout.invalidate();
            } else
            {
                bottomLayout.setVisibility(View.GONE);
                upperLayout.setVisibility(View.GONE);
            }
            return true;
        }

    }




    /**
     * Posted 20 s after a start command or the last tap. It hides both bars if both are shown and
     * otherwise leaves them as they are.
     */
    class HideControlsTask
        implements Runnable
    {

        public void run() {
            if (upperLayout.isShown() && bottomLayout.isShown()) {
                if (upperLayout.isShown() && bottomLayout.isShown()) {
                    bottomLayout.setVisibility(View.GONE);
                   upperLayout.setVisibility(View.GONE);
               } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                   upperLayout.setVisibility(View.VISIBLE);
                    bottomLayout.invalidate();
                    upperLayout.invalidate();
                }
            }
        }

        HideControlsTask()
        {
            super();

        }
    }







    /**
     * Builds the whole popup before any start command: window parameters, view lookups, runnables
     * and listeners. It then adds the window and enters the foreground. No video is set yet, so
     * the time labels are filled from an empty view.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        timeFormatter = new TimeUtils();
        // Stored statically; OnShake reads the shake-to-shuffle setting from it.
        popupManager = SettingsPreferences.getInstance(this);
        // Registers this service so that OnShake is called on each detected shake.
        ShakeDetector.create(this, this);

        // Sizes follow the orientation at creation time. Nothing here updates them when the screen
        // rotates.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        zoomController = new PopupOverlay(this);
        // TYPE_PHONE is a window drawn over other apps, and FLAG_NOT_FOCUSABLE keeps key input with
        // the app underneath.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With CENTER gravity, x and y are offsets from the screen centre.
        layoutParams.gravity = Gravity.CENTER;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Inflated without a parent because the window manager becomes its host when addView runs.
        popupView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.mypopup, null);
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        videoView = (PopupVideoPlayerView) popupView.findViewById(R.id.myvodView1);
        bottomLayout = (LinearLayout) popupView.findViewById(R.id.bottom_layout);
        upperLayout = (RelativeLayout) popupView.findViewById(R.id.upper_layout);
        videoFrame = (RelativeLayout) popupView.findViewById(R.id.video_frm);
        seekBar = (SeekBar) popupView.findViewById(R.id.mplayer_seekbar);
        seekBar.setProgress(0);
        seekBar.setMax(100);
        playButton = (Button) popupView.findViewById(R.id.play_btn);
        forwardButton = (Button) popupView.findViewById(R.id.forword_btn);
        backwardButton = (Button) popupView.findViewById(R.id.backword_btn);
        fullscreenButton = (Button) popupView.findViewById(R.id.fullscreenbtn);
        shuffleButton = (Button) popupView.findViewById(R.id.suffle_btn);
        crossButton = (Button) popupView.findViewById(R.id.cross);
        minimizeButton = (Button) popupView.findViewById(R.id.minimize);
        soundButton = (Button) popupView.findViewById(R.id.sound);
        backButton = (Button) popupView.findViewById(R.id.back);
        curPosText = (TextView) popupView.findViewById(R.id.mplayer_curpos);
        maxPosText = (TextView) popupView.findViewById(R.id.mplayer_maxpos);
        currentIndex = PopupModeActivity.selectedPosition;
        progressRunnable = new ProgressUpdater();
        hideRunnable = new HideControlsTask();
        // Labels start from the view's state before any source is set; ProgressUpdater overwrites
        // them once playback is scheduled.
        long duration = videoView.getDuration();
        curPosText.setText(TimeUtils.formatTime(videoView.getCurrentPosition()));
        maxPosText.setText(TimeUtils.formatTime(duration));
        windowManager.getDefaultDisplay().getWidth();
        windowManager.getDefaultDisplay().getHeight();


        playButton.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view) {
                // The icon shows what the next press does: the play arrow while paused, the pause
                // icon while playing.
                if (videoView.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.play_arrow);
                    videoView.pause();
                } else {
                    playButton
                            .setBackgroundResource(R.drawable.pause_1);
                    videoView.start();
                }
            }
        });
        fullscreenButton.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view) {
                if (fullscreen) {
                    fullscreen = false;
                    zoomController.hide();
                    fullscreenButton
                            .setBackgroundResource(R.drawable.scale);
                    // Leaving full screen restores the sizes the prepare listener picks: 225x330
                    // dp for portrait or square video, otherwise 310x200 dp (300x210 below API
                    // 14). At density 2.0, 225x330 dp becomes 450x660 px.
                    if (videoWidth <= videoHeight) {
                        layoutParams.width = dpToPx(225);
                        layoutParams.height =dpToPx(330);
                        windowManager.updateViewLayout(popupView, layoutParams);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT < 14) {
                            layoutParams.width =  dpToPx(300);
                            layoutParams.height =  dpToPx(210);
                            windowManager.updateViewLayout(popupView, layoutParams);
                        } else {
                            layoutParams.width =  dpToPx(310);
                            layoutParams.height = dpToPx(200);
                            windowManager.updateViewLayout(popupView, layoutParams);

                        }
                    }

                } else {

                    fullscreen = true;
                    zoomController.show();
                    // Entering full screen swaps the captured display sides. On a 1080x1920 px
                    // display at density 2.0, the window becomes 1920 wide and 1080-40=1040 high.
                    videoView.setSurfaceSize(screenWidth,
                            screenHeight);
                    layoutParams.height = screenWidth - dpToPx(20);
                    layoutParams.width = screenHeight;
                    fullscreenButton
                            .setBackgroundResource(R.drawable.screen_zoomout2);
                    windowManager.updateViewLayout(popupView, layoutParams);



                }
            }
        });

        // Close: cancels the hide timer, hides the full-screen overlay, frees slot two and lowers
        // the popup count, then removes the window and stops the service.
        crossButton.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view) {

                hideHandler.removeCallbacks(hideRunnable);
                if (fullscreen)
                    zoomController.hide();
                // The back button and the end-of-list error path reset the same availability flag,
                // marker and count.
                PopupModeActivity.popupTwoAvailable=true ;
                sourceUrl=null;

                PopupModeActivity.popupTwoMarker=4;
                PopupModeActivity.popupCount--;
                windowManager.removeView(popupView);
                stopSelf();
            }
        });

        // Starting this popup marks slots one and two taken and slot three free, whatever they
        // held before.
        PopupModeActivity.popupOneAvailable = false;
        PopupModeActivity.popupTwoAvailable = false;
        PopupModeActivity.popupThreeAvailable = true;

        // Minimize keeps the position and sets restartMode to 300, posts an ongoing notification
        // that opens MyServiceStart, then stops and removes the window. Unlike close, it leaves
        // the slot flags and the popup count untouched.
        minimizeButton.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view) {

                hideHandler.removeCallbacks(hideRunnable);
                try {
                     Toast.makeText(VideoPopupService2.this, "You Can Open Popup From Notification", Toast.LENGTH_SHORT).show();

                    seekPosition = videoView.getCurrentPosition();
                   restartMode = 300;
                    Notification.Builder builder = new Notification.Builder(getApplicationContext());
                    builder.setAutoCancel(true);
                    builder.setContentTitle("Open Popup Video");
                    builder.setContentText("open popup video");
                    builder.setSmallIcon(R.drawable.appicon);
                    Intent notificationIntent = new Intent(VideoPopupService2.this,MyServiceStart.class);
                    // A fixed request code with FLAG_UPDATE_CURRENT makes each minimize reuse one
                    // PendingIntent instead of creating more.
                    PendingIntent pendingIntent = PendingIntent.getActivity(VideoPopupService2.this, 6, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(pendingIntent);
                    builder.setOngoing(true);
                    builder.setNumber(100);
                    builder.build();
                    notificationObj  = builder.getNotification();
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // Notifying under the same id replaces an earlier popup notification instead
                    // of adding a second one.
                    notificationManager.notify(notificationId, notificationObj);
                    stopSelf();
                    windowManager.removeView(popupView);

                } catch (Exception e) {
                }

            }
        });
        // Mute is toggled by reloading sourceUrl at the current position, because volume is set
        // only in prepare callbacks.
        soundButton.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view) {
                try {
                    // The position is read before the reload so that playback resumes where it
                    // was.
                    int position=videoView.getCurrentPosition();
                    videoView.setVideoURI(Uri.parse(sourceUrl));
                    videoView.seekTo(position);
                    videoView.start();
                }catch (Exception e){

                }
                // This replaces the onPrepared listener set in onStartCommand for the reload's
                // prepare only. That prepare flips the mute state and puts the sizing listener back,
                // which keeps the mute state on track changes.
                videoView.setOnPreparedListener( new android.media.MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mediaplayer) {
                        videoView.setOnPreparedListener(resizeListener);
                        // Toggle trace: muted false sets volume 0 and the mute icon and makes
                        // muted true; the next press reverses all three.
                        if (muted) {
                            mediaplayer.setVolume(100F, 100F);
                            soundButton
                                    .setBackgroundResource(R.drawable.volume_icon);
                            muted = false;
                        } else {
                            mediaplayer.setVolume(0.0F, 0.0F);
                            soundButton
                                    .setBackgroundResource(R.drawable.mute_blue_60);
                            muted = true;
                        }
                    }
                });
            }
        });

        // Back closes the popup like the close button, then opens MainActivity.
        backButton.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view) {
                // Closes the popup, so its slot and count are freed as the close button frees them.
                PopupModeActivity.popupTwoAvailable = true;
                sourceUrl = null;
                PopupModeActivity.popupTwoMarker = 4;
                PopupModeActivity.popupCount--;
                Intent intent = new Intent(VideoPopupService2.this, MainActivity.class);
                // A service has no task of its own, so an activity started from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                stopSelf();
                windowManager.removeView(popupView);
            }
        });

        shuffleButton.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view) {
                if (shuffle) {
                    shuffle = false;
                    shuffleButton.setBackgroundResource(R.drawable.shuffle_pop);
                } else {
                    shuffle = true;
                    shuffleButton.setBackgroundResource(R.drawable.popup_tab_shuffle_blue);
                }
            }
        });


        // With shuffle on, a finished video is followed by the next list entry, and the last entry
        // wraps to index 0. With shuffle off, only the play icon is reset.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (shuffle) {
                    // For an empty list lastIndex is -1, so get(0) throws and the catch leaves
                    // playback stopped.
                    int lastIndex = VideoApp.recentVideos.size() - 1;
                    try {
                        if (currentIndex < lastIndex) {
                            playingUrl = VideoApp.recentVideos.get(currentIndex + 1).path;

                            currentIndex = (currentIndex + 1);
                            sourceUrl = playingUrl;
                            videoView.setVideoURI(Uri.parse(playingUrl));
                            seekBar.setProgress(0);
                            seekBar.setMax(100);
                            videoView.start();
                            scheduleProgress();

                        } else {
                            playingUrl = VideoApp.recentVideos.get(0).path;
                            currentIndex = 0;
                            sourceUrl = playingUrl;
                            videoView.setVideoURI(Uri.parse(playingUrl));
                            seekBar.setProgress(0);
                            seekBar.setMax(100);
                            videoView.start();
                            scheduleProgress();
                        }
                    } catch (Exception e) {

                    }


                }
                if (shuffle) {
                    playButton.setBackgroundResource(R.drawable.pause_1);
                } else {
                    playButton.setBackgroundResource(R.drawable.play_arrow);
                }
            }
        });




       videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {


                // Marks that an error happened; the backward button reads and clears this.
                playerState = 2;

                // Videos reporting a height of 1080 are retried once at the same index. Any other
                // failure skips to the next entry. At the end of the list, sourceUrl is cleared
                // and the popup closes.
                if (videoHeight == 1080 && retriedIndex != currentIndex) {
                    retriedIndex = currentIndex;
                    try {
                        playingUrl = VideoApp.recentVideos.get(currentIndex).path;
                        Uri uri = Uri.parse(playingUrl);

                        sourceUrl = playingUrl;
                        videoView.setVideoURI(uri);
                        seekBar.setProgress(0);
                        seekBar.setMax(100);
                        videoView.start();
                        scheduleProgress();

                    } catch (Exception e) {

                    }
                } else {
                    // With 5 entries, a failure at index 3 loads index 4. A failure at index 4
                    // closes the popup.
                    if (currentIndex < VideoApp.recentVideos.size() - 1) {
                        try {
                            playingUrl = VideoApp.recentVideos.get(currentIndex + 1).path;

                            currentIndex = (currentIndex + 1);

                            Uri uri = Uri.parse(playingUrl);


                            sourceUrl = playingUrl;
                           videoView.setVideoURI(uri);
                            seekBar.setProgress(0);
                            seekBar.setMax(100);
                            videoView.start();
                            scheduleProgress();

                        } catch (Exception e) {

                        }

                    } else {

                        sourceUrl = null;
                        // The slot and the count are freed as the close button frees them.
                        PopupModeActivity.popupTwoAvailable = true;
                        PopupModeActivity.popupTwoMarker = 4;
                        PopupModeActivity.popupCount--;

                          stopSelf();
                        windowManager.removeView(popupView);
                    }
                }
                // Returning true tells MediaPlayer that the error is handled, so the completion
                // listener is not called for it.
                return true;
            }
        });

        backwardButton.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view) {

                // After an error, the index moves back once here and once more below, so the next
                // backward press skips the entry that failed.
                if (playerState == 2) {
                    // Trace: entry 2 fails and the error listener moves to 3. Backward then sets 2
                    // here and loads 1 below.
                    currentIndex = (currentIndex - 1);
                    playerState = 1;

                }
                // From index 0 the list wraps to its last entry. With 5 entries at index 0, this
                // loads index 4.
                if (currentIndex > 0) {
                    try {
                        playingUrl = VideoApp.recentVideos.get(currentIndex - 1).path;
                        currentIndex = (currentIndex - 1);



                        sourceUrl = playingUrl;
                        videoView.setVideoURI(Uri.parse(playingUrl));
                        seekBar.setProgress(0);
                        seekBar.setMax(100);
                        videoView.start();
                        playButton.setBackgroundResource(R.drawable.pause_1);
                        scheduleProgress();

                    } catch (Exception e) {

                    }

                } else {
                    try {
                        playingUrl = VideoApp.recentVideos.get(VideoApp.recentVideos.size() - 1).path;



                        sourceUrl = playingUrl;
                        videoView.setVideoURI(Uri.parse(playingUrl));
                        seekBar.setProgress(0);
                        seekBar.setMax(100);
                        videoView.start();
                        scheduleProgress();
                        // The index is assigned last, so if the lookup or the reload throws,
                        // currentIndex keeps its old value.
                        currentIndex = (VideoApp.recentVideos.size() - 1);
                    } catch (Exception e) {

                    }
                }
            }

        });

        // Forward: steps to the next entry and wraps from the last entry to index 0, always
        // setting the pause icon.
        forwardButton.setOnClickListener(new android.view.View.OnClickListener()

        {

            public void onClick(View view) {
                if (currentIndex < VideoApp.recentVideos.size() - 1) {
                    try {
                        // The index is raised only after get succeeds, so a failed lookup leaves
                        // it unchanged.
                        playingUrl = VideoApp.recentVideos.get(currentIndex + 1).path;
                        currentIndex = (currentIndex + 1);

                        sourceUrl = playingUrl;
                        videoView.setVideoURI(Uri.parse(playingUrl));
                        seekBar.setProgress(0);
                        seekBar.setMax(100);
                        playButton.setBackgroundResource(R.drawable.pause_1);
                        videoView.start();
                        scheduleProgress();


                    } catch (Exception e) {

                    }

                } else if (!VideoApp.recentVideos.isEmpty()) {
                    // This wrap branch is outside any try, so it runs only on a non-empty list.
                    playingUrl = VideoApp.recentVideos.get(0).path;
                    currentIndex = 0;

                    videoView.setVideoURI(Uri.parse(playingUrl));
                    sourceUrl = playingUrl;
                    seekBar.setProgress(0);
                    seekBar.setMax(100);
                    playButton.setBackgroundResource(R.drawable.pause_1);
                    videoView.start();
                    scheduleProgress();


                }
            }

        });


        scaleDetector= new ScaleGestureDetector(this,new ScaleListener());
        // Recognises single taps for GestureTapListener; the popup's touch listener feeds it.
        gestureDetector=new GestureDetector(this,new GestureTapListener());



        // Dragging moves the window. On DOWN the window offset and finger position are saved, and
        // on MOVE the offset becomes the saved one plus the finger's travel. With x=0 and a touch
        // at raw 500 moved to 620, x becomes 120.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            // This is the same object as layoutParams, so drags, pinches and full-screen changes
            // all edit one set of parameters.
            WindowManager.LayoutParams paramsF = layoutParams;
            private double x;
            private double y;
            private double px;
            private double py;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                gestureDetector.onTouchEvent(event);
                scaleDetector.onTouchEvent(event);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = paramsF.x;
                        y = paramsF.y;
                        // Raw coordinates are screen-based, so they stay steady while the window
                        // moves under the finger.
                        px = event.getRawX();
                        py = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        paramsF.x = (int) (x + (event.getRawX() - px));
                        paramsF.y = (int) (y + (event.getRawY() - py));
                        windowManager.updateViewLayout(popupView, paramsF);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false lets the view handle the event as well; both detectors have
                // already seen it.
                return false;


            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            }

            // Pauses refreshing so that the updater does not move the thumb while the user drags
            // it.
            public void onStartTrackingTouch(SeekBar seekbar) {
                progressHandler.removeCallbacks(progressRunnable);
            }

            public void onStopTrackingTouch(SeekBar seekbar) {
                progressHandler.removeCallbacks(progressRunnable);
                // The bar runs 0 to 100, and TimeUtils.getPercentValue turns that percentage of
                // the duration into a seek target.
                videoView.seekTo(TimeUtils.getPercentValue(seekbar.getProgress(),videoView.getDuration()));
                // Pending updates were removed first, so this restarts a single refresh loop.
                scheduleProgress();
            }
        });

        // If adding the overlay window fails, the service stops, as the popup could be neither
        // seen nor closed.
        try {
            windowManager.addView(popupView, layoutParams);

        } catch (Exception e) {
            stopSelf();
        }
        gestureDetector = new GestureDetector(this, new GestureTapListener());
        if (Build.VERSION.SDK_INT >= 14) {

            // A minimal notification with only an icon and title, required to run in the
            // foreground.
            Notification notification = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(R.drawable.appicon).setContentTitle("Video Popup player").build();
            // The service runs in the foreground under id 500, but only on API 14 and above.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            startForeground(500, notification);
        }
    }

    /**
     * Pinch resizing. onScaleBegin seeds the size from the view, each onScale multiplies it by the
     * frame's factor, and the window follows only while the width stays above 100 dp and the
     * height below the screen height.
     */
    private final class ScaleListener
            implements ScaleGestureDetector.OnScaleGestureListener
    {
        private int scaledWidth;
        private int scaledHeight;

        @Override
        public  boolean onScale(ScaleGestureDetector detector) {
            // The factor is relative to the previous event, so multiplying builds up the whole
            // pinch. From 600x400 px, a factor of 1.1 gives 660x440.
            scaledWidth = (int)(detector.getScaleFactor() * scaledWidth);
            scaledHeight = (int)(detector.getScaleFactor() * scaledHeight);

            if(videoHeight>videoWidth) {
                 // If a bound fails, the stored size still changes, so later frames scale from
                 // that size and not from the window's.
                 if (scaledWidth > dpToPx(100) && scaledHeight < (screenHeight)) {
                    videoView.setSurfaceSize(scaledWidth, scaledHeight);
                    layoutParams.width = scaledWidth;
                    layoutParams.height = scaledHeight;
                    windowManager.updateViewLayout(popupView, layoutParams);

                }
            }else{
                if (scaledWidth > dpToPx(100) && scaledHeight < (screenHeight)) {
                    videoView.setSurfaceSize(scaledWidth, scaledHeight);
                    layoutParams.width = scaledWidth;
                    layoutParams.height = scaledHeight;
                    windowManager.updateViewLayout(popupView, layoutParams);

                }
            }

            return true;
          }




        @Override
        public  boolean onScaleBegin(ScaleGestureDetector scaledetector) {

            scaledWidth = videoView.getWidth();
            scaledHeight = videoView.getHeight();
            return true;
        }

        @Override
        public  void onScaleEnd(ScaleGestureDetector detector) {

        }

        private ScaleListener() {

        }

    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. 225 dp at density 1.5 gives
     * 337.5+0.5, truncated to 338.
     */
    public int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density + 0.5F);
        return px;
    }




    /**
     * The same step as the forward button, done only when the shake-to-shuffle preference is on.
     */
    @Override
    public void OnShake()
    {
        if(popupManager.isShakeToShuffle())
        {
            if(currentIndex < VideoApp.recentVideos.size() - 1) {
                try {
                    playingUrl = VideoApp.recentVideos.get(currentIndex + 1).path;

                    currentIndex = (currentIndex + 1);
                    sourceUrl = playingUrl;
                    videoView.setVideoURI(Uri.parse(playingUrl));
                    seekBar.setProgress(0);
                    seekBar.setMax(100);

                    playButton.setBackgroundResource(R.drawable.pause_1);
                    videoView.start();
                    scheduleProgress();

                } catch (Exception e) {

                }

            }else if (!VideoApp.recentVideos.isEmpty()) {
                playingUrl = VideoApp.recentVideos.get(0).path;
                currentIndex =0;

                videoView.setVideoURI(Uri.parse(playingUrl));
                sourceUrl = playingUrl;
                seekBar.setProgress(0);
                seekBar.setMax(100);
                playButton.setBackgroundResource(R.drawable.pause_1);
                videoView.start();
                scheduleProgress();


            }
        }
    }


    /**
     * The updater reposts itself every 100 ms once started, so onDestroy's removeCallbacks is what
     * ends it.
     */
    public final void scheduleProgress() {
        progressHandler.postDelayed(progressRunnable, 100L);
    }

    /**
     * Refreshes both time labels and the 0 to 100 seek bar from the view's position and duration,
     * using the TimeUtils conversions.
     */
    final class ProgressUpdater implements Runnable {

        @Override
        public void run() {
            long duration = videoView.getDuration();
            long currPos = videoView.getCurrentPosition();
            maxPosText.setText(TimeUtils.formatTime(duration));
            curPosText.setText(TimeUtils.formatTime(currPos));
            seekBar.setProgress(TimeUtils.getPercent(currPos, duration));

            progressHandler.postDelayed(this, 100L);
        }
    }

    private TimeUtils timeFormatter;
    /**
     * 1 in normal play, 2 after an error, until the backward button resets it.
     */
    int playerState = 1;
    // The entry the error listener last reloaded, so each failing entry is reloaded only once.
    int retriedIndex = -1;

    /**
     * Runs on each start request. It installs the sizing listener, then loads the source in one
     * try block and starts it in a second. A failure while loading does not stop the start
     * attempt.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        playMode = intent.getStringExtra("mode");
        try {
            // Each start command posts another hide runnable without removing earlier ones.
            hideHandler.postDelayed(hideRunnable, 20000L);
        } catch (Exception e) {
        }
        videoView.setOnPreparedListener(resizeListener = new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaplayer) {
                videoHeight = mediaplayer.getVideoHeight();
                videoWidth = mediaplayer.getVideoWidth();
                // A 1920x1080 video is landscape and gets 310x200 dp; a 1080x1920 or square video
                // gets 225x330 dp.
                if (videoWidth <= videoHeight) {
                    layoutParams.width = dpToPx(225);
                    layoutParams.height = dpToPx(330);
                    windowManager.updateViewLayout(popupView, layoutParams);
                } else if (android.os.Build.VERSION.SDK_INT < 14) {
                    layoutParams.width =  dpToPx(300);
                    layoutParams.height =  dpToPx(210);
                    windowManager.updateViewLayout(popupView, layoutParams);
                } else {
                    layoutParams.width =  dpToPx(310);
                    layoutParams.height =  dpToPx(200);
                    windowManager.updateViewLayout(popupView, layoutParams);
                }

                // Reapplies the mute state on every prepare, so it survives next, previous, shake,
                // completion and error reloads.
                mediaplayer.setVolume(muted ? 0F : 100F, muted ? 0F : 100F);

            }
        });


        try {
            // 400 means resume: it replays sourceUrl from seekPosition whatever the mode.
            if (restartMode ==400) {
               videoView.setVideoURI(Uri.parse(sourceUrl));
                videoView.seekTo(seekPosition);
               videoView.start();
               scheduleProgress();
            } else if (playMode.equals("popup")) {
                lastUrl = VideoApp.selectedVideoPath;
                sourceUrl = VideoApp.selectedVideoPath;
                videoView.setVideoURI(Uri.parse(VideoApp.selectedVideoPath));

            } else {
                lastUrl = FullScreenPlayer.currentVideoUrl;
                sourceUrl = FullScreenPlayer.currentVideoUrl;
                videoView.setVideoURI(Uri.parse(FullScreenPlayer.currentVideoUrl));
            }

        } catch (Exception e) {
        }
        try {
            if (restartMode==400) {
                // Set to 3 so that only this first command after a resume seeks to seekPosition;
                // later commands follow the mode.
                restartMode = 3;
            } else if (playMode.equals("popup")) {
               videoView.start();
                seekBar.setProgress(0);
                seekBar.setMax(100);
               scheduleProgress();

            } else {
                // Continues from the full-screen player's position. If FullScreenPlayer.videoView
                // is null, the exception is caught and playback does not start.
                videoView.seekTo(FullScreenPlayer.videoView.getCurrentPosition());
                videoView.start();
                seekBar.setProgress(0);
                seekBar.setMax(100);
                scheduleProgress();
            }

        } catch (Exception e) {
        }

        // START_NOT_STICKY keeps the system from recreating the service with a null intent after
        // it is killed.
        return START_NOT_STICKY;
    }

    /**
     * The service is only started, never bound, so binding returns null.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stops the progress updater and the hide timer, which would otherwise keep reposting.
     */
    @Override
    public void onDestroy() {
        // The window is not removed here; the close, back, minimize and end-of-list paths remove
        // it around their stopSelf calls.
        progressHandler.removeCallbacks(progressRunnable);
        hideHandler.removeCallbacks(hideRunnable);
        super.onDestroy();
    }
}
