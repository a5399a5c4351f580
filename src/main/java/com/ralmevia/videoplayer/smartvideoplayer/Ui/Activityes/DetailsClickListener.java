/*
 * Details option of the more-options dialog. It reads the fields of the activity's currentVideo
 * and formats duration and size with VideoPlayActivity's static helpers. It then fills a custom
 * layout and stores the built AlertDialog in activity.dialog, where DetailsCloseClickListener
 * later finds it.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralmevia.videoplayer.smartvideoplayer.R;

/**
 * Builds a details dialog for currentVideo and shows it, then closes the options dialog.
 */
final class DetailsClickListener implements View.OnClickListener {
    final MoreOptionsClickListener options;

    DetailsClickListener(MoreOptionsClickListener outer) {
        this.options = outer;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.options.activity);
        // The literal "layout_inflater" names the LayoutInflater system service; inflating with a
        // null parent means the layout root's own layout params are not applied.
        View dialogView = ((LayoutInflater) this.options.activity.getSystemService("layout_inflater")).inflate(R.layout.activity_alert_dialog, null);
        TextView nameText = (TextView) dialogView.findViewById(R.id.alert_Fname);
        TextView lengthText = (TextView) dialogView.findViewById(R.id.alert_Length);
        TextView locationText = (TextView) dialogView.findViewById(R.id.alert_Location);
        TextView sizeText = (TextView) dialogView.findViewById(R.id.alert_Size);
        TextView resolutionText = (TextView) dialogView.findViewById(R.id.alert_resol);
        TextView dateText = (TextView) dialogView.findViewById(R.id.alert_date);
        Button button = (Button) dialogView.findViewById(R.id.alert_Cancel);
        // With no theme color the button uses colorPrimary. Otherwise colorValue goes through
        // toHex and then parseColor.
        if (this.options.activity.colorValue == null) {
            // getColor with only an id is the older Resources call that ignores the theme.
            button.setBackgroundColor(this.options.activity.getResources().getColor(R.color.colorPrimary));
        } else {
            button.setBackgroundColor(Color.parseColor(VideoPlayActivity.toHex(this.options.activity.colorValue.intValue())));
        }
        builder.setView(dialogView);
        // currentVideo must already be set when the option is tapped; if it is null, this throws
        // before the dialog exists and the options dialog stays open.
        nameText.setText(this.options.activity.currentVideo.title);
        // duration is passed to formatTime unchanged, the same helper EditVideoActivity uses for
        // its millisecond range.
        lengthText.setText(VideoPlayActivity.formatTime(this.options.activity.currentVideo.duration));
        locationText.setText(this.options.activity.currentVideo.path);
        // size is held as a string. A non-numeric value throws NumberFormatException here, before
        // the dialog is created.
        sizeText.setText(String.valueOf(VideoPlayActivity.formatSize(Long.parseLong(this.options.activity.currentVideo.size))));
        StringBuilder stringBuilder = new StringBuilder();
        // Resolution is shown as width "x" height, for example 1920x1080.
        stringBuilder.append(this.options.activity.currentVideo.width);
        stringBuilder.append("x");
        stringBuilder.append(this.options.activity.currentVideo.height);
        resolutionText.setText(stringBuilder.toString());
        // The date string is shown exactly as stored, with no formatting applied.
        dateText.setText(this.options.activity.currentVideo.date);
        button.setOnClickListener(new DetailsCloseClickListener(this));
        // With cancelable set, a back press closes the dialog as well as the Cancel button does.
        builder.setCancelable(true);
        // Kept in a field so the cancel listener can dismiss this dialog.
        this.options.activity.dialog = builder.create();
        this.options.activity.dialog.show();
        // The options dialog is dismissed last, after the details dialog is already showing.
        this.options.activity.popupWindow.dismiss();
    }
}
