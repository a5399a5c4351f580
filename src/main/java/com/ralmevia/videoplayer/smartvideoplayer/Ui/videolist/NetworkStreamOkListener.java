/*
 * Handles OK in the network-stream dialog. Premium status is re-read into the fragment on each
 * tap. Only when premium is set is the URL checked and, if valid, played in VideoPlayActivity with
 * type "URL". Otherwise this dialog stays open and the fragment's not-connected dialog is shown
 * over it.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralmevia.videoplayer.smartvideoplayer.Extra.AdConfig;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivity;

final class NetworkStreamOkListener implements View.OnClickListener {
    final VideoListFragment fragment;
    final EditText text;
    final Dialog dialog;

    NetworkStreamOkListener(VideoListFragment videoListFragment, EditText editText, Dialog dialog) {
        this.fragment = videoListFragment;
        this.text = editText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.premiumChecker = new AdConfig(this.fragment.getActivity());
        this.fragment.premium = this.fragment.premiumChecker.isPremium();
        if (this.fragment.premium) {
            String URL = this.text.getText().toString();
            // isValidVideoUrl rejects empty text and then defers to URLUtil.isValidUrl. An invalid
            // URL gets a toast, and the dialog still closes in the premium branch.
            if (VideoListFragment.isValidVideoUrl(URL)) {
                Intent intent = new Intent(this.fragment.context, VideoPlayActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("VURL", URL);
                intent.putExtra("type", "URL");
                this.fragment.startActivity(intent);
            } else {
                Toast.makeText(this.fragment.context, "Video url is invalid.", Toast.LENGTH_SHORT).show();
            }
            this.dialog.dismiss();
            return;
        }
        this.fragment.showNotConnectedDialog();
    }
}
