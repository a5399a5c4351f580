/*
 * Plays one video file on a SurfaceView and drives its controls: seeking, skipping, an orientation
 * toggle, and controls that a tap shows and that hide again after two seconds. onCreate builds the
 * views and a MediaPlayer and sets the data source. The surface's creation triggers prepare, and
 * onPrepared then starts playback, sizes the progress bars to the duration and starts a thread
 * that moves them each second. A scheduler thread sends a message every 200 ms so progressHandler
 * updates the bar and time labels on the main thread. The player, several views and the state code
 * sit in static fields so ResizeSurfaceView, SeekListener and HideControlsTask can reach them;
 * onDestroy stops the scheduler and releases the player.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Extra;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.util.TimeFormat;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own listener for the player, the surface and clicks, and as the Runnable for the
 * once-per-second progress thread started in onPrepared.
 */
public final class PlayerActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback,
        View.OnClickListener
        , Runnable {


    private static ImageView.ScaleType scaleType;


    /**
     * Playback stage code: -1 before prepare, 0 once surfaceCreated calls prepare, 2 after
     * onPrepared; updatePlayButton shows the pause icon only for 2. Being static, it is reset to
     * -1 in onCreate.
     */
    public static int state = -1;
    public static boolean paused;
    /**
     * Latest hide task; each tap on the parent view creates a new one before posting it.
     */
    public static Runnable hideControlsTask;
    /**
     * Created when the class loads, so it posts to the looper of the thread that first loads this
     * class.
     */
    public static Handler handler = new Handler();
    private static boolean fullscreenFlag = false;


    /**
     * Static references to the current activity's player and views, filled in onCreate, so the
     * other classes of this package reach them without an instance; a second instance overwrites
     * them.
     */
    public static Activity activity;
    public static MediaPlayer mediaPlayer;
    public static ResizeSurfaceView surfaceView;
    public static ImageView playButton;
    public static RelativeLayout forwardOverlay;
    public static LinearLayout bottomControls;
    public static LinearLayout titleContainer;
    public static ImageView volumeIcon;
    public static ImageView brightnessIcon;
    public static SeekBar volumeSeek;
    public static SeekBar brightnessSeek;
    public static RelativeLayout.LayoutParams surfaceLayoutParams;
    static boolean ready;

    SeekBar progressSeek;
    SeekBar forwardSeek;
    SurfaceHolder surfaceHolder;
    TextView currentTime;
    TextView totalTime;
    TextView forwardCurrentTime;
    TextView forwardTotalTime;
    /**
     * Skip sizes in milliseconds, the unit of seekTo and getCurrentPosition: 5 s back, 10 s
     * forward.
     */
    private int backwardStep = 5000;
    private int forwardStep = 10000;
    ImageView backButton;
    ImageView ratioButton;
    ImageView fullscreenButton;
    int videoWidth;
    int videoHeight;
    TextView titleText;
    ImageView thumbnail;
    /**
     * True after the button has requested landscape; the next press requests portrait.
     */
    boolean fullscreen;
    Display display;


    RelativeLayout parentView;

    /**
     * Created on the main thread in onCreate, so messages sent from the scheduler thread are
     * handled on the main thread, where views may be changed.
     */
    Handler progressHandler;
    /**
     * One-thread pool that runs ProgressUpdater; shut down in onDestroy.
     */
    ScheduledExecutorService scheduler;
    ImageButton prevButton;
    ImageButton nextButton;
    ImageButton forwardButton;
    ImageButton backwardButton;


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        // setStatusBarColor exists only from API 21; the flag lets the window draw the bar's
        // background.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }

        activity = PlayerActivity.this;


        surfaceView = (ResizeSurfaceView) findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        // Registers this activity so surfaceCreated, which prepares the player, runs once the
        // surface exists.
        surfaceHolder.addCallback(PlayerActivity.this);
        forwardOverlay = (RelativeLayout) findViewById(R.id.forward);
        forwardOverlay.setVisibility(View.GONE);

        surfaceLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


        // Replaces the params made just above with the view's own instance, so edits to it, such
        // as the pinch handler's, reach the params the view lays out with.
        surfaceLayoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();


        playButton = (ImageView) findViewById(R.id.start);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        progressSeek = (SeekBar) findViewById(R.id.progress);
        forwardSeek = (SeekBar) findViewById(R.id.progress1);
        currentTime = (TextView) findViewById(R.id.current);
        totalTime = (TextView) findViewById(R.id.total);
        forwardCurrentTime = (TextView) findViewById(R.id.current1);
        forwardTotalTime = (TextView) findViewById(R.id.total1);
        bottomControls = (LinearLayout) findViewById(R.id.bottom_control);
        titleText = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        thumbnail = (ImageView) findViewById(R.id.thumb);
        parentView = (RelativeLayout) findViewById(R.id.parentview);
        titleContainer = (LinearLayout) findViewById(R.id.title_container);
        prevButton = (ImageButton) findViewById(R.id.btn_pre);
        nextButton = (ImageButton) findViewById(R.id.btnNext);
        forwardButton = (ImageButton) findViewById(R.id.btn_forward);
        backwardButton = (ImageButton) findViewById(R.id.btn_backword);
        brightnessIcon = (ImageView) findViewById(R.id.brightness);
        brightnessSeek = (SeekBar) findViewById(R.id.broght_seek);
        volumeIcon = (ImageView) findViewById(R.id.volume);
        volumeSeek = (SeekBar) findViewById(R.id.volume_seek);
        ratioButton = (ImageView) findViewById(R.id.ratio);




        scheduler = Executors.newScheduledThreadPool(1);
        mediaPlayer = new MediaPlayer();
        // The static field would otherwise keep the last activity's value; -1 lets surfaceCreated
        // prepare this new player.
        state = -1;


        // A failure to set the source ends the activity through finish().
        try {
            mediaPlayer.setDataSource("/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4");
            new StringBuilder("init1233: ").append(Environment.getExternalStorageDirectory().getPath().toString()).append("/screencast/2016-03-22-10-54-37.mp4");
        } catch (Exception e) {
            e.getMessage();
            finish();
        }

        // All six listener roles go to this activity; onCompletion, onSeekComplete and
        // onVideoSizeChanged do nothing, and onError and onInfo only return false.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        display = getWindowManager().getDefaultDisplay();

        // The volume bar's range matches the music stream's maximum volume index.
        volumeSeek.setMax(((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC));


        // Start timer progress thread
        forwardSeek.setProgress(0);
        // Both bars start at zero until onPrepared sets their max to the duration.
        progressSeek.setProgress(0);

        // Runs each tick on the main thread: the bar and the labels follow the playback.
        progressHandler = new Handler() {
            public void handleMessage(Message msg) {
                // Skips the update while the player is paused or not yet started, and after
                // onDestroy has set it to null.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    progressSeek.setProgress(mediaPlayer.getCurrentPosition());
                    currentTime.setText(TimeFormat.format(mediaPlayer.getCurrentPosition()));
                    totalTime.setText(TimeFormat.format(mediaPlayer.getDuration()));
                }
            }
        };
        // First tick after 200 ms, then 200 ms from the end of one tick to the start of the next;
        // a tick only posts a message, and the view work happens in progressHandler.
        scheduler.scheduleWithFixedDelay(new ProgressUpdater(this), 200, 200,
                TimeUnit.MILLISECONDS);


        // Back, next, previous, skip and fullscreen buttons all go to onClick, which tells them
        // apart by view id.
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        backwardButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);

        // A tap on empty space toggles the controls through the parentview branch of onClick.
        parentView.setOnClickListener(this);
        // The parent keeps each touch for its tap; the surface view sees it too, for its pinch zoom.
        parentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                surfaceView.onTouchEvent(event);
                return false;
            }
        });
        progressSeek.setOnSeekBarChangeListener(new SeekListener(this));


    }


    @Override
    public final void onCompletion(MediaPlayer mp) {
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled; MediaPlayer then calls onCompletion, which
        // does nothing.
        return false;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }


    @Override
    public final void onPrepared(MediaPlayer player) {
        // Keeps the video's pixel size, then sets state 2 so the play button shows the pause icon.
        videoWidth = player.getVideoWidth();
        videoHeight = player.getVideoHeight();
        state = 2;
        // Both bars count in milliseconds: max is the duration and progress the playback position.
        progressSeek.setMax(player.getDuration());
        forwardSeek.setMax(player.getDuration());
        player.start();


        // Runs this activity's run() on a new thread, which moves both bars once a second
        // alongside the 200 ms handler ticks.
        Thread thread = new Thread(this);

        thread.start();
        // Playback has started, so the central play button is hidden.
        playButton.setVisibility(View.GONE);

    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
    }


    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The display is attached before prepare(), which blocks this thread; any failure closes the
     * activity. A surface created again (the user comes back) only gets the prepared player's
     * display.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
        if (state != -1) {
            return;
        }
        // 0 records that prepare has been called; onPrepared moves it on to 2.
        state = 0;
        try {
            mediaPlayer.prepare();
        } catch (Exception ex) {
            finish();
        }

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }



    /**
     * Read by ResizeSurfaceView's pinch handler to start from, and fall back to, the surface's
     * current pixel size.
     */
    public static int getSurfaceWidth() {
        return surfaceView.getWidth();
    }

    public static int getSurfaceHeight() {
        return surfaceView.getHeight();
    }


    @Override
    public final void onClick(View v) {
        int id = v.getId();

        if (id == R.id.back) {
            onBackPressed();
            return;
        }
        // Play, next and previous clicks end here with no action.
        if (id == R.id.start || id == R.id.btnNext
                || id == R.id.btn_pre) {
            return;
        }
        if (id == R.id.btn_forward) {
            // Skips 10 s ahead, clamped to the end: at 55,000 of 60,000 ms the target 65,000 is
            // past the end, so it seeks to 60,000.
            if (mediaPlayer != null) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                if ((currentPosition + forwardStep) <= mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(currentPosition + forwardStep);
                } else {
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                }
            }
        } else if (id == R.id.btn_backword) {
            // Skips 5 s back, clamped to the start: at 3,000 ms the target would be -2,000, so it
            // seeks to 0.
            if (mediaPlayer != null) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                if ((currentPosition - backwardStep) >= 0) {
                    mediaPlayer.seekTo(currentPosition - backwardStep);
                } else {
                    mediaPlayer.seekTo(0);
                }
            }
        } else if (id == R.id.fullscreen) {
            // Requests the opposite orientation to the one last asked for, then flips the flag.
            if (fullscreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            fullscreen = !fullscreen;
        } else if (id == R.id.parentview) {
            // A tap toggles the title bar, bottom bar and play button together; showing them also
            // schedules a hide after 2,000 ms.
            hideControlsTask = new HideControlsTask();
            if (bottomControls.getVisibility() == View.VISIBLE) {
                // The icon is refreshed from state before each change, so it shows pause while
                // state is 2.
                updatePlayButton();
                bottomControls.setVisibility(View.INVISIBLE);
                titleContainer.setVisibility(View.INVISIBLE);

                playButton.setVisibility(View.INVISIBLE);
            } else {
                updatePlayButton();

                playButton.setVisibility(View.VISIBLE);
                bottomControls.setVisibility(View.VISIBLE);
                titleContainer.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideControlsTask);
                handler.postDelayed(hideControlsTask, 2000);
            }
        }

    }

    /**
     * Static so HideControlsTask can call it without an instance; it hides the same three views a
     * tap hides.
     */
    public static void hideControls() {
        bottomControls.setVisibility(View.INVISIBLE);
        titleContainer.setVisibility(View.INVISIBLE);

        playButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Keeps the default behaviour, which finishes the activity and so leads to onDestroy.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Stops the progress ticks and releases the static player, so neither outlives this activity.
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        scheduler.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // The null lets progressHandler and the run() loop see that the player is gone and
            // stop calling it.
            mediaPlayer = null;
        }
    }

    /**
     * Only state 2 (prepared and started) shows the pause icon; every other state shows the play
     * icon.
     */
    private static void updatePlayButton() {
        if (state == 2)
            playButton.setImageResource(R.drawable.click_video_pause_selector);
        else {
            playButton.setImageResource(R.drawable.click_video_play_selector);
        }
    }

    /**
     * Body of the thread from onPrepared: every second it copies the playback position to both
     * bars.
     */
    @Override
    public final void run() {
        int currentPosition;
        if (mediaPlayer != null) {

            currentPosition = mediaPlayer.getCurrentPosition();
            // The duration is read once; the loop ends when the position reaches it or the player
            // field becomes null.
            int total = mediaPlayer.getDuration();

            while (mediaPlayer != null && currentPosition < total) {
                try {
                    Thread.sleep(1000);
                    currentPosition = mediaPlayer.getCurrentPosition();
                    progressSeek.setProgress(currentPosition);
                    forwardSeek.setProgress(currentPosition);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e2) {
                    return;
                }
            }


        }
    }


}
