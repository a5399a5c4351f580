/*
 * Toggles select-all on the shared adapter. If the number of selected items already equals the
 * list size, it sets MainActivity.isFirstLaunch and clears the selection. Otherwise it marks every
 * position as selected one by one and keeps the bottom toolbar in step, showing it once anything
 * is selected.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist;

import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.MainActivity;

final class SelectAllListener implements View.OnClickListener {
    final VideoListFragment fragment;

    SelectAllListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public final void onClick(View v) {
        boolean hasCheckedItems = false;
        // Only counts are compared, not positions, so a selection whose size equals the list
        // length counts as full. With an empty list and nothing selected, 0 equals 0, so the tap
        // only clears.
        if (VideoListFragment.adapter.selectedItems.size() == VideoListFragment.files.size()) {
            System.out.println("SSSSSSSS===VLF===111====>>>>");
            MainActivity.isFirstLaunch = true;
            VideoListFragment.adapter.clearSelection();
            return;
        }
        for (int i = 0; i < VideoListFragment.files.size(); i++) {
            System.out.println("SSSSSSSS===VLF===222====>>>>");
            VideoListFragment.adapter.setItemSelected(i, true);
            // The visibility check runs on every pass; once the toolbar is visible with items
            // selected, later passes leave it unchanged.
            if (VideoListFragment.adapter.selectedItems.size() > 0) {
                System.out.println("SSSSSSSS===VLF===333====>>>>");
                hasCheckedItems = true;
            } else {
                System.out.println("SSSSSSSS===VLF===444====>>>>");
                hasCheckedItems = false;
            }
            if (hasCheckedItems && this.fragment.bottomToolbar.getVisibility() == View.GONE) {
                System.out.println("CCCCC=====hasCheckedItems===onBottomMenuClickEvent====>>>>>");
                System.out.println("SSSSSSSS===VLF===555====>>>>");
                this.fragment.bottomToolbar.setVisibility(View.VISIBLE);
            } else if (!hasCheckedItems && this.fragment.bottomToolbar.getVisibility() == View.VISIBLE) {
                System.out.println("CCCCC=====!!!!hasCheckedItems===onBottomMenuClickEvent====>>>>>");
                System.out.println("SSSSSSSS===VLF===666====>>>>");
                this.fragment.bottomToolbar.setVisibility(View.GONE);
            }
            System.out.println("CCCCC=====last==onBottomMenuClickEvent==>>>>>");
            this.fragment.bottomToolbar.getVisibility();
        }
    }
}
