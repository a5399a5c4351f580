/*
 * Shows a floating video player window over other apps and plays either a video chosen from a list
 * or the one the full-screen player was showing, keeping a seek bar and time labels in step.
 * onCreate inflates the overlay, gives each button, the video view and the seek bar a listener
 * object built with this service, adds the window and goes foreground. onStartCommand then picks
 * the source from launchMode and the "mode" extra, starts playback and begins the progress loop on
 * mainHandler. Public static fields hold the playing URL, start position and launch mode outside
 * any one service instance. Shaking steps through VideoApp.recentVideos, and taps toggle the
 * control bars, which a 20-second timer hides again.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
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

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.github.tbouron.shakedetector.library.ShakeDetector;

public class VideoPopupService4 extends Service implements ShakeDetector.OnShakeListener {
    /**
     * Set by OnShake to the path it picked from the recent list.
     */
    public static String currentUrl;
    /**
     * Position passed to seekTo when onStartCommand takes the launchMode 2000 resume path.
     */
    public static int seekPosition;
    public static SettingsPreferences popupHelper;
    /**
     * 2000 makes onStartCommand resume playingUrl at seekPosition. It is then set to 3, so a later
     * start command takes the mode path unless something sets 2000 again.
     */
    public static int launchMode;
    /**
     * The URL currently loaded. It is updated by onStartCommand and by each shake.
     */
    public static String playingUrl;
    /**
     * The URL the service was started with in either mode. Shakes do not change it.
     */
    public static String sourcePath = "";
    Button backButton;
    Button backwardButton;
    LinearLayout bottomLayout;
    Button closeButton;
    TextView currentPosText;
    GestureDetector gestureDetector;
    Button forwardButton;
    Button fullscreenButton;
    Handler hideHandler;
    Runnable hideControlsTask;
    Button minimizeButton;
    View popupView;
    Button playButton;
    /**
     * Shared by the onPrepared sizing and the pinch scaling. Each change reaches the screen only
     * through updateViewLayout.
     */
    WindowManager.LayoutParams layoutParams;
    Button shuffleButton;
    SeekBar seekBar;
    public boolean isMuted;
    // The sizing listener set in onStartCommand; the mute toggle puts it back after one prepare.
    MediaPlayer.OnPreparedListener resizeListener;
    Button soundButton;
    private TimeUtils timeUtils;
    /**
     * Filled from the intent's "mode" extra. "popup" loads VideoApp.selectedVideoPath, and any
     * other value takes over from FullScreenPlayer. If the extra is absent, the equals calls throw
     * into the empty catch blocks and nothing is loaded.
     */
    String mode = "";
    boolean isSeeking = false;
    Handler mainHandler;
    Runnable progressTask;
    /**
     * Index into VideoApp.recentVideos that shakes advance from. It starts at
     * PopupModeActivity.selectedPosition.
     */
    int currentIndex = 0;
    WindowManager windowManager;
    RelativeLayout upperLayout;
    /**
     * Starts at 1. The error listener sets it to 2, and the next press of the previous button then
     * steps back one extra index and sets it back to 1.
     */
    int playbackState = 1;
    // The entry the error listener last reloaded, so each failing entry is reloaded only once.
    int retriedIndex = -1;
    RelativeLayout videoFrame;
    PopupVideoPlayerView videoView;
    boolean isFullscreen = false;
    boolean isLooping = false;
    PopupOverlay zoomController;
    /**
     * Screen size in pixels, read once at creation. screenHeight caps the height a pinch can
     * reach.
     */
    int screenWidth;
    int screenHeight;
    Notification activeNotification;
    ScaleGestureDetector scaleDetector;
    /**
     * Filled in onPrepared. Their comparison picks the portrait or landscape popup size.
     */
    int videoWidth;
    int videoHeight;
    protected int notificationId = 8;
    TextView durationText;
    boolean shuffleEnabled = false;

    @SuppressLint("RtlHardcoded")
    @Override
    public void onCreate() {

        super.onCreate();

        // Both handlers are created on the thread running onCreate. Keeping them apart lets the
        // hide timer be reset with removeCallbacks without touching the progress loop.
        mainHandler = new Handler();
        hideHandler = new Handler();

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        timeUtils = new TimeUtils();
        popupHelper = SettingsPreferences.getInstance(this);
        // popupHelper is assigned on the line above because OnShake dereferences it as soon as a
        // shake is reported.
        ShakeDetector.create(this, this);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        this.zoomController = new PopupOverlay(this);

        // Starts as a WRAP_CONTENT overlay of TYPE_PHONE until onPrepared sets a dp size.
        // FLAG_NOT_FOCUSABLE leaves key input with whatever window is behind the popup.
        this.layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // With LEFT gravity, the window's x offset counts from the left screen edge and y from the
        // vertical centre.
        this.layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent because the window manager, not a view hierarchy, hosts it.
        popupView = inflater.inflate(R.layout.mypopup, null);

        this.scaleDetector = new ScaleGestureDetector(this, new ScaleListener());

        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();

        videoView = (PopupVideoPlayerView) popupView.findViewById(R.id.myvodView1);

        bottomLayout = (LinearLayout) popupView.findViewById(R.id.bottom_layout);
        upperLayout = (RelativeLayout) popupView.findViewById(R.id.upper_layout);
        videoFrame = (RelativeLayout) popupView.findViewById(R.id.video_frm);

        seekBar = (SeekBar) popupView.findViewById(R.id.mplayer_seekbar);
        seekBar.setProgress(0);
        // The maximum is 100 because ProgressUpdater sets the progress from TimeUtils.getPercent.
        seekBar.setMax(100);

        playButton = (Button) popupView.findViewById(R.id.play_btn);
        forwardButton = (Button) popupView.findViewById(R.id.forword_btn);
        backwardButton = (Button) popupView.findViewById(R.id.backword_btn);
        fullscreenButton = (Button) popupView.findViewById(R.id.fullscreenbtn);
        shuffleButton = (Button) popupView.findViewById(R.id.suffle_btn);
        closeButton = (Button) popupView.findViewById(R.id.cross);
        minimizeButton = (Button) popupView.findViewById(R.id.minimize);
        soundButton = (Button) popupView.findViewById(R.id.sound);
        backButton = (Button) popupView.findViewById(R.id.back);

        currentPosText = (TextView) popupView.findViewById(R.id.mplayer_curpos);
        durationText = (TextView) popupView.findViewById(R.id.mplayer_maxpos);

        currentIndex = PopupModeActivity.selectedPosition;
        progressTask = new ProgressUpdater();

        hideControlsTask = new HideControlsTask();
        long duration = videoView.getDuration();

        // The labels are filled once here, before any video is set. ProgressUpdater refreshes them
        // once playback starts.
        currentPosText.setText(TimeUtils.formatTime(videoView.getCurrentPosition()));
        durationText.setText(TimeUtils.formatTime(duration));

        // Every listener gets this service so it can read and change the fields above.
        playButton.setOnClickListener(new PopupFourPlayListener(this));
        fullscreenButton.setOnClickListener(new PopupFourFullscreenListener(this));
        closeButton.setOnClickListener(new PopupFourCloseListener(this));
        minimizeButton.setOnClickListener(new PopupFourMinimizeListener(this));
        soundButton.setOnClickListener(new PopupFourSoundListener(this));
        backButton.setOnClickListener(new PopupFourBackListener(this));
        forwardButton.setOnClickListener(new PopupFourNextListener(this));
        backwardButton.setOnClickListener(new PopupFourPreviousListener(this));
        shuffleButton.setOnClickListener(new PopupFourShuffleListener(this));
        videoView.setOnCompletionListener(new PopupFourCompletionListener(this));
        videoView.setOnErrorListener(new PopupFourErrorListener(this));

        this.scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        gestureDetector = new GestureDetector(this, new TapListener());

        popupView.setOnTouchListener(new PopupFourDragListener(this));

        seekBar.setOnSeekBarChangeListener(new PopupFourSeekListener(this));

        // If adding the overlay throws, the service stops, as the popup could be neither seen nor
        // closed.
        try {
            windowManager.addView(popupView, layoutParams);
        } catch (Exception ignored) {
            stopSelf();
        }

        this.gestureDetector = new GestureDetector(this, new TapListener());

/*Notification Foreground Service*/
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
            Notification notification = builder.setSmallIcon(R.drawable.appicon).setContentTitle("video_view Popup player").build();
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            startForeground(600, notification);


        }
    }

    /**
     * Rounds to the nearest pixel. With density 1.5, 225 dp gives 225 × 1.5 + 0.5 = 338.0, so 338
     * px.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;

        return (int) (dp * density + 0.5f);

    }

    /**
     * Schedules the first ProgressUpdater run 100 ms from now. After that the updater reposts
     * itself.
     */
    public final void startProgressUpdates() {
        mainHandler.postDelayed(progressTask, 100);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can be started but not bound.
        return null;
    }

    /**
     * Stops the progress updater and the hide timer, which would otherwise keep reposting.
     */
    @Override
    public void onDestroy() {
        mainHandler.removeCallbacks(progressTask);
        hideHandler.removeCallbacks(hideControlsTask);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {

        mode = intent.getStringExtra("mode");
        try {
            // Hides the control bars 20 seconds after each start command. Any exception from
            // posting is ignored.
            hideHandler.postDelayed(hideControlsTask, 20000);
        } catch (Exception e) {
        }

        // Sizes the popup from the video's shape once it is prepared. Portrait or square video
        // (width <= height) gets 225×330 dp. Landscape gets 310×200 dp, or 300×210 dp below API
        // 14. The volume follows the mute state.
        videoView.setOnPreparedListener(resizeListener = new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoHeight = mediaPlayer.getVideoHeight();
                videoWidth = mediaPlayer.getVideoWidth();
                // For example, a 1080×1920 video is portrait and gets 225×330 dp. A 1920×1080
                // video gets 310×200 dp on API 14 and up.
                if (videoWidth <= videoHeight) {
                    layoutParams.width = dpToPx(225);
                    layoutParams.height = dpToPx(330);
                    windowManager.updateViewLayout(popupView, layoutParams);
                } else if (Build.VERSION.SDK_INT < 14) {
                    layoutParams.width = dpToPx(300);
                    layoutParams.height = dpToPx(210);
                    windowManager.updateViewLayout(popupView, layoutParams);
                } else {
                    layoutParams.width = dpToPx(310);
                    layoutParams.height = dpToPx(200);
                    windowManager.updateViewLayout(popupView, layoutParams);
                }
                // The same value goes to both channels, so muting silences left and right
                // together.
                mediaPlayer.setVolume(isMuted ? 0 : 100, isMuted ? 0 : 100);
            }

        });

        try {
            // The resume path loads playingUrl, seeks, starts and begins progress updates all in
            // this first block.
            if (launchMode == 2000) {
                videoView.setVideoURI(Uri.parse(playingUrl));
                videoView.seekTo(seekPosition);
                videoView.start();
                startProgressUpdates();
            } else {
                // In popup mode the list selection is loaded. Otherwise the URL comes from
                // FullScreenPlayer.currentVideoUrl. Either way it is also recorded in playingUrl
                // and sourcePath.
                if (mode.equals("popup")) {
                    playingUrl = VideoApp.selectedVideoPath;
                    sourcePath = playingUrl;
                    videoView.setVideoURI(Uri.parse(VideoApp.selectedVideoPath));
                } else {

                    playingUrl = FullScreenPlayer.currentVideoUrl;
                    sourcePath = playingUrl;
                    videoView.setVideoURI(Uri.parse(FullScreenPlayer.currentVideoUrl));
                }
            }
        } catch (Exception e) {
        }
        // This step has its own try, so a failure while setting the URI above does not skip it.
        try {
            if (launchMode == 2000) {
                // Resetting launchMode here means only one start command uses the resume path.
                launchMode = 3;
            } else {
                if (mode.equals("popup")) {
                    videoView.start();
                    seekBar.setProgress(0);
                    seekBar.setMax(100);
                    startProgressUpdates();
                } else {
                    // Continues from the position the full-screen player has reached, so the popup
                    // picks up where that view was.
                    videoView.seekTo(FullScreenPlayer.videoView.getCurrentPosition());
                    videoView.start();
                    seekBar.setProgress(0);
                    seekBar.setMax(100);
                    startProgressUpdates();
                }
            }
        } catch (Exception e) {
        }


        // START_NOT_STICKY means the system does not recreate the service after killing it, since
        // the intent's mode would be lost.
        return START_NOT_STICKY;
    }

    @Override
    public void OnShake() {
        // Shakes do nothing unless the shake-to-shuffle setting is on.
        if (!popupHelper.isShakeToShuffle()) {
            return;
        }

        // Advances one entry and wraps to the first at the end. With 5 entries, index 3 goes to 4,
        // and index 4 goes to 0. An empty list leaves playback untouched.
        if (currentIndex < VideoApp.recentVideos.size()-1) {
            try {
                currentUrl = VideoApp.recentVideos.get(currentIndex + 1).path;
                currentIndex = currentIndex + 1;
                playingUrl = currentUrl;
                videoView.setVideoURI(Uri.parse(currentUrl));
                seekBar.setProgress(0);
                seekBar.setMax(100);
                // The button shows the pause image because playback starts at once.
                playButton.setBackgroundResource(R.drawable.pause_1);
                videoView.start();
                startProgressUpdates();
            } catch (Exception e) {
            }
        } else if (!VideoApp.recentVideos.isEmpty()) {
            // Unlike the branch above, this wrap-around branch has no try, so an exception here
            // reaches the shake detector's caller.
            currentUrl = VideoApp.recentVideos.get(0).path;
            currentIndex = 0;
            videoView.setVideoURI(Uri.parse(currentUrl));
            playingUrl = currentUrl;
            seekBar.setProgress(0);
            seekBar.setMax(100);
            playButton.setBackgroundResource(R.drawable.pause_1);
            videoView.start();
            startProgressUpdates();
        }
    }

    /**
     * Every 100 ms it refreshes both time labels and the seek bar, then reposts itself on
     * mainHandler until onDestroy removes it.
     */
    final class ProgressUpdater implements Runnable {
        @Override
        public final void run() {

            long duration = videoView.getDuration();
            long currentPosition = videoView.getCurrentPosition();
            durationText.setText(TimeUtils.formatTime(duration));
            currentPosText.setText(TimeUtils.formatTime(currentPosition));

            // getPercent's result is measured against the seek bar maximum of 100 set at creation.
            seekBar.setProgress(TimeUtils.getPercent(currentPosition, duration));
            mainHandler.postDelayed(this, 100);

        }
    }

    /**
     * Pinch resizing. onScaleBegin takes the video view's current size, and each onScale event
     * multiplies it by the detector's factor. The surface and window follow only while the width
     * stays above 100 dp and the height below the screen height.
     */
    private final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int scaledHeight;
        private int scaledWidth;

        @Override
        public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Cast to int truncates the result. A 600×400 view with factor 1.1 becomes 660×440,
            // and factor 0.95 on 660 gives 627.
            this.scaledWidth = (int) (this.scaledWidth * scaleGestureDetector.getScaleFactor());
            this.scaledHeight = (int) (this.scaledHeight * scaleGestureDetector.getScaleFactor());

            // Both orientation branches apply the same bounds and the same resize.
            if (videoHeight > videoWidth) {
                if (this.scaledWidth > dpToPx(100) && this.scaledHeight < screenHeight) {
                    videoView.setSurfaceSize(this.scaledWidth, this.scaledHeight);
                    layoutParams.width = this.scaledWidth;
                    layoutParams.height = this.scaledHeight;
                    windowManager.updateViewLayout(popupView, layoutParams);
                }
            } else if (this.scaledWidth > dpToPx(100) && this.scaledHeight < screenHeight) {
                videoView.setSurfaceSize(this.scaledWidth, this.scaledHeight);
                layoutParams.width = this.scaledWidth;
                layoutParams.height = this.scaledHeight;
                windowManager.updateViewLayout(popupView, layoutParams);
            }
            return true;
        }

        @Override
        public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            // Each gesture starts from the view's real size, so scaling does not compound across
            // pinches.
            this.scaledWidth = videoView.getWidth();
            this.scaledHeight = videoView.getHeight();

            return true;
        }

        @Override
        public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        }
    }

    /**
     * Hides both bars only when both are showing. Otherwise it leaves them as they are.
     */
    final class HideControlsTask implements Runnable {
        @Override
        public final void run() {

            if (upperLayout.isShown() && bottomLayout.isShown()) {
                bottomLayout.setVisibility(View.GONE);
                upperLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Single taps toggle the control bars. Waiting for confirmation keeps a double tap from
     * toggling twice.
     */
    private final class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent event) {
            // Each tap restarts the 20-second hide timer, so the bars stay up for 20 seconds after
            // the last tap.
            hideHandler.removeCallbacks(hideControlsTask);
            hideHandler.postDelayed(hideControlsTask, 20000);
            // If either bar is hidden, both are shown. Only when both are showing does a tap hide
            // them.
            if (!upperLayout.isShown() || !bottomLayout.isShown()) {

                    bottomLayout.setVisibility(View.VISIBLE);
                    upperLayout.setVisibility(View.VISIBLE);
                    bottomLayout.invalidate();
                    upperLayout.invalidate();


            } else {
                bottomLayout.setVisibility(View.GONE);
                upperLayout.setVisibility(View.GONE);
            }
            return true;
        }
    }



}
