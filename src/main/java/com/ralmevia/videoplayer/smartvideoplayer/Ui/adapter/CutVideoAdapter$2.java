package com.ralmevia.videoplayer.smartvideoplayer.Ui.adapter;

import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.ralmevia.videoplayer.smartvideoplayer.R;

/**
 * Opens the row's overflow menu with the share, delete and play actions.
 */
final class CutVideoAdapter$2 implements View.OnClickListener {
    final CutVideoAdapter adapter;
    final CutVideoAdapter.CutVideoViewHolder holder;
    final int position;

    CutVideoAdapter$2(CutVideoAdapter adapter, CutVideoAdapter.CutVideoViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public final void onClick(View view) {
        // The wrapper applies the MyPopupMenu style to the popup.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(CutVideoAdapter.CutVideoViewHolder.appContext, R.style.MyPopupMenu);
        PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, view);
        popupMenu.inflate(R.menu.popup_item_video);
        // The menu actions act on the position captured when the row was bound.
        popupMenu.setOnMenuItemClickListener(new CutVideoAdapter$2$1(this));
        popupMenu.show();
    }
}
