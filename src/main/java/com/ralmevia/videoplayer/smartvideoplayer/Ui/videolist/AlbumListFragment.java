/*
 * Shows the video folders in VideoState.mediaItems as a RecyclerView driven by a static
 * AlbumListAdapter, with a bottom menu that acts on the folders selected in that adapter.
 * Select-all toggles every folder on or off. Delete removes the MediaStore rows of each selected
 * folder's videos and then rebuilds the adapter from the shrunken shared list. The share button
 * opens a details dialog with the count and total size of the selected videos, and
 * updateBottomMenu keeps the bottom menu, the floating button row and MainActivity.isVideoSelected
 * in step with the selection. The options menu switches between list and grid or shows a timed
 * loader, and a last-play row replays the saved video only if the saved group and position still
 * point to it.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmevia.videoplayer.smartvideoplayer.AppController;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.AdConfig;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.VideoState;
import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.MainActivity;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.adapter.AlbumListAdapter;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoBucket;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;
import com.ralmevia.videoplayer.smartvideoplayer.util.AdsManager;
import com.ralmevia.videoplayer.smartvideoplayer.util.TimeFormat;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

public final class AlbumListFragment extends Fragment {


    /**
     * Static, and replaced on every onCreateView; the button listeners read it at click time, not
     * when they are set up.
     */
    public static AlbumListAdapter albumAdapter;
    public static Animation refreshAnimation;
    Boolean adsEnabled = false;
    private AlbumListFragment self;
    Context context;
    Integer color;
    private TimeFormat timeFormat;
    private RecyclerView recyclerView;
    private LinearLayout noMediaLayout;
    private boolean loaded;
    private ProgressBar progressBar;
    LinearLayout bottomMenu;
    ImageButton selectAllButton;
    ImageButton deleteButton;
    ImageButton shareButton;
    LinearLayout lastPlayLayout;
    LinearLayout fabButtonLayout;
    LinearLayout videoCutterLayout;
    AVLoadingIndicatorView loader;
    ImageView lastPlayImage;
    RelativeLayout toolbarBottom;
    SharedPreferences.Editor prefsEditor;
    AdConfig adConfig;
    SharedPreferences prefs;

    // More saturated, darker variant of the colour as "#AARRGGBB"
    private static String toHexColor(int inputColor) {

        float[] hsv = new float[3];

        Color.colorToHSV(inputColor, hsv);

        // Example: a colour at HSV (200, 0.5, 0.8) becomes (200, 0.6, 0.7) before it is converted
        // back.
        hsv[1] += 0.1F;

        hsv[2] -= 0.1F;

        // %08X prints all eight hex digits, alpha included, so Color.parseColor can read the
        // result back as #AARRGGBB.
        return String.format("#%08X", (0xFFFFFFFF & Color.HSVToColor(hsv)));

    }

    public static AlbumListFragment newInstance(String title) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle b = new Bundle();
        // The title is stored under the text of the R.string.title resource, so a reader must look
        // it up with that same string.
        b.putString(AppController.getInstance().getString(R.string.title), title);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album_list, container, false);


        loaded = true;
        setHasOptionsMenu(true);
        context = getActivity();
        adConfig = new AdConfig(getActivity());
        adsEnabled = adConfig.isAdsEnabled();
        self = this;
        timeFormat = new TimeFormat(getActivity());
        // The theme colour comes from the "colorPicker" preferences file and falls back to
        // colorPrimary when no "color" key has been saved.
        prefs = context.getSharedPreferences("colorPicker", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        color = prefs.getInt("color", getResources().getColor(R.color.colorPrimary));
        bottomMenu = rootView.findViewById(R.id.lin_bottom_menu);
        progressBar = rootView.findViewById(R.id.images_loader);
        noMediaLayout = rootView.findViewById(R.id.noMediaLayout);
        fabButtonLayout = rootView.findViewById(R.id.lin_fab_button);
        lastPlayLayout = rootView.findViewById(R.id.lin_last_play);
        videoCutterLayout = rootView.findViewById(R.id.lin_video_cutter);
        loader = rootView.findViewById(R.id.avi_loader);
        toolbarBottom = rootView.findViewById(R.id.toolbar_bottom);
        lastPlayImage = rootView.findViewById(R.id.last_img_play);
        if (color == null) {
            toolbarBottom.setBackgroundColor(R.color.colorPrimary);
            loader.setIndicatorColor(R.color.colorPrimary);
            lastPlayImage.setColorFilter(R.color.colorPrimary);
        } else {
            // The toolbar gets the saved colour unchanged, while the loader and the last-play icon
            // get the darker, more saturated variant from toHexColor.
            toolbarBottom.setBackgroundColor(color);
            loader.setIndicatorColor(Color.parseColor(toHexColor(color)));
            lastPlayImage.setColorFilter(Color.parseColor(toHexColor(color)), PorterDuff.Mode.SRC_IN);
        }


        shareButton = rootView.findViewById(R.id.menu_share);
        selectAllButton = rootView.findViewById(R.id.menu_allselect);
        deleteButton = rootView.findViewById(R.id.menu_delete);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // When every folder is already selected, the button clears the selection instead,
                // so repeated presses toggle between all and none.
                if (albumAdapter.selectedItems.size() == VideoState.mediaItems.size()) {
                    System.out.println("SSSSSSSS===ALF===111====>>>>");
                    albumAdapter.clearSelection();
                } else {
                    // Each folder index is marked in turn, and after each mark the bottom menu is
                    // shown if it was hidden and the adapter reports a non-empty selection.
                    for (int i = 0; i < VideoState.mediaItems.size(); i++) {
                        System.out.println("SSSSSSSS===ALF===222====>>>>");
                        albumAdapter.setItemSelected(i, true);
                        boolean isItemsSelected = false;
                        if (albumAdapter.selectedItems.size() > 0) {

                            System.out.println("SSSSSSSS===ALF===333====>>>>");
                            isItemsSelected = true;
                        } else {
                            System.out.println("SSSSSSSS===ALF===444====>>>>");
                            isItemsSelected = false;
                        }

                        if (isItemsSelected && bottomMenu.getVisibility() == View.GONE) {

                            System.out.println("SSSSSSSS===ALF===555====>>>>");
                            bottomMenu.setVisibility(View.VISIBLE);
                        } else if (!isItemsSelected && bottomMenu.getVisibility() == View.VISIBLE) {
                            System.out.println("SSSSSSSS===ALF===666====>>>>");
                            bottomMenu.setVisibility(View.GONE);
                        }

                        if (bottomMenu.getVisibility() == View.VISIBLE) {
                            System.out.println("SSSSSSSS===ALF===777====>>>>");

                        }
                    }
                }

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle(" Delete ");
                alert.setMessage("Are you sure?");
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The shared selection flag is reset first, since the selection is
                        // discarded once the deletion finishes.
                        MainActivity.isVideoSelected = false;
                        System.out.println(">>>>>>====AAAAA===1===>>>>>");
                        SparseBooleanArray selectedItems = albumAdapter.selectedItems;
                        // Holds the keys of the selected entries, which are folder indexes into
                        // mediaItems as they stood at the click.
                        int[] data = new int[selectedItems.size()];
                        StringBuilder str = new StringBuilder();
                        for (int i2 = 0; i2 < selectedItems.size(); i2++) {
                            if (selectedItems.valueAt(i2)) {
                                System.out.println(">>>>>>====AAAAA===2===>>>>>");
                                data[i2] = selectedItems.keyAt(i2);
                                str.append(selectedItems.keyAt(i2)).append(":");
                            }
                        }
                        // The copy is taken before anything is removed, so the indexes in data
                        // keep pointing at the original folders. Removing buckets by object from
                        // VideoState.mediaItems shifts the positions in the live list but not in
                        // this copy. Example: with folders 0 and 2 selected, copy positions 0 and
                        // 2 are removed, not the third folder of the shrunken list.
                        ArrayList<VideoBucket> bucketsCopy = new ArrayList<VideoBucket>();
                        bucketsCopy.addAll(VideoState.mediaItems);
                        int length = data.length;
                        for (int ii = 0; ii < length; ii++) {
                            System.out.println(">>>>>>====AAAAA===3===>>>>>");
                            boolean failed = false;
                            // Walks every video of the folder at that original index in the copy.
                            for (int j = 0; j < bucketsCopy.get(data[ii]).videos.size(); j++) {
                                // A failure on one file is caught, so the remaining files and
                                // buckets are still processed; the bucket of that file stays.
                                try {
                                    System.out.println(">>>>>>====AAAAA===4===>>>>>");


                                    File f = new File(bucketsCopy.get(data[ii]).videos.get(j).path);
                                    if (f.exists() && f.isFile()) {

                                        System.out.println(">>>>>>====AAAAA===5===>>>>>");
                                        Random rand = new Random();
                                        // x is 0, 1 or 2, so an interstitial is tried for about
                                        // two of every three existing files.
                                        int x = rand.nextInt(3);
                                        if (x != 1) {
                                            AdsManager.showInterstitialAd(getActivity());
                                        }

                                        String location = f.getAbsolutePath();
                                        File fileToDelete = new File(location);
                                        ContentResolver contentResolver = AppController.getInstance().getApplicationContext().getContentResolver();

                                        String canonicalPath;
                                        try {
                                            // getCanonicalPath resolves links and can throw; if it
                                            // does, the absolute path is used instead.
                                            canonicalPath = fileToDelete.getCanonicalPath();
                                        } catch (Exception e) {
                                            canonicalPath = fileToDelete.getAbsolutePath();
                                        }

                                        // Remove the media store entry, falling back to the absolute path
                                        final Uri uri = MediaStore.Files.getContentUri("external");

                                        final int result = contentResolver.delete(uri,
                                                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});

                                        // A second delete with the absolute path is tried only
                                        // when no row matched the canonical path and the two paths
                                        // differ.
                                        if (result == 0) {
                                            final String absolutePath = fileToDelete.getAbsolutePath();
                                            if (!absolutePath.equals(canonicalPath)) {
                                                contentResolver.delete(uri,
                                                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                                            }
                                        }
                                        Toast.makeText(getActivity(), "Delete Successfully !!!", Toast.LENGTH_SHORT).show();


                                    } else {
                                        // A missing or non-regular file only shows a toast and
                                        // does not set failed, so its folder can still be removed
                                        // from the list.
                                        Toast.makeText(context, "not exits " , Toast.LENGTH_SHORT).show();

                                    }
                                } catch (Exception e) {

                                    String s = "onClick: errror " + e;
                                    failed = true;
                                    Toast.makeText(getActivity(), "Delete Failed !!!", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // The bucket is removed by object from the shared list only after all
                            // of its files have been deleted.
                            if (!failed) VideoState.mediaItems.remove(bucketsCopy.get(data[ii]));
                        }

                        // The adapter gets a fresh list of the remaining folders and an empty
                        // selection, so old indexes are dropped before it redraws.
                        AlbumListAdapter albumListAdapter = albumAdapter;
                        ArrayList<VideoBucket> newItems = VideoState.mediaItems;
                        albumListAdapter.buckets = new ArrayList<>();
                        albumListAdapter.selectedItems = new SparseBooleanArray();
                        albumListAdapter.buckets.addAll(newItems);
                        albumListAdapter.notifyDataSetChanged();
                        bottomMenu.setVisibility(View.GONE);
                        if (VideoState.mediaItems.size() > 0) {
                            System.out.println(">>>>>>====AAAAA===6===>>>>>");

                            albumAdapter.clearSelection();
                        }
                    }
                });

                // No closes the dialog without touching the selection or any files.
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        //close dialog
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }

        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                long totalSize = 0;
                int totalCount = 0;
                String folderName = null;
                String parentPath = null;
                // The button opens a details dialog for the selected folders, summing their video
                // counts and file sizes.
                SparseBooleanArray selectedItems = albumAdapter.selectedItems;
                int[] data = new int[selectedItems.size()];
                ArrayList<VideoBucket> vd = new ArrayList<VideoBucket>();
                StringBuilder str = new StringBuilder();
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (selectedItems.valueAt(i)) {
                        data[i] = selectedItems.keyAt(i);
                        str.append(selectedItems.keyAt(i)).append(":");
                        vd.add(VideoState.mediaItems.get(i));
                    }
                }
                // Totals are summed over every selected folder. The title and bucketName are
                // overwritten on each pass, and SparseBooleanArray keys come in ascending order,
                // so the dialog shows those of the selected folder with the highest index.
                for (int i = 0; i < data.length; i++) {

                    for (int j = 0; j < VideoState.mediaItems.get(data[i]).videos.size(); j++) {
                        // Each video's size is a decimal string read with Long.parseLong; a
                        // non-numeric string throws NumberFormatException, and nothing in this
                        // listener catches it.
                        totalSize += Long.parseLong(VideoState.mediaItems.get(data[i]).videos.get(j).size);
                    }

                    totalCount += VideoState.mediaItems.get(data[i]).videos.size();
                    parentPath = VideoState.mediaItems.get(data[i]).title;
                    folderName = VideoState.mediaItems.get(data[i]).bucketName;

                }

                // The dialog uses the dialog_folder_details custom view, whose three text views
                // are filled after build and before show.
                MaterialDialog dialog = new MaterialDialog.Builder(context)

                        .title(folderName)
                        .customView(R.layout.dialog_folder_details, false)

                        .positiveText("Ok")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                            }
                        })
                        .build();
                dialog.getActionButton(DialogAction.POSITIVE);

                TextView locat = (TextView) dialog.findViewById(R.id.loc_file);
                TextView name = (TextView) dialog.findViewById(R.id.contain_name);
                TextView size = (TextView) dialog.findViewById(R.id.totalsize_name);
                DecimalFormat formatter = new DecimalFormat("###,###,###");
                String yourFormattedString = formatter.format(totalSize);


                locat.setText(parentPath);
                name.setText(String.valueOf(totalCount) + " videos");
                size.setText(formatSize(totalSize));
                dialog.show();


                // The selection is cleared once the dialog is showing, and updateBottomMenu then
                // hides the bottom menu and shows the floating button row again.
                albumAdapter.clearSelection();
                updateBottomMenu();


            }
        });

        recyclerView = rootView.findViewById(R.id.album_recyclerview);

        // The fixed size and a cache of 20 item views let scrolling reuse bound rows instead of
        // rebinding them.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // create an Object for Adapter
        albumAdapter = new AlbumListAdapter(this, context, VideoState.mediaItems);

        // set the adapter object to the Recyclerview
        recyclerView.setAdapter(albumAdapter);
        // The list starts as a one-column grid; the view-type menu then switches between a linear
        // list and a two-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));


        lastPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!PrefsHelper.getStringDefault0(context, "LAST_POSITON").isEmpty() || !PrefsHelper.getStringDefault0(context, "LAST_GROUP_POSITON").isEmpty()) {
                    // The player plays that position of that group's list: it must still be the
                    // last played video, which a play from the VIDEOS tab's whole list is not.
                    String group = PrefsHelper.getStringDefault0(context, "LAST_GROUP_POSITON");
                    // LAST_POSITON must hold a decimal integer here, or Integer.valueOf throws.
                    int position = Integer.valueOf(PrefsHelper.getStringDefault0(context, "LAST_POSITON"));
                    // Example: group "2" with five folders picks folder 2's videos. A non-numeric
                    // group, or one of 5 or more, gives an empty list, so the check below shows
                    // the toast.
                    ArrayList<VideoData> videos = group.matches("\\d+") && Integer.parseInt(group) < VideoState.mediaItems.size() ? VideoState.mediaItems.get(Integer.parseInt(group)).videos : new ArrayList<VideoData>();
                    if (position >= videos.size() || !videos.get(position).path.equals(PrefsHelper.getStringDefault0(context, "LAST_VIDEO_PATH"))) {
                        Toast.makeText(context, "No Any Video", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The saved position (int), the group (String) and the type "lastplay" are the
                    // extras passed to VideoPlayActivity.
                    Intent rsintent = new Intent(context, VideoPlayActivity.class);
                    rsintent.putExtra("position", position);
                    rsintent.putExtra("group", group);
                    rsintent.putExtra("type", "lastplay");
                    startActivity(rsintent);
                }
            }
        });


        refreshAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_animation);
        setHasOptionsMenu(true);
        return rootView;
    }


    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
         /* Clear all the previous menu items of this fragment */
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_album_list_settings, menu);
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // respond to menu item selection
        switch (item.getItemId()) {

            case R.id.action_viewtype:
                if (albumAdapter != null) {
                    // XOR with true flips listMode; the layout manager is swapped to match and the
                    // adapter redraws every item.
                    albumAdapter.listMode ^= true;
                    recyclerView.setLayoutManager(albumAdapter.listMode ? new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), 2));
                    albumAdapter.notifyDataSetChanged();
                    Random rand = new Random();
                    // Here an interstitial is tried only when x is 1, about one time in three.
                    int x = rand.nextInt(3);
                    if (x == 1) {
                        AdsManager.showInterstitialAd(getActivity());
                    }
                    Toast.makeText(getActivity(), "Change view type Successfully", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.refresh:

                // Refresh only shows the loader for 10000 ms and then redraws from the current
                // mediaItems; nothing in this class reloads the data.
                loader.setVisibility(View.VISIBLE);
                Toast.makeText(context, "Wait Few Minutes In All Data Refresh", Toast.LENGTH_LONG).show();
                // The Handler is created on the UI thread that delivers menu clicks, so the
                // Runnable also runs there and may touch views.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        loader.setVisibility(View.GONE);
                        albumAdapter.notifyDataSetChanged();
                    }
                }, 10000);

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns a byte count into a size text in binary steps of 1024.
     */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "0";
        }

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the whole number of 1024 steps. For 1536, log10(1536)/log10(1024) is
        // about 1.06, so it is 1 and the result is 1536/1024 = "1.5 KB". Zero or negative sizes
        // return "0" before the logarithm is taken.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        double avg = size / Math.pow(1024, digitGroups);
        // Keeps at most one decimal place and groups thousands; 1048576 gives "1 MB".
        DecimalFormat formatter = new DecimalFormat("#,##0.#");
        return formatter.format(avg) + " " + units[digitGroups];
    }


    @Override
    public final void onResume() {
        super.onResume();
    }


    @Override
    public final void onPause() {
        super.onPause();
    }


    /**
     * Runs after the selection changes. Any selected folder shows the bottom menu and hides the
     * floating button row, and the static MainActivity.isVideoSelected records which of the two
     * states applies.
     */
    public final void updateBottomMenu() {
        if (albumAdapter.selectedItems.size() > 0) {
            MainActivity.isVideoSelected = true;
            System.out.println("CCCCC======BottomMenuHandlar====Album===1111==>>>>>");
            bottomMenu.setVisibility(View.VISIBLE);
            fabButtonLayout.setVisibility(View.GONE);

        } else {
            MainActivity.isVideoSelected = false;
            System.out.println("CCCCC======BottomMenuHandlar====Album===22222==>>>>>");
            bottomMenu.setVisibility(View.GONE);
            fabButtonLayout.setVisibility(View.VISIBLE);

        }
    }

}
