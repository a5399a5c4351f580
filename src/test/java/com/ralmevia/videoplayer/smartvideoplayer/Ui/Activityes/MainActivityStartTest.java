package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.TestVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void startsWithTheVideosOfTheMediaStore() throws Exception {
        TestVideos.add("Movies/", "a.mp4", 5000, 1000);
        TestVideos.add("DCIM/Camera/", "b.mp4", 7000, 2000);
        TestVideos.grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView videos = activity.findViewById(R.id.Image_recyclerview2);
        assertEquals(2, videos.getAdapter().getItemCount());
    }
}
