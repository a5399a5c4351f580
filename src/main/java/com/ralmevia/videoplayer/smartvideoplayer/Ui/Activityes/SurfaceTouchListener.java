/*
 * Turns swipes on the player surface into brightness, volume and seek changes on
 * VideoPlayActivity. Every event first goes to the activity's gesture and scale detectors. Then a
 * down records the start point, a move classifies the step against touchSlop and applies the
 * selected mode, and a release restores volume, hides the overlays and resets the flags. All state
 * lives in activity fields and in the activity's static views and mediaPlayer, so these must exist
 * before the first touch.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for the player surface. Vertical swipes change brightness or volume and horizontal
 * swipes mute and seek. The three mode flags act as a lock: the first classified move clears the
 * other two, and only release turns all three back on.
 */
final class SurfaceTouchListener implements View.OnTouchListener {
    /**
     * The listener keeps no gesture fields of its own, so state carries from one event to the next
     * only through the activity.
     */
    final VideoPlayActivity activity;

    SurfaceTouchListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Both detectors see every event before the switch, so they still get moves that return
        // early below.
        this.activity.gestureDetector.onTouchEvent(motionEvent);
        // x and y are relative to the touched view. The left-half test below compares x with
        // activity.screenWidth, so it matches the screen only when the surface starts at the
        // screen's left edge.
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        this.activity.scaleDetector.onTouchEvent(motionEvent);
        // Action values: 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE. Extra-finger
        // pointer events carry other values and fall into default.
        switch (motionEvent.getAction()) {
            // touchDownX/touchDownY track the last accepted move sample, and downX/downY hold the gesture
            // origin for tap detection.
            case 0:
                this.activity.touchDownX = x;
                this.activity.touchDownY = y;
                // downX and downY are stored as ints, and the release test compares the float
                // release point against these truncated values.
                this.activity.downX = (int) x;
                this.activity.downY = (int) y;
                break;
            // The whole release runs inside a try, so a failure in any reset step ends the
            // activity instead of propagating.
            case 1:
                try {
                    // Restore full player volume, which horizontal seeking sets to 0, and re-arm
                    // every mode so the next gesture can choose any of them.
                    VideoPlayActivity.mediaPlayer.setVolume(1.0f, 1.0f);
                    this.activity.brightnessGesture = true;
                    this.activity.volumeGesture = true;
                    this.activity.seekGesture = true;
                    // idleTouch returns to true along with the mode flags, and every applied move
                    // clears it.
                    this.activity.idleTouch = true;
                    // The overlays are set GONE, so they take no layout space between gestures.
                    this.activity.zoomText.setVisibility(8);
                    VideoPlayActivity.brightnessIcon.setVisibility(8);
                    VideoPlayActivity.brightnessSeek.setVisibility(8);
                    VideoPlayActivity.volumeIcon.setVisibility(8);
                    VideoPlayActivity.volumeSeek.setVisibility(8);
                    VideoPlayActivity.forwardLayout.setVisibility(8);
                    VideoPlayActivity.forwardText.setVisibility(8);
                    // A release farther than touchSlop from the down point on either axis is not a
                    // tap.
                    if (Math.abs(x - this.activity.downX) > this.activity.touchSlop || Math.abs(y - this.activity.downY) > this.activity.touchSlop) {
                        this.activity.isTap = false;
                    }
                    // These zeros are never read as a start point, because the next down
                    // overwrites them before any move.
                    this.activity.touchDownX = 0.0f;
                    this.activity.touchDownY = 0.0f;
                    // Only downX is zeroed here, and downY keeps its value until the next down
                    // replaces it.
                    this.activity.downX = 0;
                    if (this.activity.isTap) {
                        this.activity.isTap = true;
                        break;
                    }
                    // isTap ends up true after every release, ready for the next gesture.
                    this.activity.isTap = true;
                    break;
                } catch (Exception e) {
                    // Any exception in the release steps, for example from the static player or
                    // the views, closes the player screen.
                    this.activity.finish();
                    break;
                }
            // The release case always breaks, so it never runs into this branch.
            case 2:
                // Deltas are measured from the last accepted sample, not from the down point.
                // Example with touchSlop 8: steps of 5 px on both axes return early without
                // updating touchDownX/Y. The distance then builds up until an axis passes 8.
                float deltaX = x - this.activity.touchDownX;
                float deltaY = y - this.activity.touchDownY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                // Decide whether the swipe is mainly vertical or horizontal
                boolean isVertical;
                // If both axes exceed slop, the larger one wins, and a tie counts as horizontal.
                // If only Y exceeds slop the move is vertical, and if only X does it is
                // horizontal. If neither does, the method returns. A value exactly equal to slop
                // counts as not exceeding it.
                if (absDeltaX <= this.activity.touchSlop || absDeltaY <= this.activity.touchSlop) {
                    if (absDeltaX > this.activity.touchSlop || absDeltaY <= this.activity.touchSlop) {
                        if (absDeltaX <= this.activity.touchSlop || absDeltaY > this.activity.touchSlop) {
                            return true;
                        }
                        isVertical = false;
                    } else {
                        isVertical = true;
                    }
                } else if (absDeltaX < absDeltaY) {
                    isVertical = true;
                } else {
                    isVertical = false;
                }
                // Once a mode is locked, a move of the other orientation still passes
                // classification but changes nothing, and it still moves touchDownX/Y forward. A
                // vertical step during a seek swipe is dropped this way.
                if (isVertical) {
                    // The left half selects brightness only while brightnessGesture is still set for
                    // this gesture.
                    if (x < this.activity.screenWidth / 2.0f && this.activity.brightnessGesture) {
                        // Visibility values: 0 is VISIBLE, 4 is INVISIBLE and keeps layout space,
                        // 8 is GONE.
                        if (VideoPlayActivity.titleContainer.getVisibility() == 0 || VideoPlayActivity.bottomControl.getVisibility() == 0) {
                            // The bars are hidden only while one of them is VISIBLE, so
                            // updatePlayButton and the hide run when a gesture starts, not on
                            // every move.
                            VideoPlayActivity.updatePlayButton();
                            VideoPlayActivity.titleContainer.setVisibility(4);
                            VideoPlayActivity.bottomControl.setVisibility(4);
                        }
                        this.activity.zoomText.setVisibility(8);
                        VideoPlayActivity.brightnessIcon.setVisibility(0);
                        VideoPlayActivity.brightnessSeek.setVisibility(0);
                        VideoPlayActivity.volumeIcon.setVisibility(8);
                        VideoPlayActivity.volumeSeek.setVisibility(8);
                        VideoPlayActivity.forwardLayout.setVisibility(8);
                        VideoPlayActivity.forwardText.setVisibility(8);
                        // After this lock, moving the still-pressed finger to the right half
                        // changes nothing, because volumeGesture is now false.
                        this.activity.brightnessGesture = true;
                        this.activity.volumeGesture = false;
                        this.activity.seekGesture = false;
                        this.activity.idleTouch = false;
                        // From API 23, brightness changes happen only once
                        // Settings.System.canWrite is true. Until then, each qualifying move shows
                        // the permission dialog.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (!Settings.System.canWrite(this.activity.getApplicationContext())) {
                                this.activity.showWriteSettingsDialog();
                            } else if (deltaY > 0.0f) {
                                // Screen y grows downward, so a positive deltaY is a downward drag
                                // that dims. No distance is passed, so each qualifying move counts
                                // once, however long it is.
                                this.activity.lowerBrightness();
                            } else if (deltaY < 0.0f) {
                                this.activity.raiseBrightness();
                            }
                        } else if (deltaY > 0.0f) {
                            this.activity.lowerBrightness();
                        } else if (deltaY < 0.0f) {
                            this.activity.raiseBrightness();
                        }
                    } else if (this.activity.volumeGesture) {
                        if (VideoPlayActivity.titleContainer.getVisibility() == 0 || VideoPlayActivity.bottomControl.getVisibility() == 0) {
                            VideoPlayActivity.updatePlayButton();
                            VideoPlayActivity.titleContainer.setVisibility(4);
                            VideoPlayActivity.bottomControl.setVisibility(4);
                        }
                        this.activity.zoomText.setVisibility(8);
                        VideoPlayActivity.volumeIcon.setVisibility(0);
                        VideoPlayActivity.volumeSeek.setVisibility(0);
                        VideoPlayActivity.brightnessIcon.setVisibility(8);
                        VideoPlayActivity.brightnessSeek.setVisibility(8);
                        VideoPlayActivity.forwardLayout.setVisibility(8);
                        VideoPlayActivity.forwardText.setVisibility(8);
                        this.activity.brightnessGesture = false;
                        this.activity.volumeGesture = true;
                        this.activity.seekGesture = false;
                        this.activity.idleTouch = false;
                        // The step is this event's distance, so a faster swipe changes volume more
                        // per event.
                        if (deltaY > 0.0f) {
                            // Example: a downward step of 15 px calls lowerVolume(15).
                            this.activity.lowerVolume(absDeltaY);
                        } else if (deltaY < 0.0f) {
                            this.activity.raiseVolume(absDeltaY);
                        }
                    }
                } else if (this.activity.seekGesture) {
                    if (VideoPlayActivity.titleContainer.getVisibility() == 0 || VideoPlayActivity.bottomControl.getVisibility() == 0) {
                        VideoPlayActivity.updatePlayButton();
                        VideoPlayActivity.titleContainer.setVisibility(4);
                        VideoPlayActivity.bottomControl.setVisibility(4);
                    }
                    this.activity.zoomText.setVisibility(8);
                    VideoPlayActivity.brightnessIcon.setVisibility(8);
                    VideoPlayActivity.brightnessSeek.setVisibility(8);
                    VideoPlayActivity.volumeIcon.setVisibility(8);
                    VideoPlayActivity.volumeSeek.setVisibility(8);
                    VideoPlayActivity.forwardLayout.setVisibility(0);
                    VideoPlayActivity.forwardText.setVisibility(0);
                    this.activity.brightnessGesture = false;
                    this.activity.volumeGesture = false;
                    this.activity.seekGesture = true;
                    this.activity.idleTouch = false;
                    // Muting repeats on every seek move and lasts until release.
                    VideoPlayActivity.mediaPlayer.setVolume(0.0f, 0.0f);
                    // Right seeks forward and left seeks backward, by this event's pixel distance.
                    if (deltaX > 0.0f) {
                        // Example: a step of 24 px to the right calls seekForward(24).
                        VideoPlayActivity.seekForward(absDeltaX);
                    } else if (deltaX < 0.0f) {
                        VideoPlayActivity.seekBackward(absDeltaX);
                    }
                }
                // touchDownX/Y advance only after a classified move, which is what lets small steps build
                // up.
                this.activity.touchDownX = x;
                this.activity.touchDownY = y;
                break;
            // ACTION_CANCEL (3) also lands here. A cancelled gesture therefore keeps its mode
            // flags and hidden overlays until a later release resets them.
            default:
                break;
        }
        // Consuming every event, including down, keeps the rest of the gesture coming to this
        // view.
        return true;
    }
}
