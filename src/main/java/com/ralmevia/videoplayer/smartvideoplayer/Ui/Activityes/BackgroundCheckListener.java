package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

/**
 * Only unchecking shows the toast; checking the box does nothing here. Duration 0 is LENGTH_SHORT.
 */
final class BackgroundCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MoreOptionsClickListener this$1;
    final CheckBox val$checkBox;

    BackgroundCheckListener(MoreOptionsClickListener outer, CheckBox checkBox) {
        this.this$1 = outer;
        this.val$checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!this.val$checkBox.isChecked()) {
            Toast.makeText(this.this$1.activity, "UnSelect Background", 0).show();
        }
    }
}
