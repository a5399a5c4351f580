/*
 * Plays a video in a floating window drawn over other apps, with controls for play and pause,
 * previous and next through VideoApp.recentVideos, mute, fullscreen, minimize to a notification,
 * dragging, pinch resizing and tap-to-toggle control bars. onCreate inflates the layout, wires the
 * controls and adds the window. onStartCommand then picks the source from the "mode" extra or a
 * saved state, installs the sizing prepared listener and starts playback. The buttons, the
 * completion and error listeners and the shake callback all share playlistIndex, and the current
 * URL is kept in static fields. One Handler runnable refreshes the time labels and seek bar every
 * 100 ms, and another hides the control bars 20 seconds after start or after the last tap.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import android.view.ViewGroup;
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

public class VideoPopupService3 extends Service implements ShakeDetector.OnShakeListener {
	/**
	 * Minimize sets this to 500. When it is 600, onStartCommand resumes videoUrl at savedPosition
	 * and then sets it to 3.
	 */
	public static int popupState;
	/**
	 * Flipped only by the sound button's one-shot prepared listener. The sizing listener reads it
	 * on every prepare, so the next or previous video keeps the same volume.
	 */
	public boolean muted;
	// The sizing listener set in onStartCommand; the mute toggle puts it back after one prepare.
	MediaPlayer.OnPreparedListener resizeListener;
	Button shuffleButton;
	/**
	 * Window parameters shared by the sizing, fullscreen, drag and pinch code; a change takes
	 * effect only when passed to updateViewLayout.
	 */
	WindowManager.LayoutParams layoutParams;
	View popupView;
	WindowManager windowManager;
	PopupVideoPlayerView videoView;
	RelativeLayout upperLayout;
	RelativeLayout videoFrame;

	LinearLayout bottomLayout;
	SeekBar seekBar;
	ScaleGestureDetector scaleDetector;
	GestureDetector gestureDetector;
	Runnable hideControlsTask;
	Runnable progressUpdater;
	/**
	 * Used with manager.notify by minimize. A repeated minimize replaces the same notification
	 * instead of stacking a new one.
	 */
	protected int notificationId = 7;

	Button playButton;
	Button forwardButton;
	Button backwardButton;
	Button fullscreenButton;
	Button soundButton;
	Button minimizeButton;
	Button closeButton;
	Button backButton;

	TextView currentTimeText, durationText;
	boolean isFullScreen = false;
	/**
	 * videoHeight and videoWidth hold the pixel size from the last prepare. playbackErrorState is
	 * 1 normally, set to 2 by the error listener and reset to 1 by the back button.
	 */
	int videoHeight, playbackErrorState = 1;
	// The entry the error listener last reloaded, so each failing entry is reloaded only once.
	int retriedIndex = -1;
	int videoWidth;
	private TimeUtils timeUtils;

	/**
	 * URL of the video now loaded. The sound button reloads it and the resume path in
	 * onStartCommand reads it. The close, back and final-error paths set it to null.
	 */
	public static String videoUrl;
	public static String currentVideoUrl;
	/**
	 * Set to the chosen URL on each fresh start from onStartCommand; the resume path leaves it
	 * unchanged.
	 */
	public static String lastPlayedUrl = "";
	public static SettingsPreferences popupManager;

	/**
	 * Both handlers are built while the service is constructed, so their runnables run on that
	 * thread's looper and may touch the popup views.
	 */
	Handler progressHandler = new Handler();
	Handler hideHandler = new Handler();

	int screenWidth;
	int screenHeight;

	/**
	 * Playback position in milliseconds, stored by minimize and sought to when onStartCommand
	 * takes the resume path.
	 */
	public static int savedPosition;

	/**
	 * Builds the popup once per service instance: window parameters, views, listeners, then the
	 * window itself, then the foreground notification. FLAG_NOT_FOCUSABLE keeps key input with the
	 * app below and lets touches outside the popup reach it.
	 */
	@SuppressLint("RtlHardcoded")
	public void onCreate() {
		super.onCreate();
		WindowManager systemWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		timeUtils = new TimeUtils();
		popupManager = SettingsPreferences.getInstance(this);
		ShakeDetector.create(this, this);
		// Read once. The fullscreen toggle uses these values swapped, and the pinch listener caps
		// the height with screenHeight.
		screenWidth = systemWindowManager.getDefaultDisplay().getWidth();
		screenHeight = systemWindowManager.getDefaultDisplay().getHeight();
		screenHelper = new PopupOverlay(this);
		layoutParams = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// With this gravity, layoutParams.x is measured from the left edge and y from the vertical
		// center; the drag handler shifts both.
		layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.mypopup, null);

		scaleDetector = new ScaleGestureDetector(this, new PinchZoomListener());
		videoView = (PopupVideoPlayerView) popupView.findViewById(R.id.myvodView1);
		bottomLayout = (LinearLayout) popupView.findViewById(R.id.bottom_layout);
		upperLayout = (RelativeLayout) popupView.findViewById(R.id.upper_layout);
		videoFrame = (RelativeLayout) popupView.findViewById(R.id.video_frm);
		seekBar = (SeekBar) popupView.findViewById(R.id.mplayer_seekbar);
		// The seek bar works in percent, 0 to 100; TimeUtils converts between percent and
		// milliseconds in both directions.
		seekBar.setProgress(0);
		seekBar.setMax(100);
		playButton = (Button) popupView
				.findViewById(R.id.play_btn);

		forwardButton = (Button) popupView
				.findViewById(R.id.forword_btn);

		backwardButton = (Button) popupView
				.findViewById(R.id.backword_btn);
		fullscreenButton = (Button) popupView
				.findViewById(R.id.fullscreenbtn);
		shuffleButton = (Button) popupView
				.findViewById(R.id.suffle_btn);
		closeButton = (Button) popupView.findViewById(R.id.cross);
		minimizeButton = (Button) popupView
				.findViewById(R.id.minimize);
		soundButton = (Button) popupView
				.findViewById(R.id.sound);
		backButton = (Button) popupView.findViewById(R.id.back);
		currentTimeText = (TextView) popupView
				.findViewById(R.id.mplayer_curpos);
		durationText = (TextView) popupView
				.findViewById(R.id.mplayer_maxpos);
		// Index into VideoApp.recentVideos, starting at the item chosen in PopupModeActivity.
		playlistIndex = PopupModeActivity.selectedPosition;
		progressUpdater = new ProgressUpdater();
		hideControlsTask = new ControlsHider();

		// No URI is set yet. ProgressUpdater overwrites these labels once playback starts.
		long duration = videoView.getDuration();
		currentTimeText.setText(timeUtils.formatTime(videoView.getCurrentPosition()));
		durationText.setText(timeUtils.formatTime(duration));
		// The icon shows the action the next press will take: the play arrow while paused, pause
		// while playing.
		playButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				if (videoView.isPlaying()) {
					playButton.setBackgroundResource(R.drawable.play_arrow);
					videoView.pause();
					return;
				}

				playButton.setBackgroundResource(R.drawable.pause_1);
				videoView.start();
			}
		});

		// Leaving fullscreen applies the same size rules as the sizing listener in onStartCommand.
		// Entering it stretches the window across the swapped screen size.
		fullscreenButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				if (isFullScreen) {
					isFullScreen = false;
					screenHelper.hide();
					fullscreenButton.setBackgroundResource(R.drawable.scale);
					if (videoWidth <= videoHeight) {
						layoutParams.width = dpToPx(225);
						layoutParams.height = dpToPx(330);
						windowManager.updateViewLayout(popupView, layoutParams);
						return;
					}
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						layoutParams.width = dpToPx(300);
						layoutParams.height = dpToPx(210);
						windowManager.updateViewLayout(popupView, layoutParams);
						return;
					}
					layoutParams.width = dpToPx(310);
					layoutParams.height = dpToPx(200);
					windowManager.updateViewLayout(popupView, layoutParams);
					return;
				}
				// For a 1080x1920 px screen at density 2.0, the window becomes 1920 px wide and
				// 1080 − 40 = 1040 px high.
				isFullScreen = true;
				screenHelper.show();
				videoView.setSurfaceSize(screenWidth, screenHeight);
				layoutParams.height = screenWidth - dpToPx(20);
				layoutParams.width = screenHeight;
				fullscreenButton.setBackgroundResource(R.drawable.screen_zoomout2);
				windowManager.updateViewLayout(popupView, layoutParams);

			}
		});


		// The pending hide task is removed first, so it cannot run against a view that has left
		// the window.
		closeButton.setOnClickListener(new View.OnClickListener() {


			public void onClick(View view) {
				hideHandler.removeCallbacks(hideControlsTask);
				if (isFullScreen) {
					screenHelper.hide();
				}


				PopupModeActivity.popupThreeAvailable = true;
				videoUrl = null;
				PopupModeActivity.popupThreeMarker = 0;

				// Each closing path lowers the count once. Minimize leaves it and the slot flag
				// untouched.
				PopupModeActivity.popupCount--;

				windowManager.removeView(popupView);
				stopSelf();
			}
		});

		// All three slot flags are cleared here. Only popupThreeAvailable is set back to true, by
		// the close, back and final-error paths.
		PopupModeActivity.popupOneAvailable = false;
		PopupModeActivity.popupTwoAvailable = false;
		PopupModeActivity.popupThreeAvailable = false;


		// Stores the position and state, posts an ongoing notification whose tap starts the
		// MyServiceStart activity, then stops the service and removes the window. videoUrl stays
		// set for the resume path. Any exception is swallowed, so a failure before removeView
		// leaves the popup on screen.
		minimizeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideHandler.removeCallbacks(hideControlsTask);

				try {
					Toast.makeText(VideoPopupService3.this, "You Can Open Popup From Notification", Toast.LENGTH_SHORT).show();
					savedPosition = videoView.getCurrentPosition();
					popupState = 500;
					// Ongoing notification that reopens the popup later
					Notification.Builder builder = new Notification.Builder(getApplicationContext());
					builder.setAutoCancel(true);
					builder.setContentTitle("Open Popup Video");
					builder.setContentText("open popup video");
					builder.setSmallIcon(R.drawable.appicon);
					// Request code 7 matches notificationId, so the notification is replaced, not added again.
					builder.setContentIntent(PendingIntent.getActivity(VideoPopupService3.this, 7, new Intent(VideoPopupService3.this, MyServiceStart.class), PendingIntent.FLAG_UPDATE_CURRENT));
					builder.setOngoing(true);
					builder.setNumber(100);
					builder.build();
					notification = builder.getNotification();
					NotificationManager manager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
					manager.notify(notificationId, notification);
					stopSelf();
					windowManager.removeView(popupView);
				} catch (Exception ignored) {
				}
			}
		});

		soundButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					// The position is read before setVideoURI because reloading restarts playback
					// from zero. If the reload throws, the listener below is still installed and
					// the toggle waits for the next prepare.
					int position = videoView.getCurrentPosition();
					videoView.setVideoURI(Uri.parse(videoUrl));
					videoView.seekTo(position);
					videoView.start();
				} catch (Exception ignored) {

				}
				// This replaces the prepared listener set in onStartCommand for one prepare, which
				// toggles mute and puts the sizing listener back for the next video. Reloading
				// the URI and seeking back forces a fresh prepare, so the toggle runs at the same
				// playback position.
				videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						videoView.setOnPreparedListener(resizeListener);
						if (muted) {
							mediaPlayer.setVolume(100, 100);
							soundButton.setBackgroundResource(R.drawable.volume_icon);
							muted = false;
						} else {
							mediaPlayer.setVolume(0, 0);
							soundButton.setBackgroundResource(R.drawable.mute_blue_60);
							muted = true;
						}
					}
				});

			}
		});

		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Closes the popup, so its slot and count are freed as the close button frees them.
				PopupModeActivity.popupThreeAvailable = true;
				videoUrl = null;
				PopupModeActivity.popupThreeMarker = 0;
				PopupModeActivity.popupCount--;
				Intent intent = (new Intent(VideoPopupService3.this,
						MainActivity.class));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				stopSelf();
				windowManager.removeView(popupView);

			}
		});
		// Steps to the next item and wraps to 0 after the last one; an empty list does nothing.
		// With 5 items, index 4 becomes 0. In the first branch get runs before the increment, so a
		// failure leaves the index unchanged.
		forwardButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (playlistIndex < VideoApp.recentVideos.size() - 1) {
					try {
						currentVideoUrl = VideoApp.recentVideos.get(playlistIndex + 1).path;
						playlistIndex = playlistIndex + 1;

						videoUrl = currentVideoUrl;
						videoView.setVideoURI(Uri.parse(currentVideoUrl));
						seekBar.setProgress(0);
						seekBar.setMax(100);
						playButton.setBackgroundResource(R.drawable.pause_1);
						videoView.start();
						startProgressUpdates();
					} catch (Exception ignored) {

					}
				} else if (!VideoApp.recentVideos.isEmpty()) {

					currentVideoUrl = VideoApp.recentVideos.get(0).path;
					playlistIndex = 0;
					videoView.setVideoURI(Uri.parse(currentVideoUrl));
					videoUrl = currentVideoUrl;
					seekBar.setProgress(0);
					seekBar.setMax(100);
					playButton.setBackgroundResource(R.drawable.pause_1);
					videoView.start();
					startProgressUpdates();


				}
			}
		});

		// Steps back and wraps from index 0 to the last item. With 5 items, index 0 becomes 4.
		// With an empty list get(-1) throws, and the exception is swallowed.
		backwardButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// After any error playbackErrorState is 2, and the next press steps the index back
				// once more before the normal step. From index 3 the back button lands on item 1.
				if (playbackErrorState == 2) {
					playlistIndex = playlistIndex - 1;
					playbackErrorState = 1;
				}
				if (playlistIndex > 0) {
					try {
						currentVideoUrl = VideoApp.recentVideos.get(playlistIndex - 1).path;
						playlistIndex = playlistIndex - 1;

						videoUrl = currentVideoUrl;
						videoView.setVideoURI(Uri.parse(currentVideoUrl));
						seekBar.setProgress(0);
						seekBar.setMax(100);


						videoView.start();
						playButton.setBackgroundResource(R.drawable.pause_1);
						startProgressUpdates();

					} catch (Exception ignored) {
					}
				} else {
					try {
						currentVideoUrl = VideoApp.recentVideos.get(VideoApp.recentVideos.size() - 1).path;
						videoUrl = currentVideoUrl;
						videoView.setVideoURI(Uri.parse(currentVideoUrl));
						seekBar.setProgress(0);
						seekBar.setMax(100);


						videoView.start();
						startProgressUpdates();
						playlistIndex = VideoApp.recentVideos.size() - 1;
					} catch (Exception ignored) {
					}
				}
			}
		});
		// The flag only decides whether completion moves on. When set, completion loads the next
		// item in list order and wraps to 0.
		shuffleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (isShuffle) {
					isShuffle = false;
					shuffleButton.setBackgroundResource(R.drawable.shuffle_pop);
					Toast.makeText(getApplicationContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
				} else {
					isShuffle = true;
					shuffleButton.setBackgroundResource(R.drawable.popup_tab_shuffle_blue);
					Toast.makeText(getApplicationContext(), "Shuffle is ON", Toast.LENGTH_SHORT).show();
				}
			}
		});


		// Without shuffle, playback stops at the end of the video and only the icon changes.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mediaPlayer) {

				if (isShuffle) {
					int index = playlistIndex;
					int lastIndex = VideoApp.recentVideos.size() - 1;
					try {
						if (index < lastIndex) {
							currentVideoUrl = VideoApp.recentVideos.get(playlistIndex + 1).path;
							playlistIndex = playlistIndex + 1;
							videoUrl = currentVideoUrl;
							videoView.setVideoURI(Uri.parse(currentVideoUrl));
							seekBar.setProgress(0);
							seekBar.setMax(100);

							videoView.start();
							startProgressUpdates();
						} else {
							currentVideoUrl = VideoApp.recentVideos.get(0).path;
							playlistIndex = 0;
							videoUrl = currentVideoUrl;
							videoView.setVideoURI(Uri.parse(currentVideoUrl));
							seekBar.setProgress(0);
							seekBar.setMax(100);

							videoView.start();
							startProgressUpdates();
						}
					} catch (Exception e) {

					}
				}

				if (isShuffle) {
					playButton.setBackgroundResource(R.drawable.pause_1);

				} else {
					playButton.setBackgroundResource(R.drawable.play_arrow);

				}

			}

		});

		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

				playbackErrorState = 2;
				// A video 1080 pixels high is reloaded once at the same index. Any other video moves
				// to the next item. At the last item the popup closes and videoUrl is cleared.
				if (videoHeight == 1080 && retriedIndex != playlistIndex) {
					retriedIndex = playlistIndex;
					try {
						currentVideoUrl = VideoApp.recentVideos.get(playlistIndex).path;
						videoUrl = currentVideoUrl;
						videoView.setVideoURI(Uri.parse(currentVideoUrl));
						seekBar.setProgress(0);
						seekBar.setMax(100);
						videoView.start();
						startProgressUpdates();
					} catch (Exception e) {
					}
				} else if (playlistIndex < VideoApp.recentVideos.size() - 1) {
					try {
						currentVideoUrl = VideoApp.recentVideos.get(playlistIndex + 1).path;
						playlistIndex = playlistIndex + 1;

						videoUrl = currentVideoUrl;
						videoView.setVideoURI(Uri.parse(currentVideoUrl));
						seekBar.setProgress(0);
						seekBar.setMax(100);

						videoView.start();
						startProgressUpdates();
					} catch (Exception e) {
					}
				} else {
					videoUrl = null;
					// The slot and the count are freed as the close button frees them.
					PopupModeActivity.popupThreeAvailable = true;
					PopupModeActivity.popupThreeMarker = 0;
					PopupModeActivity.popupCount--;

					stopSelf();
					windowManager.removeView(popupView);
				}

				return true;

			}
		});

		// The touch listener reads both detector fields on each event, so it uses the instances
		// assigned last.
		scaleDetector = new ScaleGestureDetector(this, new PinchZoomListener());
		gestureDetector = new GestureDetector(this, new TapGestureListener());
		// Drags the window. ACTION_DOWN records the window and finger positions, and ACTION_MOVE
		// offsets the window by how far the finger has moved since then.
		popupView.setOnTouchListener(new View.OnTouchListener()

		{
			double startX;

			double startY;

			double touchStartRawX;

			double touchStartRawY;

			WindowManager.LayoutParams layoutParams = VideoPopupService3.this.layoutParams;

			// Drags the popup window with the finger
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View view,
								   MotionEvent event) {
				// Both detectors see every event, so a tap or pinch can happen during the same
				// touch stream as a drag.
				gestureDetector.onTouchEvent(event);
				scaleDetector.onTouchEvent(event);
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startX = this.layoutParams.x;
						startY = this.layoutParams.y;
						touchStartRawX = event
								.getRawX();
						touchStartRawY = event
								.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						// Example: window x = 50, finger down at raw x 300 and now at 340, so the
						// new x is 50 + 40 = 90.
						this.layoutParams.x = (int) (startX + (event
								.getRawX() - touchStartRawX));
						this.layoutParams.y = (int) (startY + (event
								.getRawY() - touchStartRawY));
						windowManager.updateViewLayout(popupView,
								layoutParams);
						break;
				}
				return false;
			}
		}

		);
		// Progress updates pause while the thumb is held, so the updater does not fight the
		// finger. On release, the percent is turned into milliseconds for seekTo and the updates
		// restart.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar,
										  int progress, boolean fromUser) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				progressHandler.removeCallbacks(progressUpdater);
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				progressHandler.removeCallbacks(progressUpdater);
				videoView.seekTo(
						timeUtils.getPercentValue(
								seekBar.getProgress(),
								videoView.getDuration()));
				startProgressUpdates();
			}
		});
		// The window is added after every listener is in place, so the first touch already reaches
		// them.
		try {
			windowManager.addView(popupView, layoutParams);
		} catch (Exception e) {
			// Without its window the popup can be neither seen nor closed, so the service ends.
			stopSelf();
		}

		gestureDetector = new GestureDetector(this, new TapGestureListener());

		// The foreground notification uses id 600, apart from the minimize notification's id 7, so
		// the two never replace each other.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Keeps the service in the foreground while the popup is shown
			Notification notification = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.appicon).setContentTitle("Video Popup player").build();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			startForeground(600, notification);
		}
	}

	/**
	 * Shared by the navigation buttons, completion, error, shake and back-step logic; it holds the
	 * position in VideoApp.recentVideos.
	 */
	int playlistIndex = 0;
	/**
	 * The "mode" extra from the starting intent. "popup" means start fresh from
	 * VideoApp.selectedVideoPath; any other value continues from FullScreenPlayer.
	 */
	String playMode = "";
	boolean isClosing = false;

	boolean isPrepared = false;
	boolean isShuffle = false;
	PopupOverlay screenHelper;
	Notification notification;

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel. At density 2.0, 225 dp gives
	 * 450.5, which becomes 450 px.
	 */
	public final int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5F);
	}

	/**
	 * Posts one run after 100 ms. ProgressUpdater reposts itself, so the chain runs until
	 * removeCallbacks removes it.
	 */
	public final void startProgressUpdates() {

		this.progressHandler.postDelayed(this.progressUpdater, 100L);
	}

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Stops the progress updater and the hide timer, which would otherwise keep reposting.
	 */
	@Override
	public void onDestroy() {
		progressHandler.removeCallbacks(progressUpdater);
		hideHandler.removeCallbacks(hideControlsTask);
		super.onDestroy();
	}

	/**
	 * Three sources are possible. The resume state reloads videoUrl at savedPosition. "popup" mode
	 * plays VideoApp.selectedVideoPath from the start. Any other mode continues FullScreenPlayer's
	 * URL at its position. START_NOT_STICKY keeps the system from recreating the service after it
	 * is killed.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		playMode = intent.getStringExtra("mode");
		try {
			// First hide timer. Later taps remove and repost it for another 20 seconds.
			hideHandler.postDelayed(hideControlsTask, 20000);
		} catch (Exception ignored) {
		}
		// Once the video is prepared, the window takes its size from the video's shape. Portrait
		// or square videos get 225x330 dp. Landscape videos get 310x200 dp, or 300x210 dp before
		// API 14. The volume follows the mute state.
		videoView.setOnPreparedListener(resizeListener = new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				videoHeight = mp.getVideoHeight();
				videoWidth = mp.getVideoWidth();

				if (videoWidth <= videoHeight) {
					layoutParams.width = dpToPx(225);
					layoutParams.height = dpToPx(330);
					windowManager.updateViewLayout(popupView, layoutParams);
				} else {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						layoutParams.width = dpToPx(300);
						layoutParams.height = dpToPx(210);
						windowManager.updateViewLayout(popupView,
								layoutParams);
					} else {
						layoutParams.width = dpToPx(310);
						layoutParams.height = dpToPx(200);
						windowManager.updateViewLayout(popupView,
								layoutParams);
					}
				}
				// Applied on every prepare, so videos loaded by next, previous, completion or
				// error keep the mute state.
				mp.setVolume(muted ? 0 : 100, muted ? 0 : 100);
			}
		});
		try {

			if (popupState == 600) {
				videoView.setVideoURI(Uri.parse(VideoPopupService3.videoUrl));
				videoView.seekTo(savedPosition);
				videoView.start();
				startProgressUpdates();
			} else if (playMode.equals("popup")) {
				videoUrl = VideoApp.selectedVideoPath;
				lastPlayedUrl = videoUrl;
				videoView.setVideoURI(Uri.parse(videoUrl));
			} else {
				videoUrl = FullScreenPlayer.currentVideoUrl;
				lastPlayedUrl = videoUrl;
				videoView.setVideoURI(Uri.parse(videoUrl));
			}

		} catch (Exception ignored) {
		}
		// Playback is started in a separate try, so a failure here cannot undo the URI set above,
		// and the reverse.
		try {
			if (popupState == 600) {
				popupState = 3;
			} else if (playMode.equals("popup")) {

				videoView.start();
				seekBar.setProgress(0);
				seekBar.setMax(100);
				startProgressUpdates();
			} else {
				// Seeks to the fullscreen player's position so the popup continues where that
				// player was.
				videoView.seekTo(FullScreenPlayer.videoView.getCurrentPosition());
				videoView.start();
				seekBar.setProgress(0);
				seekBar.setMax(100);
				startProgressUpdates();
			}
		} catch (Exception ignored) {
		}
		return START_NOT_STICKY;
	}

	// Shake callback: moves to the next video when the setting is enabled
	@Override
	public void OnShake() {
		// Same stepping and wrap to 0 as the next button, but only while the shake setting is on.
		if (!popupManager.isShakeToShuffle()) {
			return;
		}
		if (playlistIndex < VideoApp.recentVideos.size() - 1) {
			try {
				currentVideoUrl = VideoApp.recentVideos.get(playlistIndex + 1).path;
				playlistIndex = playlistIndex + 1;

				videoUrl = currentVideoUrl;
				videoView.setVideoURI(Uri.parse(currentVideoUrl));
				seekBar.setProgress(0);
				seekBar.setMax(100);

				playButton.setBackgroundResource(R.drawable.pause_1);
				videoView.start();
				startProgressUpdates();
			} catch (Exception ignored) {

			}
		} else if (!VideoApp.recentVideos.isEmpty()) {

			currentVideoUrl = VideoApp.recentVideos.get(0).path;
			playlistIndex = 0;
			videoView.setVideoURI(Uri.parse(currentVideoUrl));
			videoUrl = currentVideoUrl;
			seekBar.setProgress(0);
			seekBar.setMax(100);

			playButton.setBackgroundResource(R.drawable.pause_1);
			videoView.start();
			startProgressUpdates();

		}
	}


	/**
	 * Hides both control bars when both are shown; if either is already hidden it leaves them as
	 * they are.
	 */
	final class ControlsHider implements Runnable {
		ControlsHider() {
		}

		public void run() {
			if ((upperLayout.isShown()) && (bottomLayout.isShown())) {

				if ((upperLayout.isShown()) && (bottomLayout.isShown())) {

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
	}

	/**
	 * Refreshes the duration and position labels and sets the seek bar to position as a percent of
	 * duration, then reposts itself every 100 ms.
	 */
	final class ProgressUpdater implements Runnable {
		ProgressUpdater() {
		}

		public void run() {
			long duration = videoView.getDuration();
			long position = videoView.getCurrentPosition();
			durationText.setText(timeUtils.formatTime(duration));
			currentTimeText.setText(timeUtils.formatTime(position));
			seekBar.setProgress(timeUtils.getPercent(position, duration));

			progressHandler.postDelayed(this, 100L);
		}
	}

	/**
	 * Reacts only to confirmed single taps, so a double tap does not toggle the bars. Each tap
	 * restarts the 20-second hide timer.
	 */
	private final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
		private TapGestureListener() {
		}

		public boolean onSingleTapConfirmed(MotionEvent event) {
			hideHandler.removeCallbacks(hideControlsTask);
			hideHandler.postDelayed(hideControlsTask, 20000);

			if ((upperLayout.isShown()) && (bottomLayout.isShown())) {

				bottomLayout.setVisibility(View.GONE);
				upperLayout.setVisibility(View.GONE);

			} else {

				bottomLayout.setVisibility(View.VISIBLE);
				upperLayout.setVisibility(View.VISIBLE);

				bottomLayout.invalidate();
				upperLayout.invalidate();
			}


			return true;
		}
	}

	/**
	 * onScaleBegin takes the view's current size, and each onScale multiplies it by the step
	 * factor. A size is applied only while the width stays above 100 dp and the height below
	 * screenHeight; otherwise the stored size keeps scaling without touching the window. Example:
	 * 620x400 px with factor 1.1 becomes 682x440.
	 */
	private final class PinchZoomListener implements ScaleGestureDetector.OnScaleGestureListener {
		private int savedHeight;
		private int savedWidth;

		private PinchZoomListener() {
		}

		public boolean onScale(ScaleGestureDetector detector) {
			savedWidth = ((int) (savedWidth * detector.getScaleFactor()));
			savedHeight = ((int) (savedHeight * detector.getScaleFactor()));

			if (videoHeight > videoWidth) {
				if ((savedWidth > dpToPx(100)) && (savedHeight < screenHeight)) {
					videoView.setSurfaceSize(savedWidth,
							savedHeight);
					layoutParams.width = savedWidth;
					layoutParams.height = savedHeight;
					windowManager.updateViewLayout(popupView, layoutParams);
				}
			} else if ((savedWidth > dpToPx(100)) && (savedHeight < screenHeight)) {
				videoView.setSurfaceSize(savedWidth, savedHeight);
				layoutParams.width = savedWidth;
				layoutParams.height = savedHeight;
				windowManager.updateViewLayout(popupView, layoutParams);
			}


			return true;
		}

		public boolean onScaleBegin(ScaleGestureDetector detector) {
			savedWidth = videoView.getWidth();
			savedHeight = videoView.getHeight();
			return true;
		}

		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}
}
