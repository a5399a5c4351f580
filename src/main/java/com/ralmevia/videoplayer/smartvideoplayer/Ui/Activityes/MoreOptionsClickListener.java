/*
 * Builds the per-video options popup on each click and attaches a listener to every option row.
 * The option listeners keep this handler and reach VideoPlayActivity through its activity field,
 * where they read videoList, currentIndex and popupWindow. popupWindow is therefore assigned here
 * before any option can be clicked. The share and playlist options close the popup through that
 * stored field.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralmevia.videoplayer.smartvideoplayer.R;

/**
 * Opens the options popup for the current video, anchored below the clicked view.
 */
final class MoreOptionsClickListener implements View.OnClickListener {

    /**
     * Shared with every option listener through options.activity, so they all read and write the
     * same activity fields.
     */
    final VideoPlayActivity activity;

    MoreOptionsClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Sets currentVideo on every open, so currentIndex must be a valid index into videoList
        // or get throws.
        activity.currentVideo = activity.videoList.get(activity.currentIndex);
        // Each click builds a new PopupWindow and replaces the one held in activity.popupWindow.
        activity.popupWindow = new PopupWindow(activity);
        // The layout is inflated with a null parent, so the root's layout_* attributes are not
        // applied, and the WRAP_CONTENT sizes set below decide the window size.
        View popUpView = activity.getLayoutInflater().inflate(R.layout.popup_content, null);
        activity.popupWindow.setContentView(popUpView);
        popUpView.findViewById(R.id.m_layout);
        CheckBox playInBackground = (CheckBox) popUpView.findViewById(R.id.check_background);
        popUpView.findViewById(R.id.back_play);
        LinearLayout cutPlayLayout = (LinearLayout) popUpView.findViewById(R.id.cut_play);
        LinearLayout detailPlayLayout = (LinearLayout) popUpView.findViewById(R.id.detail_play);
        LinearLayout floatingPlayLayout = (LinearLayout) popUpView.findViewById(R.id.floating_play);
        LinearLayout sharePlayLayout = (LinearLayout) popUpView.findViewById(R.id.share_play);
        LinearLayout showPlayLayout = (LinearLayout) popUpView.findViewById(R.id.show_play);
        activity.popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        activity.popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events, so back closes it. Outside-touchable, together
        // with the background drawable, lets a tap outside close it.
        activity.popupWindow.setOutsideTouchable(true);
        activity.popupWindow.setFocusable(true);
        // A non-null background lets outside touches dismiss the popup on older platform versions.
        activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup appears below the anchor's bottom-left corner. Clicks arrive on the same
        // thread, so none can reach the option rows before this method returns and their listeners
        // are attached.
        activity.popupWindow.showAsDropDown(view);
        // The option listeners get this handler, which gives them access to activity.
        playInBackground.setOnCheckedChangeListener(new BackgroundCheckListener(this, playInBackground));
        cutPlayLayout.setOnClickListener(new CutClickListener(this));
        detailPlayLayout.setOnClickListener(new DetailsClickListener(this));
        floatingPlayLayout.setOnClickListener(new FloatingClickListener(this));
        sharePlayLayout.setOnClickListener(new ShareClickListener(this));
        showPlayLayout.setOnClickListener(new PlaylistClickListener(this));
    }
}
