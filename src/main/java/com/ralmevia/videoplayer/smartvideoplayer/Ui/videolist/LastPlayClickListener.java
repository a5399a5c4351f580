/*
 * Starts VideoPlayActivity for the first video of the shared list when the last-play row is
 * tapped. It passes position 0, the fragment's group and the type "lastplay". The preference
 * stored under the first item's bucket name is compared with that item's title, and each branch
 * starts the player with those same three extras.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist;

import android.content.Intent;
import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivity;

final class LastPlayClickListener implements View.OnClickListener {
    final VideoListFragment fragment;

    LastPlayClickListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public final void onClick(View v) {
        // files.get(0) below is only reached when there is at least one item, so a tap on an empty
        // list does nothing.
        if (VideoListFragment.files.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder("onBindViewHolder: ");
            stringBuilder.append(PrefsHelper.getStringDefault0(this.fragment.context, VideoListFragment.files.get(0).bucketName));
            stringBuilder.append("   >   ");
            stringBuilder.append(VideoListFragment.files.get(0).title);
            stringBuilder.append(" >> ");
            stringBuilder.append(0);
            stringBuilder.toString();
            // PrefsHelper.getStringDefault0 is keyed by the bucket name, so every video in one
            // bucket shares a single saved value.
            if (PrefsHelper.getStringDefault0(this.fragment.context, VideoListFragment.files.get(0).bucketName).equals(VideoListFragment.files.get(0).title)) {
                stringBuilder = new StringBuilder("onClick:------ ");
                stringBuilder.append(this.fragment.group);
                stringBuilder.toString();
                Intent intent = new Intent(this.fragment.context, VideoPlayActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("group", this.fragment.group);
                intent.putExtra("type", "lastplay");
                this.fragment.startActivity(intent);
                return;
            }
            Intent intent2 = new Intent(this.fragment.context, VideoPlayActivity.class);
            intent2.putExtra("position", 0);
            intent2.putExtra("group", this.fragment.group);
            intent2.putExtra("type", "lastplay");
            this.fragment.startActivity(intent2);
        }
    }
}
