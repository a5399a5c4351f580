/*
 * A SurfaceView that resizes the video with pinch gestures and can size the player layout to one
 * of several aspect-ratio modes. Touches reach it through onTouchEvent, which feeds ScaleListener.
 * That listener scales a width and height taken from the surface when the pinch begins, and writes
 * them to the holder's fixed size and to PlayerActivity's shared layout params. setAspectRatio
 * reads the screen's real resolution plus VideoPlayActivity's player and layout params, computes a
 * width and height for the chosen mode and stores the mode. All state outside this view is reached
 * through static fields of PlayerActivity and VideoPlayActivity.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Extra;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivity;

public class ResizeSurfaceView extends SurfaceView {

    boolean autoSize;
    /**
     * Ratio setAspectRatio uses; 0 counts as unset, so the video's own width over height is used
     * instead.
     */
    private   float aspectRatio = 0.0f;
     Context context;
    private AudioManager audioManager;
    float screenWidth;
    float screenHeight;

    /**
     * Last mode passed to setAspectRatio; 1 falls into the default branch there.
     */
    private   int ratioMode = 1;
    private float defaultRatio = 0;

    boolean cropped;
    boolean scaling;

    private int videoHeight, videoWidth;
    private int touchSlop;
    boolean fitted;
    private double zoom;
    private int limitWidth = 2000;
    private int limitHeight = 2000;
    final int minSize = 10;
    private ScaleGestureDetector scaleDetector;
    private double scale = 0.0;
    GestureDetector gestureDetector;

    private boolean fitEnabled = true;

    public ResizeSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        autoSize = true;
        aspectRatio = 0.0f;
        ratioMode = 1;

        getHolder().setFormat(PixelFormat.TRANSPARENT);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Screen size in pixels, read once at construction; these fields do not follow later
        // rotations.
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;
        // An 18 dp distance converted to pixels and rounded: at density 2.0 it is 18 * 2 + 0.5 =
        // 36.5, cut to 36.
        touchSlop = (int) (18 * context.getResources().getDisplayMetrics().density + 0.5f);
        // Each detector calls back into an inner class below, which reaches this view's fields.
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new TapListener());

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Feeds the pinch detector and answers as a plain view does, so the touch stays with the
     * parent; PlayerActivity's parent passes each touch of its own on to here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Resizes the player layout: 0 keeps the original size when the video fits the screen,
     * 2 stretches to the screen, 3 fits inside the screen, 4 fits inside the parent view;
     * any other mode fills the screen keeping the ratio.
     */
    public void setAspectRatio(int ratioMode) {
        float ratio = aspectRatio;
        Context context = this.context;
        Pair<Integer, Integer> screenResolution;
        // getRealMetrics, available from API 17, gives the full screen including system bars;
        // older versions ask ScreenSize instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = ((WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            screenResolution = new Pair<Integer, Integer>(realMetrics.widthPixels,
                    realMetrics.heightPixels);
        } else {
            screenResolution = ScreenSize.getResolution(context);
        }
        int containerWidth = screenResolution.first;
        int containerHeight = screenResolution.second;

        // Width over height, e.g. 1920 / 1080 = 1.778.
        float containerRatio = (float) containerWidth / containerHeight;
        // A ratio at or below 0.01 counts as unset, and the video's own ratio is used instead.
        float original = ratio <= 0.01f ? (float) VideoPlayActivity.mediaPlayer.getVideoWidth() / VideoPlayActivity.mediaPlayer.getVideoHeight() : ratio;

        boolean force = false;

        videoHeight = VideoPlayActivity.mediaPlayer.getVideoHeight();
        videoWidth = VideoPlayActivity.mediaPlayer.getVideoWidth();

        // Mode 0 keeps the video's own height when it fits both ways: 640x360 on 1920x1080 with
        // ratio 1.778 gives 640 by 360; a video that does not fit falls to the default branch
        // below.
        if (ratioMode == 0 && videoWidth < containerWidth && videoHeight < containerHeight) {
            VideoPlayActivity.layoutParams.width = (int) (videoHeight * original);
            VideoPlayActivity.layoutParams.height = videoHeight;
        } else {
            // Worked numbers for a 1920x1080 screen and ratio 4:3 (1.333): the result is
            // 1080 * 1.333 = 1440 wide and 1080 high.
            if (ratioMode == 3) {
                VideoPlayActivity.layoutParams.width = containerRatio > original ? (int) (containerHeight * original) : containerWidth;
                VideoPlayActivity.layoutParams.height = containerRatio >= original ? containerHeight : (int) (containerWidth / original);
            } else {
                if (ratioMode == 4) {
                    // Sizes against the parent's current size: a 1000x2000 parent (ratio 0.5) and
                    // a ratio of 2.0 give width 1000 and height round(1000 / 2.0) = 500.
                    ViewGroup rootView = (ViewGroup) getParent();
                    float rootViewRatio = (float) rootView.getWidth()
                            / rootView.getHeight();
                    VideoPlayActivity.layoutParams.width = rootViewRatio < original ? rootView.getWidth() : Math.round(rootView.getHeight() * original);
                    VideoPlayActivity.layoutParams.height = rootViewRatio > original ? rootView.getHeight() : Math.round(rootView.getWidth() / original);
                } else {
                    // With force false the result fits inside the screen as mode 3 does: ratio 2.0
                    // on 1920x1080 gives 1920 by 960; mode 2 sets force and takes the screen's
                    // width and height unchanged.
                    force = ratioMode == 2;
                    VideoPlayActivity.layoutParams.width = !force && !(containerRatio < original) ? (int) (containerHeight * original) : containerWidth;
                    VideoPlayActivity.layoutParams.height = !force && containerRatio <= original ? (int) (containerWidth / original) : containerHeight;
                }
            }
        }
        // The holder first takes the computed size; the call two lines below then replaces it with
        // the video's own pixel size, so the computed size stays only in the layout params.
        setFixedSize(VideoPlayActivity.layoutParams.width, VideoPlayActivity.layoutParams.height);
        this.invalidate();
        getHolder().setFixedSize(videoWidth, videoHeight);
        // aspectRatio keeps the value read at the start; a ratio taken from the video is not
        // stored.
        this.ratioMode = ratioMode;
        this.aspectRatio = ratio;
    }

    /**
     * System brightness setting, 0 to 255; 0 when the setting is missing.
     */
    int getCurrentBrightness() {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    /**
     * Sets the size of the surface's buffer, not of the view; the view's on-screen size comes from
     * its layout params.
     */
    public final void setFixedSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    /**
     * Holds the size being scaled: captured from the surface in onScaleBegin, then multiplied by
     * each step's factor in onScale.
     */
    private final  class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        private int width;
        private int height;

        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            // Each step clears the flags, sets autoSize and hides the brightness, volume and
            // forward overlays, as onScaleBegin does.
            scaling = false;
            cropped = false;
            fitted = false;
            autoSize = true;
            PlayerActivity.brightnessIcon.setVisibility(View.GONE);
            PlayerActivity.brightnessSeek.setVisibility(View.GONE);
            PlayerActivity.volumeIcon.setVisibility(View.GONE);
            PlayerActivity.volumeSeek.setVisibility(View.GONE);
            PlayerActivity.forwardOverlay.setVisibility(View.GONE);

            // Because onScale returns true, each factor is relative to the previous step, so
            // multiplying gives the running size; the int fields drop the fraction each step: 1000
            // * 1.05 = 1050, then 1050 * 1.05 = 1102.5, kept as 1102.
            width *= detector.getScaleFactor();
            height *= detector.getScaleFactor();

            // Too small: fall back to the current surface size
            if (width < 100) {
                // For example 120 scaled by 0.8 gives 96, under 100, so the surface's current size
                // is used again.
                width = PlayerActivity.getSurfaceWidth();
                height = PlayerActivity.getSurfaceHeight();
            }
            new StringBuilder("scale=").append(detector.getScaleFactor()).append(", w=").append(width).append(", h=").append(height);

            // The buffer size and PlayerActivity.surfaceLayoutParams, which onCreate set to the
            // surface view's own params object, both take the new size; invalidate asks for a
            // redraw.
            setFixedSize(width, height);

            PlayerActivity.surfaceLayoutParams.height = height;
            PlayerActivity.surfaceLayoutParams.width = width;
            ResizeSurfaceView.this.invalidate();

            return true;
        }

        @Override
        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            scaling = false;
            cropped = false;
            fitted = false;
            autoSize = true;
            PlayerActivity.brightnessIcon.setVisibility(View.GONE);
            PlayerActivity.brightnessSeek.setVisibility(View.GONE);
            PlayerActivity.volumeIcon.setVisibility(View.GONE);
            PlayerActivity.volumeSeek.setVisibility(View.GONE);
            PlayerActivity.forwardOverlay.setVisibility(View.GONE);

            // Starting size for this pinch; returning true lets the detector go on to call
            // onScale.
            width = PlayerActivity.getSurfaceWidth();
            height = PlayerActivity.getSurfaceHeight();

            new StringBuilder("scale=").append(detector.getScaleFactor()).append(", w=").append(width).append(", h=").append(height);
            return true;
        }

        @Override
        public final void onScaleEnd(ScaleGestureDetector detector) {
            new StringBuilder("scale=").append(detector.getScaleFactor()).append(", w=").append(width).append(", h=").append(height);
        }

        private ScaleListener() {
        }

    }

    private final class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onDoubleTap(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            new StringBuilder("Tapped at: (").append(x).append(",").append(y).append(")");
            return true;
        }

        /**
         * Returning true from onDown is what lets a GestureDetector go on to report later taps of
         * the same gesture.
         */
        @Override
        public final boolean onDown(MotionEvent event) {
            return true;
        }

    }
}
