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
    final MoreOptionsClickListener this$1;

    DetailsClickListener(MoreOptionsClickListener outer) {
        this.this$1 = outer;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.this$1.activity);
        View dialogView = ((LayoutInflater) this.this$1.activity.getSystemService("layout_inflater")).inflate(R.layout.activity_alert_dialog, null);
        TextView nameText = (TextView) dialogView.findViewById(R.id.alert_Fname);
        TextView lengthText = (TextView) dialogView.findViewById(R.id.alert_Length);
        TextView locationText = (TextView) dialogView.findViewById(R.id.alert_Location);
        TextView sizeText = (TextView) dialogView.findViewById(R.id.alert_Size);
        TextView resolutionText = (TextView) dialogView.findViewById(R.id.alert_resol);
        TextView dateText = (TextView) dialogView.findViewById(R.id.alert_date);
        Button button = (Button) dialogView.findViewById(R.id.alert_Cancel);
        // With no theme color the button uses colorPrimary. Otherwise colorValue goes through
        // toHex and then parseColor.
        if (this.this$1.activity.colorValue == null) {
            button.setBackgroundColor(this.this$1.activity.getResources().getColor(R.color.colorPrimary));
        } else {
            button.setBackgroundColor(Color.parseColor(VideoPlayActivity.toHex(this.this$1.activity.colorValue.intValue())));
        }
        builder.setView(dialogView);
        nameText.setText(this.this$1.activity.currentVideo.title);
        lengthText.setText(VideoPlayActivity.formatTime(this.this$1.activity.currentVideo.duration));
        locationText.setText(this.this$1.activity.currentVideo.path);
        // size is held as a string. A non-numeric value throws NumberFormatException here, before
        // the dialog is created.
        sizeText.setText(String.valueOf(VideoPlayActivity.formatSize(Long.parseLong(this.this$1.activity.currentVideo.size))));
        StringBuilder stringBuilder = new StringBuilder();
        // Resolution is shown as width "x" height, for example 1920x1080.
        stringBuilder.append(this.this$1.activity.currentVideo.width);
        stringBuilder.append("x");
        stringBuilder.append(this.this$1.activity.currentVideo.height);
        resolutionText.setText(stringBuilder.toString());
        dateText.setText(this.this$1.activity.currentVideo.date);
        button.setOnClickListener(new DetailsCloseClickListener(this));
        builder.setCancelable(true);
        // Kept in a field so the cancel listener can dismiss this dialog.
        this.this$1.activity.dialog = builder.create();
        this.this$1.activity.dialog.show();
        this.this$1.activity.popupWindow.dismiss();
    }
}
