/*
 * Exercises the launcher's folders tab over videos added by MainActivityTest's helpers. setUp
 * starts MainActivity, switches the pager to page 1, and keeps the folder RecyclerView and the
 * page root that holds the last-play bar and the bottom selection menu. Tests find a folder row by
 * its name, click or long-click it, and check the intents started, dialogs, toasts, files on disk,
 * the media store count and the adapter's selection state.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist;

import static com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.MainActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.MainActivity;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.MainActivityTest;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoListActivity;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The FOLDERS tab of the launcher screen, over MainActivityTest's videos: Movies (beach, alps) and Camera (cat). */
@RunWith(RobolectricTestRunner.class)
public class FoldersTabTest {
    MainActivity activity;
    RecyclerView folders;
    View page;

    @Before
    public void setUp() throws Exception {
        addVideos();
        activity = start();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Idles so that the pager's switch to the folders page lays out the list before it is
        // read.
        idle();
        folders = list(activity, R.id.album_recyclerview);
        // The list's grandparent is the page root, from which the last-play bar and the selection
        // menu are found.
        page = (View) folders.getParent().getParent();
    }

    View folder(String name) {
        // Finds the row whose folder_name text equals name.
        return MainActivityTest.row(folders, R.id.folder_name, name);
    }

    @Test
    public void showsEachFolderWithItsCountAndTapOpensIt() {
        // Two folders, Movies and Camera, each with a row whose count reads in the form "2 Video".
        assertEquals(2, folders.getChildCount());
        assertEquals("2 Video", text(folder("Movies"), R.id.no_video));
        // The adapter position is taken before the click, because the opened screen receives it as
        // group_pos.
        int position = folders.getChildAdapterPosition(folder("Camera"));
        folder("Camera").performClick();
        Intent intent = started(activity, VideoListActivity.class);
        assertEquals("cat.mp4", ((ArrayList<VideoData>) intent.getSerializableExtra("FilesList")).get(0).title);
        assertEquals(String.valueOf(position), intent.getStringExtra("group_pos"));
        // bucket_id1 is the string form of the hash of the folder's relative path.
        assertEquals(String.valueOf("DCIM/Camera/".hashCode()), intent.getStringExtra("bucket_id1"));
    }

    @Test
    public void lastPlayResumesAFolderPlayButNoIndexIntoAllVideos() {
        // The Movies folder's adapter position serves as the group, as a play started from its own
        // screen would save it.
        String movies = String.valueOf(folders.getChildAdapterPosition(folder("Movies")));
        // A VIDEOS-tab play of alps saves its index into all videos (cat, alps, beach) with group "0".
        lastPlay("1", "0");
        // Nothing starts, and the toast is the only result.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No Any Video", ShadowToast.getTextOfLatestToast());
        // A play from the Movies folder screen saves alps' index there (alps, beach).
        lastPlay("0", movies);
        Intent intent = started(activity, VideoPlayActivity.class);
        assertEquals(0, intent.getIntExtra("position", -1));
        assertEquals(movies, intent.getStringExtra("group"));
        assertEquals("lastplay", intent.getStringExtra("type"));
    }

    void lastPlay(String position, String group) {
        // Writes the three last-play keys straight into ConnectPreferences, using paths[2] as the
        // saved path, and then taps the last-play bar.
        activity.getSharedPreferences("ConnectPreferences", 0).edit().putString("LAST_POSITON", position)
                .putString("LAST_GROUP_POSITON", group).putString("LAST_VIDEO_PATH", paths[2]).commit();
        page.findViewById(R.id.lin_last_play).performClick();
    }

    @Test
    public void selectSelectAllAndDetailsOfTheSelectedFolder() {
        // A long press enters selection mode and shows the bottom menu. Select all takes both
        // folders, and a plain click on Camera is expected to leave Movies alone selected, as the
        // details that follow show.
        folder("Movies").performLongClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.lin_bottom_menu).getVisibility());
        assertTrue(MainActivity.isVideoSelected);
        page.findViewById(R.id.menu_allselect).performClick();
        assertEquals(2, AlbumListFragment.albumAdapter.selectedItems.size());
        folder("Camera").performClick();

        // menu_share here opens a details dialog for the selection (location, count, total size),
        // and showing it ends selection mode.
        page.findViewById(R.id.menu_share).performClick();
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(new File(paths[0]).getParent(), text(details, R.id.loc_file));
        assertEquals("2 videos", text(details, R.id.contain_name));
        assertEquals("3.9 KB", text(details, R.id.totalsize_name));
        assertFalse(MainActivity.isVideoSelected);
    }

    @Test
    public void deleteSelectedDeletesTheFoldersVideosAndKeepsTheOtherFolders() {
        // Confirming the delete removes the file at paths[1] and is expected to leave two media
        // store rows and only the Movies folder.
        folder("Camera").performLongClick();
        page.findViewById(R.id.menu_delete).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(paths[1]).exists());
        assertEquals(2, mediaStoreCount());
        assertEquals(1, folders.getAdapter().getItemCount());
        folder("Movies");
    }

    @Test
    public void deleteSelectedThatTheMediaStoreRefusesKeepsTheFolder() {
        // With the media store refusing deletes, the file stays, both folders remain, and a
        // failure toast shows.
        VideosTabTest.refuseMediaStoreDeletes();
        folder("Camera").performLongClick();
        page.findViewById(R.id.menu_delete).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(paths[1]).exists());
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("Delete Failed !!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewTypeSwitchesToTheGrid() {
        // The view-type menu item switches the list to a two-column grid and clears the adapter's
        // list mode.
        shadowOf(activity).clickMenuItem(R.id.action_viewtype);
        idle();
        assertEquals(2, ((GridLayoutManager) folders.getLayoutManager()).getSpanCount());
        assertFalse(AlbumListFragment.albumAdapter.listMode);
    }

    /** The folder's own screen (VideoListAdapter) shares a video as "video/*" and renames its file. */
    @Test
    public void folderScreenRowSharesAsVideoAndRenamesTheFile() {
        folder("Camera").performClick();
        // Robolectric only records the started intent, so the folder's own screen is built from it
        // by hand.
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        View row = list(screen, R.id.Image_recyclerview2).getChildAt(0);
        rowMenu(row, R.id.menu_sre);
        assertEquals("video/*", chooser(screen).getType());

        rowMenu(row, R.id.menu_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.rename_edit)).setText("dog.mp4");
        // Rename replaces the file in place: the old path is gone and dog.mp4 exists in the same
        // directory.
        rename.findViewById(R.id.rename_ok).performClick();
        assertFalse(new File(paths[1]).exists());
        assertTrue(new File(new File(paths[1]).getParent(), "dog.mp4").exists());
    }
}
