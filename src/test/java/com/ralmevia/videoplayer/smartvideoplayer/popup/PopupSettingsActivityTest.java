/*
 * Drives the settings screen through its list rows under Robolectric. Rows 0 and 1 are checkbox
 * toggles backed by the SettingsPreferences singleton, and rows 2 and 3 open the store page and a
 * share chooser. Each test builds a fresh SettingsActivity, and the shared statics are cleared on
 * both sides of every test by VideoPopupServiceTest.resetPopups.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ralmevia.videoplayer.smartvideoplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupSettingsActivityTest {
    /** Leaves the shared statics and the settings singleton clean for the tests that follow. */
    @After
    public void tearDown() {
        VideoPopupServiceTest.resetPopups();
    }

    @Before
    public void setUp() {
        // Reset before as well as after, so a test never sees a SettingsPreferences instance or
        // popup flags left behind by an earlier test class.
        VideoPopupServiceTest.resetPopups();
    }

    /**
     * Builds a row view from the adapter and clicks it through the ListView, so the activity's
     * item-click listener gets the same position and id that a tap on that row would give.
     */
    static void clickRow(SettingsActivity activity, int row) {
        ListView list = activity.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /**
     * Reads a newly inflated row rather than the one on screen, so a true result means the adapter
     * itself would now draw the box checked.
     */
    private static boolean checked(SettingsActivity activity, int row) {
        ListView list = activity.findViewById(R.id.listview);
        return ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.checkBox1)).isChecked();
    }

    @Test
    public void togglesAreSavedAndShown() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Both toggles start checked on a fresh install.
        assertTrue(checked(activity, 0));
        assertTrue(checked(activity, 1));
        clickRow(activity, 0);
        clickRow(activity, 1);
        assertFalse(checked(activity, 0));
        assertFalse(checked(activity, 1));
        // The clicks must reach the settings singleton and not only the views.
        SettingsPreferences prefs = SettingsPreferences.getInstance(activity);
        assertFalse(prefs.isMultipleViews());
        assertFalse(prefs.isShakeToShuffle());
        // A second click turns shake-to-shuffle back on, which shows that the row toggles and does
        // not only clear.
        clickRow(activity, 1);
        assertTrue(prefs.isShakeToShuffle());
    }

    @Test
    public void rateAndShareOpenTheStorePage() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        String page = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        clickRow(activity, 2);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(page, rate.getDataString());
        clickRow(activity, 3);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the send intent as its EXTRA_INTENT. Its text is the app name, a
        // space, a colon, a newline and the same store link that rate opens.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.app_name) + " :\n" + page, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
