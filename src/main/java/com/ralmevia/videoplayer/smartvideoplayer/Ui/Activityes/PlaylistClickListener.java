/*
 * Runs when the playlist row is clicked. It inflates a list layout, fills it through
 * VideoMenuAdapter with the activity's videoList, closes the options popup and shows a new popup
 * at the top of the screen. The new popup is not stored on the activity, and the touch interceptor
 * attached below holds it so that it can dismiss it.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.adapter.VideoMenuAdapter;

/**
 * Replaces the options dialog with a popup window listing the whole videoList.
 */
final class PlaylistClickListener implements View.OnClickListener {
    final MoreOptionsClickListener options;

    PlaylistClickListener(MoreOptionsClickListener outer) {
        this.options = outer;
    }

    @Override
    public final void onClick(View view) {
        // getSystemService("layout_inflater") returns the LayoutInflater. Inflating with a null
        // root leaves the size to the setHeight and setWidth calls below.
        View menuView = ((LayoutInflater) this.options.activity.getSystemService("layout_inflater")).inflate(R.layout.list_alert_dialog, null);
        ((ListView) menuView.findViewById(R.id.listview_menu)).setAdapter(new VideoMenuAdapter(this.options.activity, this.options.activity.videoList));
        PopupWindow popupWindow = new PopupWindow(this.options.activity);
        popupWindow.setContentView(menuView);
        // -2 is WRAP_CONTENT for both height and width.
        popupWindow.setHeight(-2);
        popupWindow.setWidth(-2);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable together with outside-touchable lets touches outside the popup
        // reach it, and on older Android dismissal depends on it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Closing the options popup first leaves only the list visible. This relies on
        // MoreOptionsClickListener having set activity.popupWindow when the options opened.
        this.options.activity.popupWindow.dismiss();
        popupWindow.setTouchInterceptor(new PlaylistOutsideTouchListener(this, popupWindow));
        // Gravity 48 is TOP with zero offsets. menuView only supplies the window token.
        popupWindow.showAtLocation(menuView, 48, 0, 0);
    }
}
