/*
 * Robolectric tests check the theme colour screen, THemeActivity. Tapping a preset in its grid, or
 * confirming the ARGB sliders of its custom dialog, writes the colour to the "color" key of the
 * "colorPicker" preferences and tints the toolbar_color view. The first test also starts
 * SettingActivity to show that another screen reads the same saved value for its toolbar. saved
 * returns 0 when nothing is stored, and colorOf expects a view background that is a plain
 * ColorDrawable.
 */
package com.ralmevia.videoplayer.smartvideoplayer.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {
    private THemeActivity activity;
    private GridView grid;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(THemeActivity.class).setup().get();
        // Runs posted main-thread work so the grid has child views before the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        grid = activity.findViewById(R.id.grid);
    }

    private int saved() {
        return activity.getSharedPreferences("colorPicker", 0).getInt("color", 0);
    }

    private static int colorOf(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void presetTapSavesTheColourThatTheOtherScreensRead() {
        // Tapping the sixth preset, position 5, must both save its colour and leave a dialog
        // showing.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        assertEquals(Color.parseColor("#2196f3"), saved());
        assertEquals(saved(), colorOf(activity.findViewById(R.id.toolbar_color)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A fresh SettingActivity is built after the save, so its toolbar colour can only come
        // from the preference.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(saved(), colorOf(settings.findViewById(R.id.toolbar)));
    }

    @Test
    public void slidersPreviewTheColourAndDoneSavesIt() {
        // The float_btn menu item opens the custom colour dialog.
        shadowOf(activity).clickMenuItem(R.id.float_btn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.rdBar)).setProgress(10);
        ((SeekBar) dialog.findViewById(R.id.grBar)).setProgress(20);
        ((SeekBar) dialog.findViewById(R.id.blBar)).setProgress(30);
        ((SeekBar) dialog.findViewById(R.id.rdApp)).setProgress(200);
        // The rdApp bar sets alpha, so bars at 10, 20, 30 and 200 give argb(200, 10, 20, 30),
        // which the preview background shows before anything is saved.
        int colour = Color.argb(200, 10, 20, 30);
        assertEquals(colour, colorOf(dialog.findViewById(R.id.ColorBackground)));
        // The red value label shows the number after a leading space.
        assertEquals(" 10", ((TextView) dialog.findViewById(R.id.rdText)).getText().toString());

        // Only the positive button saves; idle lets the toolbar update run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(colour, saved());
        assertEquals(colour, colorOf(activity.findViewById(R.id.toolbar_color)));
    }

    @Test
    public void eachSwatchShowsItsOwnColour() {
        for (int i = 0; i < 2; i++) {
            View swatch = grid.getChildAt(i).findViewById(R.id.color_picker_switch);
            // Swatches are GradientDrawables whose colour comes back as a ColorStateList, so its
            // default colour is compared with the first two presets.
            assertEquals(Color.parseColor(i == 0 ? "#f44336" : "#e91e63"),
                    ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor());
        }
    }
}
