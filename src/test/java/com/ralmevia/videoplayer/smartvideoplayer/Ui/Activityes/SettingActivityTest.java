/*
 * Checks that the settings rows start their screens and that each option is stored through
 * PrefsHelper as the string its readers expect. A fresh activity is built before every test; click
 * taps a view by id and read fetches the stored string.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper;
import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.colorpicker.THemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** The value under key as its readers (folder list, player) read it. */
    private String read(String key) {
        // Stored values are strings: the tests expect "1.0" for one state and "0" for the other.
        return PrefsHelper.getStringDefault0(activity, key);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void themeAndAboutRowsOpenTheirScreensAndAboutShowsTheAppName() {
        click(R.id.theme_layout);
        assertEquals(THemeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.aboutuss);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityAboutUs.class.getName(), about.getComponent().getClassName());

        // The about screen is built from the captured intent, so it receives exactly what settings
        // sent.
        ActivityAboutUs aboutUs = Robolectric.buildActivity(ActivityAboutUs.class, about).setup().get();
        assertEquals(activity.getString(R.string.app_name), ((TextView) aboutUs.findViewById(R.id.version_name)).getText().toString());
    }

    @Test
    public void lastPlayedRowAndBoxWriteTheValueTheFolderListReads() {
        CheckBox box = activity.findViewById(R.id.last_check);
        // Tapping the row, not only the box, ticks it and stores "1.0".
        click(R.id.last_play);
        assertEquals("1.0", read("last_played"));
        assertTrue(box.isChecked());
        box.performClick();
        assertEquals("0", read("last_played"));
        assertFalse(box.isChecked());
    }

    @Test
    public void autoRotateIsOnByDefaultAndTogglesTheValueThePlayerReads() {
        CheckBox box = activity.findViewById(R.id.check_folders);
        // Auto-rotate starts ticked, and unticking stores "1.0", so the stored value is the
        // inverse of the box: ticked reads back as "0".
        assertTrue(box.isChecked());
        box.performClick();
        assertEquals("1.0", read("AUTO_ROTATED"));
        assertFalse(box.isChecked());
        click(R.id.folder_layout);
        assertEquals("0", read("AUTO_ROTATED"));
        assertTrue(box.isChecked());
    }

    @Test
    public void resumeChoiceIsStoredAsThePlayerReadsIt() {
        click(R.id.resume_layout);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Idles so the dialog's list is laid out and position 1 has a view holder.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking the second choice stores its index, "1", as a string.
        assertEquals("1", read("SHOW_RESUME"));
    }
}
