/*
 * Listens to a background check box in the more-options dialog and shows a toast on
 * MoreOptionsClickListener's activity when the box ends up unchecked.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

/**
 * Only unchecking shows the toast; checking the box does nothing here. Duration 0 is LENGTH_SHORT.
 */
final class BackgroundCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MoreOptionsClickListener options;
    final CheckBox checkBox;

    BackgroundCheckListener(MoreOptionsClickListener outer, CheckBox checkBox) {
        this.options = outer;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Reads the stored checkBox rather than the isChecked argument, so the state comes from
        // the box given to the constructor.
        if (!this.checkBox.isChecked()) {
            Toast.makeText(this.options.activity, "UnSelect Background", 0).show();
        }
    }
}
