/*
 * Plays a list of videos full screen through one MediaPlayer drawn on a SurfaceView, with
 * on-screen controls, a five-band equalizer, a control lock, pinch zoom and drag gestures for
 * brightness, volume and seeking. onCreate builds videoList from intent extras chosen by the
 * "type" extra, creates the player and wires the views. Loading begins only in surfaceCreated, and
 * onPrepared starts playback. A single-thread scheduler posts a message to updateHandler every
 * second, and that handler refreshes the time labels and seek bars on the main thread. The player,
 * the activity and many views sit in static fields so the static helpers act on the latest
 * instance.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.AdConfig;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.ResizeSurfaceView;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.VideoState;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;
import com.ralmevia.videoplayer.smartvideoplayer.util.AdsManager;
import com.ralmevia.videoplayer.smartvideoplayer.util.Logger;
import com.ralmevia.videoplayer.smartvideoplayer.util.TimeFormat;
import com.ralmevia.videoplayer.smartvideoplayer.popup.SettingsPreferences;
import com.ralmevia.videoplayer.smartvideoplayer.widgets.VerticalSeekBar1;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoPlayActivity extends Activity implements android.media.MediaPlayer.OnCompletionListener, android.media.MediaPlayer.OnErrorListener, android.media.MediaPlayer.OnInfoListener, android.media.MediaPlayer.OnPreparedListener, android.media.MediaPlayer.OnSeekCompleteListener, android.media.MediaPlayer.OnVideoSizeChangedListener, android.view.SurfaceHolder.Callback, android.widget.SeekBar.OnSeekBarChangeListener, Runnable {

	public static String optionText;
	public static int optionValue;

	/**
	 * Ad container that updatePlayButton makes visible whenever the player is paused and hides
	 * while it plays.
	 */
	public static FrameLayout nativeAds;

	/**
	 * Filled by the "file_selected", "group_file_selected" and "file" branches of onCreate, and
	 * then used as videoList itself.
	 */
	ArrayList<VideoData> selectedList = new ArrayList<>();
	VideoData currentVideo;
	/**
	 * Static so the static helpers can reach it. Next, previous and onPrepared replace it, and
	 * onBackPressed and onDestroy release it and set it to null, which is why updatePlayButton,
	 * seekForward and seekBackward test for null first.
	 */
	public static MediaPlayer mediaPlayer;
	/**
	 * Tapping either lockView or unlockView flips the static locked flag; updateLock shows
	 * unlockView only while locked.
	 */
	public static ImageView lockView;
	public static ImageView unlockView;
	android.support.v7.app.AlertDialog alertDialog = null;
	PopupWindow popupWindow;
	/**
	 * updateLock makes this visible while locked and gone when unlocked.
	 */
	public static RelativeLayout transparentView;
	FrameLayout parentView;
	SurfaceHolder surfaceHolder;
	TextView titleText, zoomText;
	public static TextView forwardText;
	ImageView ratioButton, backButton, forwardButton, rewindButton, previousButton, nextButton, moreOption;
	public static ImageView playButton, volumeIcon, brightnessIcon;
	public static SeekBar progressSeek, forwardSeek, brightnessSeek, volumeSeek;
	TextView currentTime, totalTime, forwardCurrentTime, forwardTotalTime;

	Equalizer equalizer;
	Spinner spinner;
	FrameLayout mainLayout;
	/**
	 * hideRunnable, updateLock, showOrHideControls and the drag gestures hide this bar, and
	 * touching it restarts the auto-hide timer.
	 */
	public static LinearLayout bottomControl;
	public static RelativeLayout titleContainer;
	LinearLayout playLayout, nextLayout, previousLayout, scaleLayout, equalizerContainer, fullscreenLayout;
	public static LinearLayout equalizerLayout;
	public static ResizeSurfaceView surfaceView;
	/**
	 * Assigned in surfaceCreated's non-URL branch to the surface view's own params object, so
	 * writing width and height here resizes the view's layout entry; cycleScaleMode and
	 * ScaleListener write it.
	 */
	public static FrameLayout.LayoutParams layoutParams;
	ScaleGestureDetector scaleDetector;
	/**
	 * Set in onCreate to the current instance; the static methods use it to load animations, and
	 * the brightness methods use its window.
	 */
	public static Activity activity;
	/**
	 * Position of the playing item in videoList, seeded from the "position" extra. Next,
	 * completion and the error dialog add one, and previous subtracts one. The value is also the
	 * suffix of every resume key, such as "second2" for index 2.
	 */
	int currentIndex = 0;
	ArrayList<String> pathList = new ArrayList<>();
	AlertDialog dialog = null;
	ProgressBar loadingBar;
	/**
	 * Created on the thread that loads the class, which for an activity is the main thread, so
	 * hideRunnable runs where views may be changed.
	 */
	public static Handler handler = new Handler();
	/**
	 * Picked colour read from the "colorPicker" preferences under "color", with colorPrimary as
	 * the default.
	 */
	Integer colorValue;
	String listString;
	SharedPreferences colorPrefs;
	SharedPreferences.Editor colorEditor;
	/**
	 * Band level range from getBandLevelRange. A bar's progress p stands for level minBandLevel +
	 * p, and its max is maxBandLevel - minBandLevel. bandCount holds getNumberOfBands.
	 */
	short minBandLevel, maxBandLevel, bandCount;
	String viewTag = "video_view_activity";
	private AudioManager audioManager;
	/**
	 * touchDownX and touchDownY hold the pointer position of the previous down or move event, so
	 * each move handles only the distance since the last event. screenWidth and screenHeight are
	 * read once, in onCreate.
	 */
	float touchDownX, touchDownY, screenWidth, screenHeight;
	/**
	 * Each drag kind clears the other two flags while it runs, so a drag keeps to brightness,
	 * volume or seek until the finger lifts and ACTION_UP sets all three back to true. A pinch
	 * clears all three.
	 */
	boolean brightnessGesture = true, volumeGesture = true, seekGesture = true;
	GestureDetector gestureDetector;
	final int seekStep = 10;
	public int orientationIndex;
	public SettingsPreferences settings;
	public boolean wasPaused;
	public int surfaceWidth;
	public int surfaceHeight;
	public int screenOrientation;
	public boolean keepScreenOn;
	public int levelOffset = 3000;
	public int optionIndex = 0;
	public boolean controlsEnabled = true;

	/**
	 * Static, so the lock survives a new instance of the activity in the same process. onCreate
	 * applies it through updateLock, and onResume skips the orientation sensor while it is set.
	 */
	public static boolean locked;
	/**
	 * Built in onCreate and posted with a delay after control interactions. When it runs while
	 * VideoState.ready is true, it reposts itself for another 5 s instead of hiding.
	 */
	public static Runnable hideRunnable;

	/**
	 * The "type" extra. It picks how onCreate builds videoList, and "URL" makes surfaceCreated
	 * skip the resume check and makes onPrepared hide the loading bar.
	 */
	String sourceType = null;

	/**
	 * Captures the generic type List<VideoData> through an anonymous TypeToken subclass, so Gson
	 * can read the element type despite erasure.
	 */
	Type listType = new TypeToken<List<VideoData>>() {
	}.getType();

	/**
	 * Labels for the spinner. The chosen position is passed as the device preset number when it is
	 * below getNumberOfPresets. The label at that position is not compared with the device's
	 * preset name.
	 */
	String[] equalizerPresets = {"Normal", "Classic", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
	/**
	 * The five band bars in band order, with index 0 holding band 0.
	 */
	private SeekBar[] bandSeekBars = new SeekBar[5];
	/**
	 * scaleMode is the next step cycleScaleMode applies, from 0 to 3. onPrepared sets videoWidth
	 * and videoHeight.
	 */
	int scaleMode = 0, videoWidth = 0, videoHeight = 0;

	private OrientationEventListener orientationListener;

	/**
	 * Last sensor quadrant seen by the orientation listener, 1 to 4, or -1 before the first
	 * reading. A rotation request is made only when the quadrant changes.
	 */
	private int lastOrientation = -1;

	AdConfig adConfig;
	/**
	 * Read once in onCreate from AdConfig.isEnabled.
	 */
	boolean adAvailable = false;

	public ArrayList<VideoData> videoList = new ArrayList<>();
	/**
	 * Group index into VideoState.mediaItems for "folder" and "lastplay" lists; onPause saves it
	 * as the last group.
	 */
	public String groupId = "0";

	Gson gson = new Gson();

	/**
	 * disableNav marks a list of fewer than two videos, which onCompletion then finishes instead
	 * of advancing. onVideoSizeChanged sets wideVideo when the width is not less than the height,
	 * and wideVideo selects which sensor quadrants trigger a rotation request.
	 */
	boolean isTap = true, idleTouch = true, disableNav = false, wideVideo = false, resumePending = false;
	boolean isLandscape = true;

	/**
	 * Returns the colour one step more saturated and darker, as "#AARRGGBB". Saturation goes up by
	 * 0.1 and value goes down by 0.1, so s 0.5 and v 0.8 become 0.6 and 0.7. HSVToColor(float[])
	 * sets alpha to 0xFF, so the result starts with "#FF".
	 */
	public static String toHex(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);

		hsv[1] = hsv[1] + 0.1f;
		hsv[2] = hsv[2] - 0.1f;

		return String.format("#%08X", Color.HSVToColor(hsv));
	}

	/**
	 * Steps run in this order: window flags and extras, then views, then the player and an
	 * equalizer on its audio session, then the ticker and listeners. No data source is set here;
	 * the first load waits for surfaceCreated.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_video_play);
		// 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so the display stays on while
		// this window is shown.
		this.getWindow().addFlags(128);
		// 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE. Elsewhere in this class, 1 is portrait,
		// 6 is sensor landscape and 7 is sensor portrait.
		this.setRequestedOrientation(0);
		Logger.log("video play act");
		adConfig = new AdConfig(getApplicationContext());
		adAvailable = adConfig.isEnabled();
		disableNav = false;
		this.settings = SettingsPreferences.getInstance(this);
		this.colorPrefs = getSharedPreferences("colorPicker", MODE_PRIVATE);
		this.colorEditor = this.colorPrefs.edit();
		this.colorValue = colorPrefs.getInt("color", this.getResources().getColor(R.color.colorPrimary));
		videoList = new ArrayList<>();
		// getExtras() must not be null; an absent "position" reads as 0.
		currentIndex = getIntent().getExtras().getInt("position");
		System.out.println("PPPPPPPP======position======>>>>>" + currentIndex);
		// The "type" extra must be present, because each branch calls equalsIgnoreCase on it
		// before testing it for null. An unknown type leaves videoList as the empty list created
		// above.
		sourceType = getIntent().getExtras().getString("type");
		System.out.println("PPPPPPPP======type======>>>>>" + sourceType);
		if (sourceType.equalsIgnoreCase("folder") && sourceType != null) {
			groupId = getIntent().getExtras().getString("group");
			System.out.println("PPPPPPPP======group======>>>>>" + groupId);
			// "Data" must hold an ArrayList of VideoData, and it is used as given.
			videoList = (ArrayList<VideoData>) getIntent().getExtras().getSerializable("Data");
			System.out.println("PPPPPPPP======Data======>>>>>" + videoList);
		} else if (sourceType.equalsIgnoreCase("file_selected") && sourceType != null) {
			listString = getIntent().getExtras().getString("list");
			videoList = (ArrayList<VideoData>) getIntent().getExtras().getSerializable("Data");
			// "list" holds colon-separated indexes into the "Data" list, e.g. "0:3:5" keeps entries
			// 0, 3 and 5 in that order. A non-numeric part throws NumberFormatException.
			String[] strList = listString.split(":");
			for (int i = 0; i < strList.length; i++) {
				selectedList.add(videoList.get(Integer.parseInt(strList[i])));
			}
			videoList.clear();
			videoList = selectedList;
		} else if (sourceType.equalsIgnoreCase("group_file_selected") && sourceType != null) {
			listString = getIntent().getExtras().getString("list");
			String position = getIntent().getExtras().getString("pos");
			String[] strList = listString.split(":");
			for (int i = 0; i < strList.length; i++) {
				selectedList.add(VideoState.mediaItems.get(Integer.parseInt(position)).videos.get(Integer.parseInt(strList[i])));
			}
			videoList.clear();
			videoList = selectedList;
		} else if (sourceType.equalsIgnoreCase("file") && sourceType != null) {
			String position = getIntent().getExtras().getString("pos");
			ArrayList<VideoData> json = new ArrayList<>();
			ArrayList<VideoData> data = (ArrayList<VideoData>) getIntent().getSerializableExtra("data");
			for (int i = 0; i < data.size(); i++) {
				selectedList.add(data.get(i));
			}
			videoList.clear();
			videoList = selectedList;
		} else if (sourceType.equalsIgnoreCase("lastplay") && sourceType != null) {
			groupId = getIntent().getExtras().getString("group");
			videoList = new ArrayList<>();
			// A group that VideoState.mediaItems does not hold means there is no last-played
			// group, so a toast is shown and the list stays empty.
			if (Integer.parseInt(groupId) >= VideoState.mediaItems.size()) {
				Toast.makeText(this, "No Any Video", Toast.LENGTH_LONG).show();
			} else {
				videoList = VideoState.mediaItems.get(Integer.parseInt(groupId)).videos;
			}
		} else if (sourceType.equalsIgnoreCase("URL") && sourceType != null) {
			String videoUrl = getIntent().getStringExtra("VURL");
			VideoData vd = new VideoData();
			vd.path = videoUrl;
			vd.title = videoUrl;
			videoList = new ArrayList<>();
			videoList.add(vd);
		}
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity = this;
		surfaceView = (com.ralmevia.videoplayer.smartvideoplayer.Extra.ResizeSurfaceView) this.findViewById(R.id.SurfaceView);
		surfaceHolder = surfaceView.getHolder();
		// surfaceCreated does the first load, so registering the callback here ties the start of
		// playback to the surface being ready.
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(android.view.SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		forwardLayout = (RelativeLayout) this.findViewById(R.id.forward);
		forwardText = (TextView) this.findViewById(R.id.forward_text);
		// Seek overlay, shown only during a horizontal drag.
		forwardText.setVisibility(View.GONE);
		forwardLayout.setVisibility(View.GONE);
		loadingBar = (ProgressBar) this.findViewById(R.id.app_video_loading);
		playButton = (ImageView) this.findViewById(R.id.start);

		nativeAds = (FrameLayout) findViewById(R.id.native_ads);

		fullscreenButton = (ImageView) this.findViewById(R.id.fullscreen);

		progressSeek = (SeekBar) this.findViewById(R.id.progress);
		forwardSeek = (SeekBar) findViewById(R.id.progress1);

		currentTime = (TextView) this.findViewById(R.id.current);
		totalTime = (TextView) this.findViewById(R.id.total);
		forwardCurrentTime = (TextView) findViewById(R.id.current1);
		forwardTotalTime = (TextView) findViewById(R.id.total1);

		bottomControl = (LinearLayout) this.findViewById(R.id.bottom_control);
		titleText = (TextView) this.findViewById(R.id.title);
		backButton = (ImageView) this.findViewById(R.id.back);
		parentView = (FrameLayout) this.findViewById(R.id.parentview);
		titleContainer = (RelativeLayout) this.findViewById(R.id.title_container);
		lockView = (ImageView) this.findViewById(R.id.lock_view);
		unlockView = (ImageView) this.findViewById(R.id.ivunlock_view);
		transparentView = (RelativeLayout) this.findViewById(R.id.rel_transpernt_view);
		previousButton = (ImageView) this.findViewById(R.id.btn_pre);
		nextButton = (ImageView) this.findViewById(R.id.btnNext);
		audioManager = (AudioManager) this.getSystemService(android.content.Context.AUDIO_SERVICE);
		// onTouchEvent feeds every event to both detectors.
		scaleDetector = new ScaleGestureDetector(this.getApplicationContext(), new ScaleListener());
		gestureDetector = new GestureDetector(this.getApplicationContext(), new TapListener());
		// The half-screen split between brightness and volume and the volume step size both use
		// these values.
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		forwardButton = (ImageView) this.findViewById(R.id.btn_forward);
		rewindButton = (ImageView) this.findViewById(R.id.btn_backword);
		new StringBuilder("init: ").append(screenWidth).append(" >>> ").append(screenHeight);
		fullscreenLayout = (LinearLayout) this.findViewById(R.id.fullscreeen_layout);
		previousLayout = (LinearLayout) this.findViewById(R.id.previous_layout);
		playLayout = (LinearLayout) this.findViewById(R.id.play_layout);
		nextLayout = (LinearLayout) this.findViewById(R.id.next_layout);
		scaleLayout = (LinearLayout) this.findViewById(R.id.scale_layout);
		equalizerContainer = (LinearLayout) this.findViewById(R.id.lin_equalizer);
		equalizerLayout = (LinearLayout) this.findViewById(R.id.layout_equilizer);
		zoomText = (TextView) this.findViewById(R.id.zoom_percentage);
		moreOption = (ImageView) findViewById(R.id.play_more_option);
		moreOption.setOnClickListener(new MoreOptionsClickListener(this));
		zoomText.setVisibility(View.GONE);
		// A one-video list (a URL, a folder of one) can't move: next and previous are disabled.
		disableNav = videoList.size() < 2;
		if (disableNav) {
			previousButton.setEnabled(false);
			nextButton.setEnabled(false);
			previousButton.setBackgroundResource(R.drawable.pre_disable);
			nextButton.setBackgroundResource(R.drawable.next_disable);
		} else {
			previousButton.setEnabled(true);
			nextButton.setEnabled(true);
			previousButton.setBackgroundResource(R.drawable.pre);
			nextButton.setBackgroundResource(R.drawable.next);
		}
		mainLayout = (FrameLayout) this.findViewById(R.id.main_layout);
		brightnessIcon = (ImageView) this.findViewById(R.id.brightness);
		brightnessSeek = (SeekBar) this.findViewById(R.id.broght_seek);
		progressSeek.setPadding(5, 5, 5, 5);
		brightnessSeek.setThumb(null);
		brightnessSeek.setPadding(5, 5, 5, 5);
		forwardSeek.setThumb(null);
		forwardSeek.setPadding(5, 5, 5, 5);
		volumeIcon = (ImageView) this.findViewById(R.id.volume);
		volumeSeek = (SeekBar) this.findViewById(R.id.volume_seek);
		volumeSeek.setThumb(null);
		volumeSeek.setPadding(5, 5, 5, 5);
		band1 = (com.ralmevia.videoplayer.smartvideoplayer.widgets.VerticalSeekBar1) this.findViewById(R.id.equilizer_Band1);
		band2 = (com.ralmevia.videoplayer.smartvideoplayer.widgets.VerticalSeekBar1) this.findViewById(R.id.equilizer_Band2);
		band3 = (com.ralmevia.videoplayer.smartvideoplayer.widgets.VerticalSeekBar1) this.findViewById(R.id.equilizer_Band3);
		band4 = (com.ralmevia.videoplayer.smartvideoplayer.widgets.VerticalSeekBar1) this.findViewById(R.id.equilizer_Band4);
		band5 = (com.ralmevia.videoplayer.smartvideoplayer.widgets.VerticalSeekBar1) this.findViewById(R.id.equilizer_Band5);
		// Created before any surface exists; the equalizer binds to its audio session id.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		bandLevels = new int[5];
		// Priority 0 on the player's session. Bars are set to level minus minimum: with a range of
		// -1500 to 1500 the max is 3000, and a level of 0 gives progress 1500. Bands 0 to 4 are
		// read, so the device must report at least five bands.
		equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
		equalizer.setEnabled(true);
		bandCount = equalizer.getNumberOfBands();
		minBandLevel = equalizer.getBandLevelRange()[0];
		maxBandLevel = equalizer.getBandLevelRange()[1];
		band1.setMax(maxBandLevel - minBandLevel);
		band1.setProgress(equalizer.getBandLevel((short) 0) - minBandLevel);
		band2.setMax(maxBandLevel - minBandLevel);
		band2.setProgress(equalizer.getBandLevel((short) 1) - minBandLevel);
		band3.setMax(maxBandLevel - minBandLevel);
		band3.setProgress(equalizer.getBandLevel((short) 2) - minBandLevel);
		band4.setMax(maxBandLevel - minBandLevel);
		band4.setProgress(equalizer.getBandLevel((short) 3) - minBandLevel);
		band5.setMax(maxBandLevel - minBandLevel);
		band5.setProgress(equalizer.getBandLevel((short) 4) - minBandLevel);
		// Attached after the bars are placed: setMax and setProgress report to the listener, which
		// would otherwise write every band.
		band1.setOnSeekBarChangeListener(this);
		band2.setOnSeekBarChangeListener(this);
		band3.setOnSeekBarChangeListener(this);
		band4.setOnSeekBarChangeListener(this);
		band5.setOnSeekBarChangeListener(this);
		// bandSeekBars holds the same five bars in band order.
		bandSeekBars[0] = band1;
		bandSeekBars[1] = band2;
		bandSeekBars[2] = band3;
		bandSeekBars[3] = band4;
		bandSeekBars[4] = band5;

		spinner = (android.widget.Spinner) this.findViewById(R.id.spinnergo);

		ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, equalizerPresets);
		adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
		spinner.setAdapter(adapter);
		// The spinner also reports its first selection after layout, so preset 0 is applied then
		// and replaces the band levels set so far. Exceptions from usePreset are swallowed,
		// leaving the levels as they were.
		spinner.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						try {
							if (position < equalizer.getNumberOfPresets()) {
								equalizer.usePreset((short) position);
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				}
		);

		ratioButton = (ImageView) this.findViewById(R.id.ratio);
		// One background thread posts message 0 every second, starting 200 ms after this line. The
		// handler does the view updates on the main thread, since views must not be touched from
		// the pool thread. Fixed delay counts each second from the end of the previous run.
		// onDestroy shuts the thread down.
		scheduler = Executors.newScheduledThreadPool(1);
		scheduler.scheduleWithFixedDelay(new Runnable() {

			public void run() {
				updateHandler.sendEmptyMessage(0);
			}
		}, 200L, 1000L, TimeUnit.MILLISECONDS);

		// The status bar colour is set only on API 21 and later, where setStatusBarColor exists.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de));

		}
		// Controls start hidden, and the first confirmed single tap brings them up.
		bottomControl.setVisibility(View.INVISIBLE);
		titleContainer.setVisibility(View.INVISIBLE);
		hideRunnable = new Runnable() {
			@Override
			public void run() {
				if (!VideoState.ready) {
					bottomControl.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_down));
					bottomControl.setVisibility(View.INVISIBLE);
					// Slides the title bar up by its own height over 500 ms, and setFillAfter
					// keeps it there after the animation ends.
					TranslateAnimation animate = new TranslateAnimation(
							0,
							0,
							0,
							-titleContainer.getHeight());
					animate.setDuration(500);
					animate.setFillAfter(true);
					titleContainer.startAnimation(animate);
					titleContainer.setVisibility(View.INVISIBLE);
				} else {
					handler.postDelayed(hideRunnable, 5000);
				}
			}
		};
		// Restores the lock state held in the static flag, for example one set in an earlier
		// instance.
		updateLock(locked);
		lockView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				locked = !locked;
				updateLock(locked);
			}
		});
		unlockView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				locked = !locked;
				updateLock(locked);
			}
		});
		// Progress is in milliseconds, because max is set to the duration. Only user drags seek;
		// the ticker's setProgress calls arrive with fromUser false and so do not move the player.
		progressSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
			}

			public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
				if (mediaPlayer != null && fromUser) {
					mediaPlayer.seekTo(progress);
				}
			}
		});

		// Toggles between landscape (0) and portrait (1) based on the currently requested
		// orientation, not on the sensor.
		fullscreenLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getRequestedOrientation() == 0) {
					VideoPlayActivity.activity.setRequestedOrientation(1);
				} else {
					VideoPlayActivity.activity.setRequestedOrientation(0);
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});
		// Each tap restarts the 5 s auto-hide. It then discards the player and builds a new one
		// with the same listeners and a fresh equalizer on the new session before loading the next
		// item. prepare() blocks until the item is ready, and playback then starts in onPrepared.
		nextLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.removeCallbacks(hideRunnable);
				handler.postDelayed(hideRunnable, 5000);
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnCompletionListener(VideoPlayActivity.this);
				mediaPlayer.setOnErrorListener(VideoPlayActivity.this);
				mediaPlayer.setOnInfoListener(VideoPlayActivity.this);
				mediaPlayer.setOnPreparedListener(VideoPlayActivity.this);
				mediaPlayer.setOnSeekCompleteListener(VideoPlayActivity.this);
				mediaPlayer.setOnVideoSizeChangedListener(VideoPlayActivity.this);
				equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
				equalizer.setEnabled(true);

				if (videoList.size() == 0) {
					finish();
				} else {
					// The index is raised before the load, so onPause and the resume keys follow
					// the new index whether or not the load succeeds.
					currentIndex++;
					try {
						if (currentIndex <= videoList.size()) {
							mediaPlayer.reset();
							mediaPlayer.setDataSource(videoList.get(currentIndex).path);
							mediaPlayer.setDisplay(surfaceHolder);
							mediaPlayer.prepare();
							titleText.setText(videoList.get(currentIndex).title);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (IndexOutOfBoundsException e) {

					}
					surfaceView.requestFocus();
					progressSeek.setProgress(0);
					// getDuration is in milliseconds, so progress on both bars is a position in
					// ms.
					progressSeek.setMax(mediaPlayer.getDuration());
					forwardSeek.setProgress(0);
					forwardSeek.setMax(mediaPlayer.getDuration());
					// run() has an empty body, so this thread ends as soon as it starts.
					new Thread(VideoPlayActivity.this).start();
					updatePlayButton();
				}
			}
		});
		// At index 0 the decrement is undone and nothing is reloaded: 0 becomes -1, is reset to 0,
		// and the current player keeps playing.
		previousLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.removeCallbacks(hideRunnable);
				handler.postDelayed(hideRunnable, 5000);
				if (videoList.size() == 0) {
					finish();
				} else {
					currentIndex--;
					if (currentIndex < 0) {
						currentIndex = 0;
					} else {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setOnCompletionListener(VideoPlayActivity.this);
						mediaPlayer.setOnErrorListener(VideoPlayActivity.this);
						mediaPlayer.setOnInfoListener(VideoPlayActivity.this);
						mediaPlayer.setOnPreparedListener(VideoPlayActivity.this);
						mediaPlayer.setOnSeekCompleteListener(VideoPlayActivity.this);
						mediaPlayer.setOnVideoSizeChangedListener(VideoPlayActivity.this);
						equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
						equalizer.setEnabled(true);
						try {
							if (currentIndex <= videoList.size()) {
								mediaPlayer.reset();
								mediaPlayer.setDataSource(videoList.get(currentIndex).path);
								mediaPlayer.setDisplay(surfaceHolder);
								mediaPlayer.prepare();
								titleText.setText(videoList.get(currentIndex).title);
							}
						} catch (IOException e) {
							e.printStackTrace();
						} catch (IndexOutOfBoundsException e) {
						}
						surfaceView.requestFocus();
						progressSeek.setProgress(0);
						progressSeek.setMax(mediaPlayer.getDuration());
						forwardSeek.setProgress(0);
						forwardSeek.setMax(mediaPlayer.getDuration());
						new Thread(VideoPlayActivity.this).start();
						updatePlayButton();

					}
				}
			}
		});
		// Restarts the 5 s auto-hide and toggles between pause and start. updatePlayButton then
		// swaps the icon and shows or hides the ad frame.
		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.removeCallbacks(hideRunnable);
				handler.postDelayed(hideRunnable, 5000);
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				} else {
					mediaPlayer.start();
				}

				updatePlayButton();
			}
		});

		scaleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cycleScaleMode();
			}
		});
		// Opens the equalizer panel and hides both control bars. A confirmed single tap in
		// TapListener closes the panel again.
		equalizerContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.removeCallbacks(hideRunnable);
				handler.postDelayed(hideRunnable, 5000);
				equalizerLayout.setVisibility(View.VISIBLE);
				bottomControl.setVisibility(View.INVISIBLE);
				titleContainer.setVisibility(View.INVISIBLE);
			}
		});

		// start/stop auto-hiding for different times when paused/playing
		bottomControl.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				idleTouch = false;
				handler.removeCallbacks(hideRunnable);
				if (mediaPlayer.isPlaying()) {
					// Controls stay up for 10 s when paused and 5 s when playing. Returning false
					// leaves the event unconsumed by this listener.
					handler.postDelayed(hideRunnable, 5000);
				} else {
					handler.postDelayed(hideRunnable, 10000);
				}
				return false;
			}
		});
		mainLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// From API 23, changing system brightness needs WRITE_SETTINGS, so each down touch
				// without that permission brings up the request dialog.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && Build.VERSION.SDK_INT >= 23
						&& !Settings.System.canWrite(VideoPlayActivity.this)) {
					showWriteSettingsDialog();
				}
				// onTouchEvent feeds the tap and pinch detectors and handles the drags.
				return onTouchEvent(motionEvent);
			}
		});
		AdsManager.shouldShowAd = true;
	}

	/**
	 * Handles only the five band bars, matched by view id; other bars passed here fall through.
	 * For example, minBandLevel -1500 and progress 2000 give band level 500, cast to short.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int id = seekBar.getId();
		switch (id) {
			case R.id.equilizer_Band1:
				equalizer.setBandLevel((short) 0, (short) (this.minBandLevel + progress));
				break;
			case R.id.equilizer_Band2:
				equalizer.setBandLevel((short) 1, (short) (this.minBandLevel + progress));
				break;
			case R.id.equilizer_Band3:
				equalizer.setBandLevel((short) 2, (short) (this.minBandLevel + progress));
				break;
			case R.id.equilizer_Band4:
				equalizer.setBandLevel((short) 3, (short) (this.minBandLevel + progress));
				break;
			case R.id.equilizer_Band5:
				equalizer.setBandLevel((short) 4, (short) (this.minBandLevel + progress));
				break;
		}
	}

	/**
	 * A list of one video finishes. Otherwise the index moves on. While more items remain and
	 * VideoState.ready is false, the resume data for the finished index is saved, and the next
	 * item is loaded on the same player and started; otherwise the activity finishes. Any
	 * exception while loading shows the play error dialog.
	 */
	public void onCompletion(android.media.MediaPlayer player) {
		if (disableNav) {
			disableNav = false;
			finish();
		} else {
			new StringBuilder("onCompletion: ").append(currentIndex);
			currentIndex++;
			// Example: with three videos, index 1 finishing gives index 2, and 3 > 2, so the last
			// item loads. When that one ends, index 3 fails the check and the activity finishes.
			if (videoList.size() > currentIndex && VideoState.ready == false) {
				try {
					saveResumePosition(currentIndex - 1);
					player.reset();
					player.setDataSource(videoList.get(currentIndex).path);

					player.prepare();
					player.start();
					titleText.setText(videoList.get(currentIndex).title);
					surfaceView.requestFocus();
					progressSeek.setProgress(0);
					progressSeek.setMax(player.getDuration());
					forwardSeek.setProgress(0);
					forwardSeek.setMax(player.getDuration());
					titleText.setText(videoList.get(currentIndex).title);
					new Thread(VideoPlayActivity.this).start();
					new StringBuilder().append(currentIndex).append("   >>   ").append(videoList.size());
				} catch (Exception e) {
					showPlayError();
					return;
				}
			} else {
				try {
					saveResumePosition(currentIndex - 1);
				} catch (Exception e) {
				}
				finish();
			}
		}
	}

	/**
	 * Returning false makes MediaPlayer call onCompletion next, so a playback error advances to
	 * the next item or finishes.
	 */
	public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
		return false;
	}

	public boolean onInfo(android.media.MediaPlayer player, int what, int extra) {
		return false;
	}

	/**
	 * Runs after each prepare, including the synchronous prepare calls in this class. It adopts
	 * the player, sizes both bars to the duration, attaches a new Equalizer to the session, hides
	 * the loading bar for URL lists and starts playback.
	 */
	public void onPrepared(android.media.MediaPlayer player) {


		videoWidth = player.getVideoWidth();
		videoHeight = player.getVideoHeight();
		progressSeek.setMax(player.getDuration());
		forwardSeek.setMax(player.getDuration());
		mediaPlayer = player;
		equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
		equalizer.setEnabled(true);

		if (sourceType.equalsIgnoreCase("URL")) {
			loadingBar.setVisibility(View.GONE);
		}

		player.start();
		updatePlayButton();
	}

	public void onSeekComplete(android.media.MediaPlayer mp) {
	}

	/**
	 * A video taller than it is wide requests portrait. Anything else, including a 0 by 0 report,
	 * sets wideVideo and requests landscape; 1920x1080, for example, gives landscape. wideVideo is
	 * not cleared for later items.
	 */
	public void onVideoSizeChanged(android.media.MediaPlayer player, int width, int height) {
		if (width < height) {
			this.setRequestedOrientation(1);
		} else {
			this.wideVideo = true;
			this.fullscreenButton.setBackgroundResource(R.drawable.full_screen);
			setRequestedOrientation(0);
			setRequestedOrientation(0);
		}
	}

	public void surfaceChanged(android.view.SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Loads the current item whenever a surface appears, including on return from the background.
	 * A null player means onBackPressed or onDestroy released it, and the activity finishes. URL
	 * lists load straight away. For other lists, when "SHOW_RESUME" is "0", the saved position is
	 * compared with the saved length, and a dialog offers start over or resume when they differ.
	 * Other "SHOW_RESUME" values load from the start.
	 */
	public void surfaceCreated(android.view.SurfaceHolder holder) {
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
			surfaceHolder = holder;
			if (sourceType.equalsIgnoreCase("URL")) {
				try {
					mediaPlayer.stop();
					mediaPlayer.reset();
					new StringBuilder("playfunction: ").append(videoList.get(currentIndex).path);
					mediaPlayer.setDataSource(videoList.get(currentIndex).path);
					mediaPlayer.prepare();
				} catch (Exception e) {
					String msg = e.getMessage();
					showPlayError();
				}
			} else {
				try {
					titleText.setText(videoList.get(currentIndex).title);
					layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
					// layoutParams ends up as the surface view's own params object, which later
					// scale changes write into.
					layoutParams = (android.widget.FrameLayout.LayoutParams) surfaceView.getLayoutParams();
					if (com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.getStringDefault0(getApplicationContext(), "SHOW_RESUME").equals("0")) {
						new StringBuilder("playfunction: ").append(com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.getIntDefaultZero(getApplicationContext(), "second" + currentIndex)).append("     ").append(com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.getIntDefaultZero(getApplicationContext(), "minute" + currentIndex));
						// The saved position equals the saved length when the video ran to its
						// end, or when nothing was saved and all six keys read 0; both cases start
						// from the beginning. For example, 0:03:10 of 0:03:10 plays from the
						// start, while 0:01:05 of 0:03:10 asks. The keys use the list index, so
						// index 2 of any list reads the same values.
						if (com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.getIntDefaultZero(getApplicationContext(), "hour" + currentIndex) == com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.getIntDefaultZero(getApplicationContext(), "total_hour" + currentIndex) && com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.getIntDefaultZero(getApplicationContext(), "second" + currentIndex) == com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.getIntDefaultZero(getApplicationContext(), "total_second" + currentIndex) && com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.getIntDefaultZero(getApplicationContext(), "minute" + currentIndex) == com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.getIntDefaultZero(getApplicationContext(), "total_minute" + currentIndex)) {
							try {

								mediaPlayer.stop();
								mediaPlayer.reset();
								new StringBuilder("playfunction: ").append(videoList.get(currentIndex).path);
								mediaPlayer.setDataSource(videoList.get(currentIndex).path);
								mediaPlayer.prepare();
							} catch (Exception e) {
								String msg = e.getMessage();
								showPlayError();
							}
							new Thread(VideoPlayActivity.this).start();
						} else {
							try {
								android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(VideoPlayActivity.this);
								/* Generate layout of alert dialog */

								final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
								final View alertLayout = inflater.inflate(R.layout.alert_start_resume, null);
								/* Apply custom view to alert dialog */
								builder.setTitle(videoList.get(currentIndex).title);
								CheckBox cb = (CheckBox) alertLayout.findViewById(R.id.check_start);
								TextView start = (TextView) alertLayout.findViewById(R.id.start_over);
								TextView resume = (TextView) alertLayout.findViewById(R.id.start_resume);
								builder.setView(alertLayout);
								// Start over reloads from position 0 and hides the dialog; the
								// dialog is hidden, not dismissed.
								start.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											mediaPlayer.reset();
											mediaPlayer.setDataSource(videoList.get(currentIndex).path);

											mediaPlayer.prepare();
										} catch (IOException e) {
											showPlayError();
										}
										if (alertDialog != null) {
											alertDialog.hide();
										}
									}
								});
								// Resume reloads and then seeks to the raw millisecond position
								// saved under "duration" plus the index.
								resume.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											mediaPlayer.reset();
											mediaPlayer.setDataSource(videoList.get(currentIndex).path);

											mediaPlayer.prepare();
										} catch (IOException e) {
											showPlayError();
										}
										mediaPlayer.seekTo(com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.getIntDefaultZero(getApplicationContext(), "duration" + currentIndex));
										if (alertDialog != null) {
											alertDialog.hide();
										}
									}
								});
								builder.setCancelable(true);
								alertDialog = builder.create();
								if (!isFinishing()) {
									// The dialog is shown here before the remembered choice is
									// checked. When the box was saved as ticked, the dialog is
									// hidden again below and the video starts over.
									alertDialog.show();
								}
								// Ticking or clearing the box saves the choice at once, and the
								// next surfaceCreated reads it.
								cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
										SharedPreferences.Editor checkEditor = getSharedPreferences("CheckItem", MODE_PRIVATE).edit();
										checkEditor.putBoolean("item", isChecked);
										checkEditor.apply();
									}
								});


								SharedPreferences checkPref = getSharedPreferences("CheckItem", MODE_PRIVATE);
								Boolean rememberChecked = checkPref.getBoolean("item", false);
								if (rememberChecked) {


									alertDialog.hide();
									try {
										mediaPlayer.reset();

										mediaPlayer.setDataSource(videoList.get(currentIndex).path);
										new StringBuilder("intentData: ").append(currentIndex).append("     ").append(videoList.get(currentIndex).path);
										mediaPlayer.setDisplay(surfaceHolder);
										mediaPlayer.prepare();
									} catch (IOException e) {
										showPlayError();
										e.printStackTrace();
									}
									surfaceView.requestFocus();
									progressSeek.setProgress(0);
									forwardSeek.setProgress(0);
									progressSeek.setMax(mediaPlayer.getDuration());
									forwardSeek.setMax(mediaPlayer.getDuration());
									new Thread(VideoPlayActivity.this).start();
									updatePlayButton();
								} else {
									alertDialog.show();

								}
							} catch (Exception e) {
							}
						}
					} else {
						// With the resume check turned off, the item loads from the start.
						mediaPlayer.reset();
						mediaPlayer.setDataSource(videoList.get(currentIndex).path);
						mediaPlayer.prepare();
					}
					updatePlayButton();
				} catch (Exception e) {
				}
			}
		} else {
			finish();
		}
	}

	/**
	 * Nothing is released here. The next surfaceCreated sets the new display and reloads the
	 * current item.
	 */
	public void surfaceDestroyed(android.view.SurfaceHolder holder) {
	}

	/**
	 * Empty, so every new Thread(this) started in this class ends at once.
	 */
	public void run() {
	}

	@Override
	public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
	}

	/**
	 * Static so the lock buttons' handlers and onCreate can call it. Locking shows the unlock icon
	 * and overlay and hides both bars. Unlocking hides the icon and overlay and shows the bars.
	 * Both branches cancel the pending auto-hide without posting a new one, so unlocked controls
	 * stay up until a tap or a touch on the bar reschedules it.
	 */
	static void updateLock(boolean locked) {
		if (locked) {
			System.out.println("111111======LockUnlocVideoView===1111==>>>>>");
			unlockView.setVisibility(View.VISIBLE);
			transparentView.setVisibility(View.VISIBLE);

			updatePlayButton();
			bottomControl.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_down));
			bottomControl.setVisibility(View.INVISIBLE);

			TranslateAnimation animate = new TranslateAnimation(
					0,
					0,
					0,
					-titleContainer.getHeight());
			animate.setDuration(500);
			animate.setFillAfter(true);
			titleContainer.startAnimation(animate);
			titleContainer.setVisibility(View.INVISIBLE);
			handler.removeCallbacks(hideRunnable);
		} else {
			System.out.println("111111======LockUnlocVideoView===2222==>>>>>");
			transparentView.setVisibility(View.GONE);
			unlockView.setVisibility(View.GONE);

			updatePlayButton();
			playButton.setVisibility(View.VISIBLE);
			bottomControl.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_up));
			bottomControl.setVisibility(View.VISIBLE);

			TranslateAnimation animate = new TranslateAnimation(
					0,
					0,
					-titleContainer.getHeight(),
					0);
			animate.setDuration(500);
			animate.setFillAfter(true);
			titleContainer.startAnimation(animate);
			titleContainer.setVisibility(View.VISIBLE);
			handler.removeCallbacks(hideRunnable);
		}
	}

	/**
	 * Static entry point that does the same as showOrHideControls.
	 */
	public static void toggleControls() {
		showOrHideControls();
	}


	/**
	 * A null player, as after onBackPressed, leaves the icon and the ad frame as they are.
	 */
	public static void updatePlayButton() {
		if (mediaPlayer == null) {
			return;
		}
		if (mediaPlayer.isPlaying()) {
			nativeAds.setVisibility(View.GONE);
			playButton.setImageResource(R.drawable.pause);
		} else {
			nativeAds.setVisibility(View.VISIBLE);
			playButton.setImageResource(R.drawable.play);
		}
	}

	/**
	 * Either bar being visible counts as shown, so one tap hides both. Showing restarts the 5 s
	 * auto-hide, while hiding leaves any pending hideRunnable queued.
	 */
	public static void showOrHideControls() {
		if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
			System.out.println("111111======onClickToggleClear===1111==>>>>>");
			updatePlayButton();
			bottomControl.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_down));
			bottomControl.setVisibility(View.INVISIBLE);
			TranslateAnimation animate = new TranslateAnimation(
					0,
					0,
					0,
					-titleContainer.getHeight());
			animate.setDuration(500);
			animate.setFillAfter(true);
			titleContainer.startAnimation(animate);
			titleContainer.setVisibility(View.INVISIBLE);
		} else {
			System.out.println("111111======onClickToggleClear===2222==>>>>>");
			updatePlayButton();
			playButton.setVisibility(View.VISIBLE);
			bottomControl.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_up));
			bottomControl.setVisibility(View.VISIBLE);
			TranslateAnimation animate = new TranslateAnimation(
					0,
					0,
					-titleContainer.getHeight(),
					0);
			animate.setDuration(500);
			animate.setFillAfter(true);
			titleContainer.startAnimation(animate);
			titleContainer.setVisibility(View.VISIBLE);
			handler.removeCallbacks(hideRunnable);
			handler.postDelayed(hideRunnable, 5000);
		}
	}

	/**
	 * The surface callback is registered again on each resume. The orientation sensor runs only
	 * when unlocked and "AUTO_ROTATED" is "0". The listener is built once, enabled when the device
	 * can detect orientation, and disabled in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		surfaceView = (ResizeSurfaceView) this.findViewById(R.id.SurfaceView);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(android.view.SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		if (!locked) {
			if (PrefsHelper.getStringDefault0(getApplicationContext(), "AUTO_ROTATED").equals("0")) {
				if (orientationListener == null) {
					orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

						@Override
						public void onOrientationChanged(int rotation) {
							// Sensor degrees map to quadrants: 315 to 44 is 1, 45 to 134 is 4, 135
							// to 224 is 2, and 225 to 314 is 3. ORIENTATION_UNKNOWN (-1), reported
							// when the device lies flat, is below 45 and so counts as 1.
							int oldLastOrientation = lastOrientation;
							if (rotation >= 315 || rotation < 45) {
								if (lastOrientation != 1) {
									lastOrientation = 1;
								}
							} else if (rotation >= 225) {
								if (lastOrientation != 3) {
									lastOrientation = 3;
								}
							} else if (rotation >= 135) {
								if (lastOrientation != 2) {
									lastOrientation = 2;
								}
							} else if (lastOrientation != 4) {
								lastOrientation = 4;
							}
							if (oldLastOrientation != lastOrientation) {
								// A wide video responds only to quadrants 3 and 4, with sensor
								// landscape (6); any other video responds only to quadrants 1 and
								// 2, with sensor portrait (7). Example: for a wide video with the
								// device turned to 270 degrees, quadrant 3 requests sensor
								// landscape.
								if (wideVideo) {
									switch (lastOrientation) {
										case 3:
											setRequestedOrientation(6);
											return;
										case 4:
											setRequestedOrientation(6);
											return;
										default:
											return;
									}
								} else {
									switch (lastOrientation) {
										case 1:
											setRequestedOrientation(7);
											return;
										case 2:
											setRequestedOrientation(7);
											return;
										default:
											return;
									}
								}
							}
						}
					};
				}
				if (orientationListener.canDetectOrientation()) {
					orientationListener.enable();
				}
			}
		}

	}

	@Override
	protected void onPause() {
		// Saves the current item's title, folder, path and index under fixed keys, plus the title
		// under the folder name itself. When currentIndex has run past the list, the previous
		// entry is saved. An empty list makes both branches throw, and nothing is saved.
		if (orientationListener != null) {
			orientationListener.disable();
		}
		if (videoList != null) {
			try {
				new StringBuilder().append(currentIndex).append("   == ").append(videoList.size());
				// Example: with three items and index 3 after the last completion, item 2 is saved
				// and LAST_POSITON becomes "2".
				if (videoList.size() > currentIndex) {
					com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.saveStringQuiet(getApplicationContext(), "last_played_video", videoList.get(currentIndex).title);
					com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.saveStringQuiet(getApplicationContext(), "last_bucket", videoList.get(currentIndex).bucketName);
					com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.saveStringQuiet(getApplicationContext(), videoList.get(currentIndex).bucketName, videoList.get(currentIndex).title);
					com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.saveStringQuiet(getApplicationContext(), "LAST_POSITON", String.valueOf(currentIndex));
					com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.saveStringQuiet(getApplicationContext(), "LAST_GROUP_POSITON", String.valueOf(groupId));
					com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.saveStringQuiet(getApplicationContext(), "LAST_VIDEO_PATH", videoList.get(currentIndex).path);
				} else if (currentIndex >= 0) {
					com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.saveStringQuiet(getApplicationContext(), "last_played_video", videoList.get(currentIndex - 1).title);
					com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.saveStringQuiet(getApplicationContext(), "last_bucket", videoList.get(currentIndex - 1).bucketName);
					com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.saveStringQuiet(getApplicationContext(), videoList.get(currentIndex - 1).bucketName, videoList.get(currentIndex - 1).title);
					com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.saveStringQuiet(getApplicationContext(), "LAST_POSITON", String.valueOf(currentIndex - 1));
					com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.saveStringQuiet(getApplicationContext(), "LAST_GROUP_POSITON", groupId);
					com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper.saveStringQuiet(getApplicationContext(), "LAST_VIDEO_PATH", videoList.get(currentIndex - 1).path);
				}
				new StringBuilder("onPause:--------------- ").append(videoList.get(currentIndex).path);
			} catch (Exception e) {
			}
		}
		super.onPause();
	}

	/**
	 * Order matters. The portrait request and the fullscreen flag clear come first. The resume
	 * data is saved next, while the player still exists, and it is saved only if that player is
	 * still playing. Last, the player is released and nulled, so the later surfaceCreated and
	 * onDestroy see null.
	 */
	public void onBackPressed() {
		this.setRequestedOrientation(1);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new StringBuilder("intentData_12: ").append(currentIndex);
		saveResumePosition(currentIndex);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// An empty intent, so the caller receives only RESULT_OK.
		Intent i = new Intent();
		this.setResult(RESULT_OK, i);
		// super finishes and hands the result set above to the caller.
		super.onBackPressed();
	}

	/**
	 * Does nothing when the player is null or paused. Otherwise it splits the length and the
	 * position into hours, minutes and seconds and stores them with the index appended. Example: a
	 * length of 3 725 000 ms is 1 h 2 min 5 s, and a position of 65 000 ms is 0 h 1 min 5 s. An
	 * exception in the first step returns before anything is written.
	 */
	private void saveResumePosition(int index) {
		int hou;
		int sec;
		int min;
		int hou1;
		int sec1;
		int min1;
		try {
			String.valueOf(surfaceView != null);
			if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
				return;
			}
			int totaldur = mediaPlayer.getDuration();
			int dur = mediaPlayer.getCurrentPosition();
			hou = totaldur / (1000 * 60 * 60);
			min = (totaldur % (1000 * 60 * 60)) / (1000 * 60);
			sec = ((totaldur % (1000 * 60 * 60)) % (1000 * 60) / 1000);
			hou1 = dur / (1000 * 60 * 60);
			min1 = (dur % (1000 * 60 * 60)) / (1000 * 60);
			sec1 = ((dur % (1000 * 60 * 60)) % (1000 * 60) / 1000);
			String.valueOf(index);
			// The printed form includes hours only when the length reaches one hour, for example
			// "00:01:05/01:02:05".
			if (hou > 0) {
				System.out.print(" 1 = " + index + String.format("%02d:%02d:%02d/%02d:%02d:%02d", hou1, min1, sec1, hou, min, sec));
			} else {
				System.out.print(" 1 = " + index + String.format("%02d:%02d/%02d:%02d", min1, sec1, min, sec));
			}
		} catch (Exception e) {
			return;
		}
		try {
			PrefsHelper.saveIntLoggedH(getApplicationContext(), "hour" + index, hou1);
			PrefsHelper.saveIntLoggedH(getApplicationContext(), "minute" + index, min1);
			PrefsHelper.saveIntLoggedH(getApplicationContext(), "second" + index, sec1);
			PrefsHelper.saveIntLoggedH(getApplicationContext(), "total_hour" + index, hou);
			PrefsHelper.saveIntLoggedH(getApplicationContext(), "total_minute" + index, min);
			PrefsHelper.saveIntLoggedH(getApplicationContext(), "total_second" + index, sec);
			// The raw millisecond position is what the resume button seeks to. The hour, minute
			// and second values only feed the finished-or-not test in surfaceCreated.
			PrefsHelper.saveIntLoggedH(getApplicationContext(), "duration" + index, mediaPlayer.getCurrentPosition());
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// The player is static, so it is released and cleared here so it is not held past this
		// activity. The ticking thread stops too; it holds this activity through updateHandler.
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		scheduler.shutdownNow();
	}

	// Steps the surface through video size, fit-to-screen, 5x zoom and a 4:3 box.
	void cycleScaleMode() {
		// scaleMode moves on only when a case succeeds. If a case throws, for example while
		// layoutParams is still unset, the same case runs on the next tap.
		switch (scaleMode) {
			case 0:
				try {
					// Case 0 uses the video's own pixel size.
					int width = mediaPlayer.getVideoWidth();
					int height = mediaPlayer.getVideoHeight();
					layoutParams.width = width;
					layoutParams.height = height;
					surfaceView.setFixedSize(width, height);
					surfaceView.invalidate();
					ratioButton.setImageResource(R.drawable.scale);
					scaleMode++;
				} catch (Exception e) {
				}
				break;
			case 1:
				try {
					int width = mediaPlayer.getVideoWidth();
					int height = mediaPlayer.getVideoHeight();
					new StringBuilder("setVideDisplay: ").append(width).append(" ?? ").append(height);
					// Case 1 fits the video inside the screen by aspect ratio. Example: 1280x720
					// (1.78) on a 2200x1080 screen (2.04) is narrower than the screen, so the
					// height is 1080 and the width is 1080 × 1.78 = 1920.
					float aspect = (float) width / height;
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					int widthPixels = metrics.widthPixels;
					int heightPixels = metrics.heightPixels;
					float screenW = widthPixels;
					float screenH = heightPixels;
					if (aspect > screenW / screenH) {
						layoutParams.width = widthPixels;
						layoutParams.height = (int) (screenW / aspect);
					} else {
						layoutParams.width = (int) (screenH * aspect);
						layoutParams.height = heightPixels;
					}
					surfaceView.setFixedSize(layoutParams.width, layoutParams.height);
					surfaceView.invalidate();
					ratioButton.setImageResource(R.drawable.original);
					scaleMode++;
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					// Case 2 uses five times the video's pixel size in each direction.
					int width = mediaPlayer.getVideoWidth() * 5;
					int height = mediaPlayer.getVideoHeight() * 5;
					layoutParams.width = width;
					layoutParams.height = height;
					surfaceView.setFixedSize(width, height);
					surfaceView.invalidate();
					ratioButton.setImageResource(R.drawable.zoom);
					scaleMode++;
				} catch (Exception e) {
				}
				break;
			case 3:
				try {
					// Case 3 uses the shorter screen side, with integer division done first: 1080
					// gives 1080 / 4 * 3 = 810, so 1080x810 in portrait and 810x1080 in landscape.
					DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
					int height;
					int width;
					if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
						width = displayMetrics.widthPixels;
						height = displayMetrics.widthPixels / 4 * 3;
					} else {
						height = displayMetrics.heightPixels;
						width = displayMetrics.heightPixels / 4 * 3;
					}
					layoutParams.width = width;
					layoutParams.height = height;
					surfaceView.setFixedSize(width, height);
					surfaceView.invalidate();
					ratioButton.setImageResource(R.drawable.strach);
					scaleMode = 0;
				} catch (Exception e) {
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The dialog cannot be cancelled, and OK opens the system screen where this package can be
	 * given WRITE_SETTINGS. A new dialog is built on each call.
	 */
	void showWriteSettingsDialog() {
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
		builder.setTitle("Important!");
		builder.setCancelable(false);
		builder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivity(intent);
			}
		});
		builder.show();
	}

	/**
	 * width and height start at the surface's size in onScaleBegin and are multiplied by each
	 * step's factor, truncated to int. Example: 1000 × 1.05 = 1050.
	 */
	private final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
		private int width;
		private int height;

		public boolean onScale(ScaleGestureDetector detector) {
			try {
				brightnessGesture = false;
				volumeGesture = false;
				seekGesture = false;
				idleTouch = true;
				brightnessIcon.setVisibility(View.GONE);
				brightnessSeek.setVisibility(View.GONE);
				volumeIcon.setVisibility(View.GONE);
				volumeSeek.setVisibility(View.GONE);
				forwardLayout.setVisibility(View.GONE);
				forwardText.setVisibility(View.GONE);
				zoomText.setVisibility(View.VISIBLE);
				width *= detector.getScaleFactor();
				height *= detector.getScaleFactor();
				// Below 300 px wide, the tracked size snaps back to the surface's current size.
				// From 10000 up, the step is ignored. In between, the surface takes the new size.
				if (width < 300) {
					width = surfaceView.getWidth();
					height = surfaceView.getHeight();
				} else if (width >= 10000) {
				} else {
					surfaceView.setFixedSize(width, height);
					layoutParams.height = height;
					layoutParams.width = width;
					surfaceView.invalidate();
					zoomLevel *= detector.getScaleFactor();
					// min caps zoomLevel at 8 while width is at least 300, so max returns width,
					// and the label shows width / 10 rounded: 1050 px reads "105%".
					zoomLevel = Math.max(width, Math.min(zoomLevel, 8.0));
					zoomText.setText(Math.round(zoomLevel / 10) + "%");
				}
			} catch (Exception ex) {
			}
			return true;
		}

		/**
		 * Starting a pinch hides the drag overlays, shows the zoom label, and blocks every drag
		 * kind until the finger lifts.
		 */
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			brightnessGesture = false;
			volumeGesture = false;
			seekGesture = false;
			idleTouch = true;
			brightnessIcon.setVisibility(View.GONE);
			brightnessSeek.setVisibility(View.GONE);
			volumeIcon.setVisibility(View.GONE);
			volumeSeek.setVisibility(View.GONE);
			forwardLayout.setVisibility(View.GONE);
			forwardText.setVisibility(View.GONE);
			zoomText.setVisibility(View.VISIBLE);
			width = surfaceView.getWidth();
			height = surfaceView.getHeight();
			new StringBuilder("scale=").append(detector.getScaleFactor()).append(", w=").append(width).append(", h=").append(height);
			return true;
		}

		public void onScaleEnd(ScaleGestureDetector detector) {
			new StringBuilder("scale=").append(detector.getScaleFactor()).append(", w=").append(width).append(", h=").append(height);
		}
	}

	private final class TapListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Called only when no second tap follows, so a double tap toggles nothing, and onDoubleTap
		 * just consumes it. While locked, the bars stay as they are, but the equalizer panel still
		 * closes.
		 */
		public boolean onSingleTapConfirmed(MotionEvent event) {
			if (locked == false) {
				showOrHideControls();
			}
			if (equalizerLayout.getVisibility() == View.VISIBLE) {
				equalizerLayout.setVisibility(View.GONE);
			}
			return super.onSingleTapConfirmed(event);
		}

		public boolean onSingleTapUp(MotionEvent event) {
			return super.onSingleTapUp(event);
		}

		public boolean onDoubleTap(MotionEvent event) {
			return true;
		}

		public boolean onDown(MotionEvent event) {
			return true;
		}
	}

	/**
	 * Receives main_layout's touches from its listener. Action 0 is down, 1 is up and 2 is move. A
	 * vertical drag on the left half changes brightness, a vertical drag on the right half changes
	 * volume, and a horizontal drag seeks.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event first, so a tap or a pinch can be recognised alongside
		// the drag handling below.
		gestureDetector.onTouchEvent(event);
		float x = event.getX();
		float y = event.getY();
		scaleDetector.onTouchEvent(event);
		switch (event.getAction()) {
			case 0:
				// downX and downY keep the down point for the tap test on lift; touchDownX and
				// touchDownY move with each move event.
				touchDownX = x;
				touchDownY = y;
				downX = (int) x;
				downY = (int) y;
				break;
			case 1:
				// Lifting the finger ends every gesture: all drag kinds are allowed again and all
				// overlays are hidden.
				brightnessGesture = true;
				volumeGesture = true;
				seekGesture = true;
				idleTouch = true;
				zoomText.setVisibility(View.GONE);
				brightnessIcon.setVisibility(View.GONE);
				brightnessSeek.setVisibility(View.GONE);
				volumeIcon.setVisibility(View.GONE);
				volumeSeek.setVisibility(View.GONE);
				forwardLayout.setVisibility(View.GONE);
				forwardText.setVisibility(View.GONE);
				if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
					isTap = false;
				}
				touchDownX = 0;
				touchDownY = 0;
				downX = 0;
				if (isTap) {
					isTap = true;
					break;
				}
				isTap = true;
				break;
			case 2:
				// The deltas are measured from the previous event, because touchDownX and
				// touchDownY are updated at the end of this case.
				float diffX = x - touchDownX;
				float diffY = y - touchDownY;
				boolean scrollVertically;
				float distanceX = Math.abs(diffX);
				float distanceY = Math.abs(diffY);
				// Vertical wins when Y is past touchSlop and X is not, or when both are past it and
				// Y is strictly larger. A tie goes to horizontal seek.
				if (distanceX <= touchSlop || distanceY <= touchSlop) {
					if (distanceX > touchSlop || distanceY <= touchSlop) {
						if (distanceX > touchSlop) {
							switch (distanceY < touchSlop ? -1 : distanceY == touchSlop ? 0 : 1) {
							}
						}
						scrollVertically = false;
					} else {
						scrollVertically = true;
					}
				} else if (distanceX < distanceY) {
					scrollVertically = true;
				} else {
					scrollVertically = false;
				}
				if (scrollVertically) {
					// A drag left of the screen's middle adjusts brightness when brightness is
					// allowed; otherwise a vertical drag adjusts volume if volume is allowed.
					if (x < (screenWidth / 2) && brightnessGesture) {
						if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
							updatePlayButton();
							bottomControl.setVisibility(View.INVISIBLE);
							titleContainer.setVisibility(View.INVISIBLE);
						}
						zoomText.setVisibility(View.GONE);
						brightnessIcon.setVisibility(View.VISIBLE);
						brightnessSeek.setVisibility(View.VISIBLE);
						volumeIcon.setVisibility(View.GONE);
						volumeSeek.setVisibility(View.GONE);
						forwardLayout.setVisibility(View.GONE);
						forwardText.setVisibility(View.GONE);
						brightnessGesture = true;
						volumeGesture = false;
						seekGesture = false;
						idleTouch = false;
						// Y grows downward, so dragging down lowers brightness and dragging up
						// raises it, by 10 steps for each move event with any vertical movement.
						if (diffY > 0) {
							lowerBrightness();
						} else if (diffY < 0) {
							raiseBrightness();
						}

					} else if (volumeGesture) {
						if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
							updatePlayButton();
							bottomControl.setVisibility(View.INVISIBLE);
							titleContainer.setVisibility(View.INVISIBLE);
						}
						zoomText.setVisibility(View.GONE);
						volumeIcon.setVisibility(View.VISIBLE);
						volumeSeek.setVisibility(View.VISIBLE);

						brightnessIcon.setVisibility(View.GONE);
						brightnessSeek.setVisibility(View.GONE);
						forwardLayout.setVisibility(View.GONE);
						forwardText.setVisibility(View.GONE);


						brightnessGesture = false;
						volumeGesture = true;
						seekGesture = false;
						idleTouch = false;
						// The volume step uses only this event's vertical distance, so a fast drag
						// changes more per event than a slow one.
						if (diffY > 0) {
							lowerVolume(distanceY);
						} else if (diffY < 0) {
							raiseVolume(distanceY);
						}
					}
				} else if (seekGesture) {
					if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
						updatePlayButton();
						bottomControl.setVisibility(View.INVISIBLE);
						titleContainer.setVisibility(View.INVISIBLE);
					}
					zoomText.setVisibility(View.GONE);
					brightnessIcon.setVisibility(View.GONE);
					brightnessSeek.setVisibility(View.GONE);
					volumeIcon.setVisibility(View.GONE);
					volumeSeek.setVisibility(View.GONE);
					forwardLayout.setVisibility(View.VISIBLE);
					forwardText.setVisibility(View.VISIBLE);


					brightnessGesture = false;
					volumeGesture = false;
					seekGesture = true;
					idleTouch = false;
					// Example: a move of 12 px to the right seeks forward by 12 × 100 / 2 = 600
					// ms.
					if (diffX > 0) {
						seekForward(distanceX);
					} else if (diffX < 0) {
						seekBackward(distanceX);
					}
				}
				// Storing this point makes the next move event measure only its own distance.
				touchDownX = x;
				touchDownY = y;
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Lowers by 10 only if the result stays above 0: 15 becomes 5, and 10 stays 10.
	 */
	final void lowerBrightness() {
		int brightValue = getBrightness();
		if (brightValue - 10 > 0) {
			brightValue -= 10;
			setBrightness(activity.getWindow(), brightValue);
		}
	}

	/**
	 * Raises by 10 only up to 255: 245 becomes 255, and 250 stays 250.
	 */
	final void raiseBrightness() {
		int brightValue = getBrightness() + 10;
		if (brightValue <= 255) {
			String.valueOf(brightValue);
			setBrightness(activity.getWindow(), brightValue);
		}
	}

	/**
	 * Writes the system-wide brightness setting, which needs WRITE_SETTINGS, and also sets this
	 * window's override as a fraction from 0 to 1: 128 gives about 0.50. The bar then shows the
	 * value read back from settings.
	 */
	private void setBrightness(final Window mainWindow, int brightness) {
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
		WindowManager.LayoutParams layoutParams = mainWindow.getAttributes();
		layoutParams.screenBrightness = brightness /
				(float) 255;
		mainWindow.setAttributes(layoutParams);
		brightnessSeek.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
	}

	/**
	 * Reads the system brightness, or 0 if the setting is missing, and also moves the bar to that
	 * value.
	 */
	private int getBrightness() {
		brightnessSeek.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		new StringBuilder("getBrightness: ").append(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
	}

	/**
	 * The step is the drag distance as a share of screen height, times three full volume ranges,
	 * truncated. Example: with a height of 1080 and a max of 15, a 30 px move gives 30/1080 × 45 =
	 * 1.25, so 1 step; moves under 24 px give 0 and change nothing. Flag 0 shows no system volume
	 * UI.
	 */
	void lowerVolume(float distance) {
		int oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int newVolume = oldVolume - (int)
				((distance / screenHeight) * maxVolume * 3);
		newVolume = Math.max(newVolume, 0);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
		if (newVolume == 0) {
			volumeIcon.setImageResource(R.drawable.volume_off);
		} else {
			volumeIcon.setImageResource(R.drawable.volume_on);
		}
		volumeSeek.setProgress(newVolume);
		mediaPlayer.setVolume(newVolume, newVolume);
	}

	/**
	 * Uses the same step rule as lowerVolume, capped at the stream's maximum.
	 */
	final void raiseVolume(float distance) {
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int newVolume = oldVolume + (int)
				((distance / screenHeight) * maxVolume * 3);
		newVolume = Math.min(newVolume, maxVolume);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
		volumeSeek.setProgress(newVolume);
		if (newVolume == 0) {
			volumeIcon.setImageResource(R.drawable.volume_off);
		} else {
			volumeIcon.setImageResource(R.drawable.volume_on);
		}
		mediaPlayer.setVolume(newVolume, newVolume);
	}

	/**
	 * The offset is the pixel distance × 100 / 2 in ms: 12.3 px gives 1230 / 2 = 615 ms. The
	 * target is not clamped to the duration, and the label and the seek bar show it before the
	 * seek.
	 */
	public static void seekForward(float distance) {
		if (mediaPlayer != null) {
			int current = mediaPlayer.getCurrentPosition();

			int distanceFactor = (int) (distance * 100) / 2;
			current += distanceFactor;
			forwardText.setText(formatTime(current) + "");
			new StringBuilder("forward: ").append(mediaPlayer.getCurrentPosition()).append(" +  ").append(distanceFactor).append(" ==== ").append(current).append(" ------------- ").append((distance)).append(" ---- ").append(mediaPlayer.getDuration());
			forwardSeek.setProgress(current);
			mediaPlayer.seekTo(current);
		}
	}

	/**
	 * Applies the same offset in the other direction, also unclamped: 200 ms minus 615 ms gives
	 * -415.
	 */
	public static void seekBackward(float distance) {
		if (mediaPlayer != null) {
			int current = mediaPlayer.getCurrentPosition();
			int distanceFactor = (int) (distance * 100) / 2;
			current -= distanceFactor;
			forwardText.setText(formatTime(current) + "");
			new StringBuilder("forward: ").append(mediaPlayer.getCurrentPosition()).append(" +  ").append(distanceFactor).append(" ==== ").append(current).append(" ------------- ").append((distance));
			forwardSeek.setProgress(current);
			mediaPlayer.seekTo(current);
		}
	}

	/**
	 * Example: 3 725 000 ms gives "1:02:05" and 65 000 ms gives "01:05"; hours are not padded.
	 * Formatting uses the default locale.
	 */
	public static String formatTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		StringBuilder mFormatBuilder = new StringBuilder();
		Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		mFormatBuilder.setLength(0);
		return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
	}

	/**
	 * The dialog is titled with the current item, so an index outside the list throws here and no
	 * dialog is shown. OK and cancel both move to the next item and try to load it on the same
	 * player.
	 */
	public void showPlayError() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(videoList.get(currentIndex).title);
			builder.setMessage("This video can't play");
			builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					currentIndex++;
					try {
						if (currentIndex <= videoList.size()) {
							mediaPlayer.reset();
							mediaPlayer.setDataSource(videoList.get(currentIndex).path);
							new StringBuilder("intentData: ").append(currentIndex).append("     ").append(videoList.get(currentIndex).path);
							mediaPlayer.setDisplay(surfaceHolder);
							mediaPlayer.prepare();
							titleText.setText(videoList.get(currentIndex).title);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (IndexOutOfBoundsException e) {

					}
					surfaceView.requestFocus();
					progressSeek.setProgress(0);
					forwardSeek.setProgress(0);
					progressSeek.setMax(mediaPlayer.getDuration());
					forwardSeek.setMax(mediaPlayer.getDuration());
					new Thread(VideoPlayActivity.this).start();
					updatePlayButton();
				}
			});
			// Cancelling by back or by an outside touch does the same as OK, but loads only while
			// the index is inside the list.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					currentIndex++;
					try {
						if (currentIndex < videoList.size()) {
							mediaPlayer.reset();
							mediaPlayer.setDataSource(videoList.get(currentIndex).path);
							new StringBuilder("intentData: ").append(currentIndex).append("     ").append(videoList.get(currentIndex).path);
							mediaPlayer.setDisplay(surfaceHolder);
							mediaPlayer.prepare();
							titleText.setText(videoList.get(currentIndex).title);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					surfaceView.requestFocus();
					progressSeek.setProgress(0);
					forwardSeek.setProgress(0);
					progressSeek.setMax(mediaPlayer.getDuration());
					forwardSeek.setMax(mediaPlayer.getDuration());
					new Thread(VideoPlayActivity.this).start();
					updatePlayButton();
				}
			});
			if (!isFinishing()) {
				builder.show();
			}
		} catch (Exception ex) {
			new StringBuilder("cannotplay: ").append(ex.getMessage());
		}
	}

	/**
	 * Uses binary units with one decimal, and picks each unit only when the value is above 1.
	 * Examples: 1536 gives "1.5 KB", and exactly 1024 gives "1024.0 B", because kb 1.0 is not
	 * above 1. The decimal separator follows the default locale.
	 */
	public static String formatSize(long size) {
		double kb = size;
		kb = kb / 1024;                   /* Divide by 1024 to get Kb. */
		double mb = kb / 1024;            /* Divide by 1024 again to get Mb. */
		double gb = mb / 1024;            /* Divide by 1024 again to get Gb. */
		double tb = gb / 1024;            /* Divide by 1024 again to get Tb. */
		DecimalFormat dec = new DecimalFormat("0.0");
		if (tb > 1) {
			return dec.format(tb).concat(" TB");
		} else if (gb > 1) {
			return dec.format(gb).concat(" GB");
		} else if (mb > 1) {
			return dec.format(mb).concat(" MB");
		} else if (kb > 1) {
			return dec.format(kb).concat(" KB");
		} else {
			return dec.format(size).concat(" B");
		}
	}

	/**
	 * Bound to the looper of the thread that builds the activity, the main thread, so the
	 * scheduler's messages are handled there. Each tick while playing refreshes both time label
	 * pairs, both bars and the play icon; while paused, nothing changes.
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					int duration = mediaPlayer.getDuration();
					int progress = mediaPlayer.getCurrentPosition();
					new StringBuilder("mediaPlayerMonitor: ").append(mediaPlayer.getDuration());
					currentTime.setText(TimeFormat.format(mediaPlayer.getCurrentPosition()));
					totalTime.setText(TimeFormat.format(mediaPlayer.getDuration()));
					forwardCurrentTime.setText(TimeFormat.format(mediaPlayer.getCurrentPosition()));
					forwardTotalTime.setText(TimeFormat.format(mediaPlayer.getDuration()));
					progressSeek.setProgress(progress);
					forwardSeek.setProgress(progress);
					updatePlayButton();
				}
			} catch (IllegalFormatConversionException e) {

			}

		}
	};
	/**
	 * Single-thread pool started in onCreate and shut down in onDestroy.
	 */
	ScheduledExecutorService scheduler;
	/**
	 * Five slots, created in onCreate.
	 */
	int[] bandLevels;
	ImageView fullscreenButton;
	public static RelativeLayout forwardLayout;
	/**
	 * Pixel threshold that separates taps from drags and decides the drag direction in
	 * onTouchEvent.
	 */
	int touchSlop;
	/**
	 * Position of the last down event, used for the tap test on lift.
	 */
	int downX;
	int downY;
	double zoomLevel;

	/**
	 * Bars for bands 0 to 4; onProgressChanged maps each bar's id to its band.
	 */
	static VerticalSeekBar1 band1;
	static VerticalSeekBar1 band2;
	static VerticalSeekBar1 band3;
	static VerticalSeekBar1 band4;
	static VerticalSeekBar1 band5;

}
