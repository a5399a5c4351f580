/*
 * Runs a video player in a floating window drawn over other apps and keeps it alive as a
 * foreground service. onCreate inflates the layout, finds its views, hands this service to the
 * button, completion, error and drag listeners, adds the window and posts the foreground
 * notification. onStartCommand then sets the prepare callback that sizes the window, chooses the
 * video source and starts playback. Two handlers drive timed work: one reposts a task every 100 ms
 * to refresh the time labels and seek bar, and the other hides the controls 20 s after a start or
 * a tap. Static fields share the URI, resume position and launch mode with other classes.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.annotation.SuppressLint;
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

public class VideoPopupService1 extends Service implements SeekBar.OnSeekBarChangeListener, ShakeDetector.OnShakeListener {
    /**
     * Set from the player in each prepare and compared with videoWidth by the pinch handler;
     * static, so other classes read the last prepared height.
     */
    public static int videoHeight;
    /**
     * Path of the entry a shake moved to in VideoApp.recentVideos.
     */
    public static String currentVideoUri;
    /**
     * URI most recently loaded; a start with launchMode 200 reloads it.
     */
    public static String lastVideoUri;
    Button shuffleButton;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    View popupView;
    RelativeLayout videoFrame;
    PopupVideoPlayerView videoView;
    LinearLayout bottomLayout;
    TextView durationText;
    TextView currentPositionText;
    SeekBar seekBar;
    /**
     * The "mode" extra: "popup" plays VideoApp.selectedVideoPath from the start, and any other
     * value continues FullScreenPlayer's video at its position. If the extra is missing this is
     * null, and the equals checks throw inside their try blocks, so only a launchMode 200 start
     * still plays.
     */
    String mode = "";
    boolean dismissed = false;
    /**
     * Index into VideoApp.recentVideos, seeded from PopupModeActivity.selectedPosition in onCreate
     * and advanced or wrapped by OnShake.
     */
    int playlistIndex = 0;
    int playbackMode = 1;
    // The entry the error listener last reloaded, so each failing entry is reloaded only once.
    int retriedIndex = -1;
    boolean zoomed = false;
    boolean paused = false;
    int videoWidth;
    public boolean muted;
    // The sizing listener set in onStartCommand; the mute toggle puts it back after one prepare.
    MediaPlayer.OnPreparedListener resizeListener;
    Button forwardButton;
    Button rewindButton;
    Button playButton;
    public static SettingsPreferences popupHelper;
    Button soundButton;
    /**
     * 200 asks onStartCommand to resume lastVideoUri at resumePosition; that start then sets it to
     * 3, so a later start loads from mode instead.
     */
    public static int launchMode;
    /**
     * Position in milliseconds handed to seekTo when launchMode is 200.
     */
    public static int resumePosition;
    Button minimizeButton;
    /**
     * showPopupNotification posts under this id, so repeat calls replace one notification rather
     * than adding more.
     */
    protected int notificationId = 5;
    Button closeButton;
    Button fullscreenButton;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;
    RelativeLayout upperLayout;
    Notification notification;
    PopupOverlay zoomHelper;
    boolean shuffleEnabled = false;
    public static String sharedVideoUrl = "";
    /**
     * Read from the default display once in onCreate; screenHeight caps the height a pinch may
     * reach.
     */
    int screenWidth;
    int screenHeight;
    private TimeUtils formatter;


    /**
     * Views are looked up before any listener is attached, since each listener receives this
     * service and works through its fields. The window is added before the foreground
     * notification; if adding throws, the service stops itself.
     */
    @SuppressLint("RtlHardcoded")
    public void onCreate() {
        super.onCreate();
        formatter = new TimeUtils();
        popupHelper = SettingsPreferences.getInstance(this);
        ShakeDetector.create(this, this);
        WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = window.getDefaultDisplay().getWidth();
        screenHeight = window.getDefaultDisplay().getHeight();
        zoomHelper = new PopupOverlay(this);
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.mypopup, null, false);
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        videoView = (PopupVideoPlayerView) popupView.findViewById(R.id.myvodView1);
        bottomLayout = (LinearLayout) popupView.findViewById(R.id.bottom_layout);
        upperLayout = (RelativeLayout) popupView.findViewById(R.id.upper_layout);
        videoFrame = (RelativeLayout) popupView.findViewById(R.id.video_frm);
        seekBar = (SeekBar) popupView.findViewById(R.id.mplayer_seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(0);
        seekBar.setMax(100);
        playButton = (Button) popupView.findViewById(R.id.play_btn);
        forwardButton = (Button) popupView.findViewById(R.id.forword_btn);
        rewindButton = (Button) popupView.findViewById(R.id.backword_btn);
        fullscreenButton = (Button) popupView.findViewById(R.id.fullscreenbtn);
        shuffleButton = (Button) popupView.findViewById(R.id.suffle_btn);
        closeButton = (Button) popupView.findViewById(R.id.cross);
        minimizeButton = (Button) popupView.findViewById(R.id.minimize);
        soundButton = (Button) popupView.findViewById(R.id.sound);
        currentPositionText = (TextView) popupView.findViewById(R.id.mplayer_curpos);
        durationText = (TextView) popupView.findViewById(R.id.mplayer_maxpos);

        // Playlist position comes from the activity that opened the popup, so shaking continues
        // from the chosen entry.
        playlistIndex = PopupModeActivity.selectedPosition;

        hideRunnable = new HideControlsTask();

        // No URI is set yet, so these labels show whatever the view reports with nothing loaded
        // until the progress task replaces them.
        long total = videoView.getDuration();
        long current = videoView.getCurrentPosition();
        currentPositionText.setText(TimeUtils.formatTime(current));
        durationText.setText(TimeUtils.formatTime(total));

        playButton.setOnClickListener(new PopupOnePlayListener(this));

        fullscreenButton.setOnClickListener(new PopupOneFullscreenListener(this));

        closeButton.setOnClickListener(new PopupOneCloseListener(this));

        PopupModeActivity.popupOneAvailable=false;
        PopupModeActivity.popupTwoAvailable=true;
        PopupModeActivity.popupThreeAvailable=false;

        minimizeButton.setOnClickListener(new PopupOneMinimizeListener(this));

        soundButton.setOnClickListener(new PopupOneSoundListener(this));

        forwardButton.setOnClickListener(new PopupOneNextListener(this));

        rewindButton.setOnClickListener(new PopupOnePreviousListener(this));

        shuffleButton.setOnClickListener(new PopupOneShuffleListener(this));

        videoView.setOnCompletionListener(new PopupOneCompletionListener(this));

        videoView.setOnErrorListener(new PopupOneErrorListener(this));

        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        gestureDetector = new GestureDetector(this, new TapListener());

        popupView.setOnTouchListener(new PopupOneDragListener(this));
        try {
            windowManager.addView(popupView, layoutParams);
        } catch (Exception e) {
            // Without its window the popup can be neither seen nor closed, so the service ends.
            stopSelf();
        }
        gestureDetector = new GestureDetector(this, new TapListener());
        // Foreground start runs only on API 14 and above, under id 400, separate from the id
        // showPopupNotification uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
            Notification noti = builder.setSmallIcon(R.drawable.appicon).setContentTitle("Video Popup player").build();
            noti.flags = noti.flags | Notification.FLAG_ONGOING_EVENT;
            startForeground(400, noti);
        }
    }

    /**
     * Multiplies by the display density and adds 0.5 before the int cast to round to the nearest
     * pixel: 225 dp at density 1.5 is 337.5 + 0.5 = 338 px.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }

    /**
     * Reads duration and position from the player, writes both labels and sets the seek bar to a 0
     * to 100 percent matching the max of 100 set elsewhere.
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            long total = videoView.getDuration();
            long current = videoView.getCurrentPosition();
            durationText.setText(TimeUtils.formatTime(total));
            currentPositionText.setText(TimeUtils.formatTime(current));
            seekBar.setProgress(TimeUtils.getPercent(current, total));
            // Reposts itself, so refreshing continues until a removeCallbacks call on this
            // handler.
            handler.postDelayed(this, 100);
        }
    };

    private Handler handler = new Handler();

    /**
     * Posts without clearing a pending run; the seek bar handler removes the task first so only
     * one chain of refreshes runs.
     */
    public final void startProgressUpdates() {
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Loading and starting sit in two separate try blocks that swallow errors, so a failed load
     * still lets the second block try to start. The prepare listener is set before setVideoURI so
     * it runs for the video loaded here.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        mode = intent.getStringExtra("mode");
        int progress;
        try {
        // Hides the controls 20 s after each start; an earlier pending hide is not removed, so
        // each start adds one more.
        hideHandler.postDelayed(hideRunnable, 20000);
        } catch (Exception e) {
        }
        // The window is sized by orientation once the video dimensions are known: 310×200 dp for
        // landscape (300×210 dp below API 14), otherwise 225×330 dp. Each prepare also applies the
        // mute state.
        videoView.setOnPreparedListener(resizeListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoHeight = mp.getVideoHeight();
                videoWidth = mp.getVideoWidth();
                if (videoWidth > videoHeight) {
                    if (Build.VERSION.SDK_INT < 14) {
                        layoutParams.width = dpToPx(300);
                        layoutParams.height = dpToPx(210);
                        windowManager.updateViewLayout(popupView, layoutParams);
                    } else {
                        layoutParams.width = dpToPx(310);
                        layoutParams.height = dpToPx(200);
                        windowManager.updateViewLayout(popupView, layoutParams);
                    }
                } else {
                    layoutParams.width = dpToPx(225);
                    layoutParams.height = dpToPx(330);
                    windowManager.updateViewLayout(popupView, layoutParams);
                }
                soundButton.setBackgroundResource(muted ? R.drawable.mute_blue_60 : R.drawable.volume_icon);
                mp.setVolume(muted ? 0 : 100, muted ? 0 : 100);
            }
        });

        try {
            // Resume path: reloads the last URI, seeks to the saved position and starts at once,
            // so the second block only resets launchMode.
            if (launchMode == 200) {
                progress = resumePosition;
                videoView.setVideoURI(Uri.parse(lastVideoUri));
                videoView.seekTo(progress);
                videoView.start();
                startProgressUpdates();
            } else if (mode.equals("popup")) {
                // Both shared fields take the selected path, so later resumes and other readers
                // see this video.
                lastVideoUri = (sharedVideoUrl = VideoApp.selectedVideoPath);
                videoView.setVideoURI(Uri.parse(lastVideoUri));
            } else {
                lastVideoUri = (sharedVideoUrl = FullScreenPlayer.currentVideoUrl);
                videoView.setVideoURI(Uri.parse(sharedVideoUrl));
            }
        } catch (Exception e) {
        }
        try {
            if (launchMode == 200) {
                launchMode = 3;
            } else if (mode.equals("popup")) {
                videoView.start();
                seekBar.setProgress(0);
                seekBar.setMax(100);
                startProgressUpdates();
            } else {
                // Reads the fullscreen player's position so playback carries on from where that
                // player was.
                progress = FullScreenPlayer.videoView.getCurrentPosition();
                videoView.seekTo(progress);
                videoView.start();
                seekBar.setProgress(0);
                seekBar.setMax(100);
                startProgressUpdates();
            }
        } catch (Exception e) {
        }
        // The system will not recreate the service with a null intent after killing it.
        return START_NOT_STICKY;
    }

    /**
     * Builds an ongoing notification whose tap opens MyServiceStart; FLAG_UPDATE_CURRENT with
     * request code 5 reuses one PendingIntent across calls.
     */
    void showPopupNotification() {
        android.app.Notification.Builder builder = new android.app.Notification.Builder(getApplicationContext());
        builder.setAutoCancel(true);
        builder.setContentTitle("Open Popup Video");
        builder.setContentText("open popup video");
        builder.setSmallIcon(R.drawable.appicon);
        PendingIntent pIntent = PendingIntent.getActivity(this, 5, new Intent(this, MyServiceStart.class), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);
        builder.setOngoing(true);
        builder.setNumber(100);
        builder.build();
        notification = builder.getNotification();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, notification);
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stops the progress updater and the hide timer, which would otherwise keep reposting.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(progressUpdater);
        hideHandler.removeCallbacks(hideRunnable);
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Stops the refresh task so it does not move the thumb while the user drags it.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    	handler.removeCallbacks(progressUpdater);    
    }

    /**
     * Converts the 0 to 100 progress back into a position within the duration, seeks there, then
     * restarts the refresh task that the drag stopped.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressUpdater);
        videoView.seekTo(TimeUtils.getPercentValue(seekBar.getProgress(), videoView.getDuration()));
        startProgressUpdates();
    }

    /**
     * Resizes the video surface and window together during a pinch. Sizes start from the view's
     * size when the gesture begins and are multiplied by each frame's scale factor, so changes
     * compound: 620x400 px at factor 1.1 becomes 682x440. Both orientation branches apply the same
     * bounds, width above 100 dp and height below the screen height.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int scaledWidth;
        private int scaledHeight;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The scaled values change even when the bounds reject them, so a later frame that
            // moves back inside the bounds applies the accumulated size.
            scaledWidth = (int) (scaledWidth * detector.getScaleFactor());
            scaledHeight = (int) (scaledHeight * detector.getScaleFactor());
            if (videoHeight > videoWidth) {
                if (scaledWidth > dpToPx(100) && scaledHeight < screenHeight) {

                    videoView.setSurfaceSize(scaledWidth, scaledHeight);
                    layoutParams.width = scaledWidth;
                    layoutParams.height = scaledHeight;
                    windowManager.updateViewLayout(popupView, layoutParams);
                }
            } else {
                if (scaledWidth > dpToPx(100) && scaledHeight < screenHeight) {
                    videoView.setSurfaceSize(scaledWidth, scaledHeight);
                    layoutParams.width = scaledWidth;
                    layoutParams.height = scaledHeight;
                    windowManager.updateViewLayout(popupView, layoutParams);
                }
            }

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Restarting from the view's real size keeps one gesture's scaling from carrying into
            // the next.
            scaledWidth = videoView.getWidth();
            scaledHeight = videoView.getHeight();
            return true;
        }
    }

	// Plays the next video of the list, wrapping to the first, when the setting allows it.
	@Override
	public final void OnShake() {
		// The wrap branch runs only on a non-empty list, so a shake on an empty list does nothing.
		if (!popupHelper.isShakeToShuffle()) {return;}else {
            // Holds the last valid index: with three videos it is 2, so index 1 advances to 2 and
            // index 2 wraps to 0.
            int videoListSize = VideoApp.recentVideos.size() - 1;
            if (playlistIndex < videoListSize) {
                try {
                    // playlistIndex advances only after get succeeds, so a failed lookup leaves
                    // the index unchanged.
                    currentVideoUri = VideoApp.recentVideos.get(playlistIndex + 1).path;
                    playlistIndex += 1;
                    lastVideoUri = currentVideoUri;
                    videoView.setVideoURI(Uri.parse(currentVideoUri));
                    seekBar.setProgress(0);
                    seekBar.setMax(100);
                    // Shows the pause icon because playback starts straight away.
                    playButton.setBackgroundResource(R.drawable.pause_1);
                    videoView.start();
                    startProgressUpdates();
                } catch (Exception e) {
                }

            } else if (!VideoApp.recentVideos.isEmpty()) {
                currentVideoUri = VideoApp.recentVideos.get(0).path;
                playlistIndex = 0;
                videoView.setVideoURI(Uri.parse(currentVideoUri));
                lastVideoUri = currentVideoUri;
                seekBar.setProgress(0);
                seekBar.setMax(100);
                playButton.setBackgroundResource(R.drawable.pause_1);
                videoView.start();
                startProgressUpdates();
            }
        }
	}

    /**
     * Only a confirmed single tap, not one half of a double tap, toggles the controls and restarts
     * the 20 s hide countdown, so the controls stay up while the user interacts.
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 20000);
            toggleControls();
            return true;
        }
    }

    Handler hideHandler = new Handler();
    Runnable hideRunnable;

    /**
     * isShown also needs the view and its parents attached and visible; unless both bars pass,
     * both are shown, so a half-hidden state resolves to visible.
     */
    private void toggleControls() {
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


    /**
     * Hides only when both bars are showing, so a timer firing after a tap has already hidden them
     * does not bring them back.
     */
    final class HideControlsTask implements Runnable {
        @Override
        public void run() {
            if (upperLayout.isShown() && bottomLayout.isShown()) {
                toggleControls();
            }
        }
    }
}
