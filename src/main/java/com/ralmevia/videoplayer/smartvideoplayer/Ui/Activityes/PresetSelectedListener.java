/*
 * Handles the equalizer preset spinner. It applies the chosen preset to activity.equalizer, then
 * reads the first five band levels back into activity.bandLevels and pushes them, offset, to the
 * static band1 to band5 sliders. Because the levels are read back from the equalizer instead of
 * from a table, the sliders show the levels the effect reports after the preset is applied.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.view.View;
import android.widget.AdapterView;

/**
 * Applies the equalizer preset picked in the spinner and moves the five band sliders to match it.
 */
final class PresetSelectedListener implements AdapterView.OnItemSelectedListener {

    /**
     * Source of equalizer and bandLevels. Every selection overwrites the first five entries of
     * bandLevels.
     */
    final VideoPlayActivity activity;

    PresetSelectedListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions 0 to 9 map to preset indices 0 to 9. Any other position leaves the
        // preset unchanged but still resyncs the sliders.
        switch (position) {
            case 0:
                // usePreset replaces every band level at once, which is why the levels are read
                // back from the equalizer below.
                activity.equalizer.usePreset((short) 0);
                break;
            case 1:
                activity.equalizer.usePreset((short) 1);
                break;
            case 2:
                activity.equalizer.usePreset((short) 2);
                break;
            case 3:
                activity.equalizer.usePreset((short) 3);
                break;
            case 4:
                activity.equalizer.usePreset((short) 4);
                break;
            case 5:
                activity.equalizer.usePreset((short) 5);
                break;
            case 6:
                activity.equalizer.usePreset((short) 6);
                break;
            case 7:
                activity.equalizer.usePreset((short) 7);
                break;
            case 8:
                activity.equalizer.usePreset((short) 8);
                break;
            case 9:
                activity.equalizer.usePreset((short) 9);
                break;
        }

        // Reads exactly five bands, so the equalizer must have at least five bands and bandLevels
        // at least five slots.
        for (int i = 0; i < 5; i += 1) {
            // getBandLevel reports each band's level in millibels.
            activity.bandLevels[i] = activity.equalizer.getBandLevel((short) i);
        }

        // Band levels are shifted by 1500 so the slider progress is never negative
        VideoPlayActivity.band1.setProgress(activity.bandLevels[0] + 1500);
        // Example: a band level of -300 gives progress 1200, and +1500 gives 3000.
        VideoPlayActivity.band2.setProgress(activity.bandLevels[1] + 1500);
        VideoPlayActivity.band3.setProgress(activity.bandLevels[2] + 1500);
        VideoPlayActivity.band4.setProgress(activity.bandLevels[3] + 1500);
        VideoPlayActivity.band5.setProgress(activity.bandLevels[4] + 1500);

        VideoPlayActivity.band1.refresh();
        VideoPlayActivity.band2.refresh();
        VideoPlayActivity.band3.refresh();
        VideoPlayActivity.band4.refresh();
        VideoPlayActivity.band5.refresh();

    }

    /**
     * With nothing selected, the current preset and sliders stay as they are.
     */
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
