/*
 * Shows the videos of one media folder, received as a serialized list in the launching intent, in
 * a RecyclerView through VideoListAdapter. The list can switch between list and grid, be sorted,
 * and have the fields it displays chosen through dialogs. Chosen settings are stored in
 * preferences that the adapter and ApplySelectionTask read back. Multi-selection lives in the
 * adapter's selectedItems; updateBottomMenu reads it to switch between the delete/share bar and
 * the last-play bar. Deleting items, or a message 21 posted to the static callbackHandler, reloads
 * the folder by bucketId and replaces the static listAdapter. The toolbar, loader and bars are
 * tinted from a colour saved under "colorPicker".
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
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
import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.AdConfig;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.RateDialogHelper;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.VideoState;
import com.ralmevia.videoplayer.smartvideoplayer.Services.GetFileList;
import com.ralmevia.videoplayer.smartvideoplayer.Services.MediaScanService;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.BaseActivity;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.adapter.VideoListAdapter;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;
import com.ralmevia.videoplayer.smartvideoplayer.util.AdsManager;
import com.ralmevia.videoplayer.smartvideoplayer.util.Logger;
import com.ralmevia.videoplayer.smartvideoplayer.widgets.ClearableAutoCompleteTextView;
import com.ralmevia.videoplayer.smartvideoplayer.widgets.CustomTextView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

public class VideoListActivity extends BaseActivity {
    /**
     * Replaced with a new instance whenever the list is reloaded, after a delete or a message 21,
     * so any holder of an old reference sees a stale adapter.
     */
    public static VideoListAdapter listAdapter;
    public CustomTextView titleText, locationText;
    public ClearableAutoCompleteTextView searchBox;
    public ImageView searchIcon;
    AdConfig purchaseStatus;
    Context context;
    ImageView giftIcon, lastPlayImage;
    RecyclerView recyclerView;
    ImageButton selectAllButton, deleteButton, shareButton;
    SharedPreferences colorPrefs;
    SharedPreferences.Editor colorPrefsEditor;
    /**
     * Set only by ApplySelectionTask and reset to false each time the Fields dialog is opened. A
     * field's flag therefore records whether it was chosen in the latest run, and unchosen fields
     * get their sentinel value written.
     */
    boolean thumbnailChecked, lengthChecked, extensionChecked, resolutionChecked, locationChecked;
    boolean sizeChecked = false;
    RelativeLayout bottomToolbar;
    LinearLayout lastPlayLayout;
    AVLoadingIndicatorView loader;
    /**
     * Folder id handed to GetFileList.getFiles when the list is reloaded; empty until the intent
     * extras supply it.
     */
    String bucketId = "";
    ArrayList<VideoData> files = new ArrayList<>();
    /**
     * Group position as a string, parsed to an int for each new VideoListAdapter; the delete flow
     * sets it to "" to mark that every item was removed.
     */
    String groupPos = "0";
    Boolean isPurchased = false;
    public static Handler callbackHandler;
    Integer savedColor;
    private Toolbar toolbar;
    private ProgressBar imagesLoader;
    private LinearLayout noMediaLayout;

    /**
     * Shifts the colour in HSV space, raising saturation by 0.1 and lowering brightness by 0.1.
     * For example, saturation 0.5 and value 0.8 become 0.6 and 0.7. The result is returned as an
     * eight-digit "#AARRGGBB" string, which Color.parseColor accepts. HSVToColor without an alpha
     * argument yields an opaque colour, so the string starts with "#FF".
     */
    private static String darkerColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = hsv[1] + 0.1f;
        hsv[2] = hsv[2] - 0.1f;
        String hexColor = String.format(
                "#%08X",
                Color.HSVToColor(hsv));

        return hexColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_activity);
        context = getApplicationContext();
        Logger.log("activity==" + "video list");

        // The saved theme colour drives the toolbar, system bars, loader, bottom bar and last-play
        // icon; without a saved value the primary colour resource is the default.
        colorPrefs = getSharedPreferences("colorPicker", Context.MODE_PRIVATE);
        colorPrefsEditor = colorPrefs.edit();
        savedColor = colorPrefs.getInt("color", getResources().getColor(R.color.colorPrimary));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (savedColor == null) {
            toolbar.setBackgroundColor(R.color.colorPrimary);
        } else {
            toolbar.setBackgroundColor(savedColor);
            // Window navigation and status bar colours can be set only from API 21, so older
            // devices keep their default bars.
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(Color.parseColor(darkerColor(savedColor)));
                getWindow().setStatusBarColor(Color.parseColor(darkerColor(savedColor)));
            }
        }

        Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            // The overflow icon is wrapped and mutated before tinting, so the white tint stays on
            // this toolbar's copy rather than on the shared drawable.
            overflowIcon = android.support.v4.graphics.drawable.DrawableCompat.wrap(overflowIcon);
            android.support.v4.graphics.drawable.DrawableCompat.setTint(overflowIcon.mutate(), getResources().getColor(R.color.white));
            toolbar.setOverflowIcon(overflowIcon);
        }

        titleText = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        giftIcon = (ImageView) toolbar.findViewById(R.id.iv_gift);
        giftIcon.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        searchIcon = (ImageView) toolbar.findViewById(R.id.search_icon);
        searchBox = (ClearableAutoCompleteTextView) toolbar.findViewById(R.id.search_box);
        // The search controls in the shared toolbar layout are hidden on this screen, as is the
        // gift icon above.
        searchIcon.setVisibility(View.GONE);
        searchBox.setVisibility(View.GONE);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar()
                .setDisplayShowHomeEnabled(true);
        getSupportActionBar()
                .setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loader = (AVLoadingIndicatorView) findViewById(R.id.avi_loader);
        if (savedColor == null) {
            loader.setIndicatorColor(R.color.colorPrimary);
        } else {
            loader.setIndicatorColor(Color.parseColor(darkerColor(savedColor)));
        }

        locationText = (CustomTextView) findViewById(R.id.location);
        lastPlayLayout = (LinearLayout) findViewById(R.id.lin_last_play);
        imagesLoader = (ProgressBar) findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) findViewById(R.id.noMediaLayout);

        recyclerView = (RecyclerView) findViewById(R.id.Image_recyclerview2);
        lastPlayImage = (ImageView) findViewById(R.id.last_img_play);
        recyclerView.setVisibility(View.GONE);
        bottomToolbar = (RelativeLayout) findViewById(R.id.toolbar_bottom);
        // Both the list and the selection bar start hidden; the list appears only when the intent
        // carries at least one file, and the bar only when items are selected.
        bottomToolbar.setVisibility(View.GONE);

        if (savedColor == null) {
            bottomToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            lastPlayImage.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
        } else {
            bottomToolbar.setBackgroundColor(Color.parseColor(darkerColor(savedColor)));
            lastPlayImage.setColorFilter(Color.parseColor(darkerColor(savedColor)), PorterDuff.Mode.SRC_IN);
        }

        selectAllButton = (ImageButton) findViewById(R.id.menu_allselect);
        deleteButton = (ImageButton) findViewById(R.id.menu_delete);
        shareButton = (ImageButton) findViewById(R.id.menu_share);

        purchaseStatus = new AdConfig(getApplicationContext());
        isPurchased = purchaseStatus.isAdFree();

        // Reads the file list, group position and bucket id from the launch extras. Any exception
        // is swallowed, leaving the defaults of an empty list, "0" and "".
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                files = new ArrayList<>();
                ArrayList<VideoData> finalVideoFilesList = new ArrayList<>();
                files = (ArrayList<VideoData>) extras.getSerializable("FilesList");
                groupPos = extras.getString("group_pos");
                bucketId = extras.getString("bucket_id1");
            }
        } catch (Exception ex) {
        }

        StringBuilder sb = new StringBuilder();
        sb.append("lin_video_cutter: ").append(files.size()).append(" ?? ").append(groupPos);

        // The adapter is built even for an empty list, because later code such as
        // updateBottomMenu, onBackPressed and the button handlers dereferences listAdapter
        // unconditionally.
        listAdapter = new VideoListAdapter(this, context, files, Integer.valueOf(groupPos));
        if (files != null && files.size() > 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            recyclerView.setAdapter(listAdapter);
            recyclerView.setVisibility(View.VISIBLE);

            // The location label shows the parent directory of the first file. It is visible only
            // when the stored "location" value is 4, which ApplySelectionTask writes when field
            // index 4 is chosen; otherwise it writes 50.
            locationText.setText(new File(files.get(0).path).getParent().toString());
            if (PrefsHelper.getIntDefault50(context, "location") == 4) {
                locationText.setVisibility(View.VISIBLE);
            } else {
                locationText.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(getApplicationContext(), "No any data", Toast.LENGTH_SHORT).show();
        }

        // Opens the player at position 0 of the current group with type "lastplay". It uses
        // request code 200 so that onActivityResult can offer the rating prompt when playback
        // returns RESULT_OK. Nothing happens on an empty list.
        lastPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                sb.append("onBindViewHolder: ").append(files.size());
                if (files.size() <= 0) {
                    return;
                }


                // The string stored under the first file's bucketName is compared with that file's
                // title; both outcomes launch the same intent.
                String lastTitle = PrefsHelper.getStringDefault0(context, files.get(0).bucketName);
                if (lastTitle.equals(files.get(0).title)) {
                    Intent playIntent = new Intent(context, VideoPlayActivity.class);
                    playIntent.putExtra("position", 0); //pos
                    playIntent.putExtra("group", groupPos); //group
                    playIntent.putExtra("type", "lastplay");

                    startActivityForResult(playIntent, 200);
                } else {
                    Intent playIntent = new Intent(context, VideoPlayActivity.class);
                    playIntent.putExtra("position", 0); //pos
                    playIntent.putExtra("group", groupPos); //group
                    playIntent.putExtra("type", "lastplay");
                    startActivityForResult(playIntent, 200);

                }


            }
        });

        // Toggles select-all. If the selected count already equals the file count, the whole
        // selection is cleared. Otherwise each index is marked selected in turn, and after each
        // call the bar is shown and the title is refreshed from the adapter's selectedItems size.
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listAdapter.selectedItems.size() == files.size()) {
                    System.out.println("SSSSSSSS===VLA===111====>>>>");
                    listAdapter.clearSelection();
                } else {
                    // With three files and one already selected, the loop marks indexes 0, 1 and 2
                    // and leaves the bar visible, with the title set from the final selectedItems
                    // size.
                    for (int i = 0; i < files.size(); i++) {
                        System.out.println("SSSSSSSS===VLA===222====>>>>");

                        listAdapter.setItemSelected(i, true);
                        boolean hasCheckedItems = listAdapter.selectedItems.size() > 0;
                        if (hasCheckedItems) {
                            System.out.println("SSSSSSSS===VLA===333====>>>>");
                        } else {
                            System.out.println("SSSSSSSS===VLA===444====>>>>");
                            hasCheckedItems = false;
                        }
                        if (hasCheckedItems && bottomToolbar.getVisibility() == View.GONE) {
                            System.out.println("SSSSSSSS===VLA===555====>>>>");
                            System.out.println("CCCCCC======hasCheckedItems=====>>>>>");
                            bottomToolbar.setVisibility(View.VISIBLE);
                        } else if (!hasCheckedItems && bottomToolbar.getVisibility() == View.VISIBLE) {
                            System.out.println("CCCCCC======!hasCheckedItems=====>>>>>");
                            System.out.println("SSSSSSSS===VLA===666====>>>>");
                            bottomToolbar.setVisibility(View.GONE);
                        }
                        if (bottomToolbar.getVisibility() == View.VISIBLE) {
                            System.out.println("CCCCCC======VideoListActivity.this.=====>>>>>");
                            System.out.println("SSSSSSSS===VLA===777====>>>>");;
                            titleText.setText(String.valueOf(listAdapter.selectedItems.size()) + " selected");
                        }
                    }
                }
            }
        });

        // Asks for confirmation before removing the selected videos. Cancelling with "No" only
        // closes the dialog and leaves the selection as it was.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoListActivity.this);
                builder.setTitle(" Delete ");
                builder.setMessage("Are you sure?");
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Collects the selected positions from the SparseBooleanArray,
                                // keeping only keys whose value is true. It also keeps their
                                // VideoData in vdolist so the title can fall back to the first
                                // deleted item's bucketName.
                                SparseBooleanArray position = listAdapter.selectedItems;
                                int[] positionToremove = new int[position.size()];
                                ArrayList<VideoData> vdolist = new ArrayList<>();

                                StringBuilder sb = new StringBuilder();
                                for (int j = 0; j < position.size(); j++) {
                                    if (position.valueAt(j)) {
                                        positionToremove[j] = position.keyAt(j);
                                        sb.append(position.keyAt(j)).append(":");
                                        vdolist.add(files.get(positionToremove[j]));
                                        String path = files.get(positionToremove[j]).path;
                                    }
                                }

                                // If every entry was selected, groupPos is cleared, which later
                                // tells the empty-list branch to close the activity.
                                if (position.size() == files.size()) {
                                    groupPos = "";
                                }
                                // Each position is handled in its own try block, so an exception
                                // for one item does not stop the rest from being processed; only
                                // paths that exist as regular files are touched.
                                for (int i = 0; i < positionToremove.length; i++) {
                                    try {
                                        File fdelete = new File(files.get(positionToremove[i]).path);
                                        if (fdelete.exists() && fdelete.isFile()) {
                                            String path = files.get(positionToremove[i]).path;
                                            File file = new File(path);
                                            ContentResolver contentResolver = AppController.getInstance().getApplicationContext().getContentResolver();
                                            String canonicalPath;
                                            try {
                                                // getCanonicalPath can throw IOException while
                                                // resolving links, so the absolute path is used
                                                // instead.
                                                canonicalPath = file.getCanonicalPath();
                                            } catch (Exception e) {
                                                canonicalPath = file.getAbsolutePath();
                                            }
                                            // Remove the media store entry; retry with the absolute path if the canonical one matched nothing
                                            final Uri uri = MediaStore.Files.getContentUri("external");
                                            final int result = contentResolver.delete(uri,
                                                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
                                            if (result == 0) {
                                                final String absolutePath = file.getAbsolutePath();
                                                if (!absolutePath.equals(canonicalPath)) {
                                                    contentResolver.delete(uri,
                                                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                                                }
                                            }
                                            listAdapter.notifyDataSetChanged();
                                        }

                                    } catch (Exception e) {
                                    }


                                }


                                // After the deletions the folder is queried again by bucketId
                                // rather than pruned in memory, and a new adapter is set because
                                // the old one was built around the previous list.
                                files = new ArrayList<>();
                                files.addAll(GetFileList.getFiles(getApplicationContext(), bucketId));

                                // groupPos is "" when everything was deleted, so parseInt throws
                                // and the position stays 0.
                                int posToopen = 0;
                                try {
                                    posToopen = Integer.parseInt(groupPos);
                                } catch (Exception dd) {
                                }
                                listAdapter = new VideoListAdapter(VideoListActivity.this, context, files, posToopen);
                                recyclerView.setAdapter(listAdapter);

                                listAdapter.notifyDataSetChanged();
                                bottomToolbar.setVisibility(View.GONE);


                                // If files remain, the selection is cleared. If the folder is now
                                // empty, the fragment back stack is popped. The activity finishes
                                // when groupPos was cleared; otherwise the title falls back to the
                                // deleted items' bucketName.
                                if (files.size() > 0) {
                                    listAdapter.clearSelection();
                                } else {
                                    getFragmentManager().popBackStack();
                                    if (groupPos == "") {
                                        finish();
                                    } else {
                                        if (groupPos != null) {
                                            titleText.setText(vdolist.get(0).bucketName);
                                        }
                                    }
                                }


                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });

                Dialog alertDialog = builder.create();

                alertDialog.show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparseBooleanArray position = listAdapter.selectedItems;
                int[] positionToremove = new int[position.size()];
                ArrayList<VideoData> vdolist = new ArrayList<>();

                StringBuilder sb = new StringBuilder();

                for (int j = 0; j < position.size(); j++) {
                    if (position.valueAt(j)) {
                        positionToremove[j] = position.keyAt(j);
                        sb.append(position.keyAt(j)).append(":");
                        vdolist.add(files.get(j));
                    }
                }
                Intent share = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                share.setType("video/*");
                ArrayList<Uri> uris = new ArrayList<Uri>();

                // Each selected path becomes a file-scheme Uri from Uri.fromFile. The growing list
                // is re-put under EXTRA_STREAM on every pass, so the intent ends up holding all of
                // them.
                for (int i = 0; i < positionToremove.length; i++) {
                    String path = files.get(positionToremove[i]).path;
                    File file = new File(path);
                    Uri uri = Uri.fromFile(file);
                    uris.add(uri);
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append(uri);
                    share.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
                }

                startActivity(Intent.createChooser(share, "share Video!"));
                listAdapter.clearSelection();
                updateBottomMenu();
            }
        });

        // Needs listAdapter set; the title falls back to the first file's bucketName.
        updateBottomMenu();

        // Replaced on every onCreate, so only the newest instance receives posts. Message 21
        // appends the delivered items to VideoState.mediaItems and reloads the current list from
        // the bucket. It then rebuilds the adapter. Returning false lets the Handler's own
        // handleMessage run as well.
        callbackHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {
                // message 21 carries a newly loaded media list
                if (message.what == 21) {
                    try {
                        Collection vlist = (Collection) message.obj;
                        VideoState.mediaItems.addAll(vlist);

                        updateBottomMenu();

                        // The reloaded bucket replaces the current list, so no entry shows twice.
                        files = GetFileList.getFiles(getApplicationContext(), bucketId);

                        // Integer.valueOf throws if groupPos is empty or not numeric; the catch
                        // then leaves the previously attached adapter in place.
                        listAdapter = new VideoListAdapter(VideoListActivity.this, context, files, Integer.valueOf(groupPos));
                        recyclerView.setAdapter(listAdapter);
                        listAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                    }
                }
                return false;
            }
        });

        // The view lookup result is not kept, so this branch has no visible effect here.
        if (showsNativeAds()) {
            findViewById(R.id.native_ads);
        }

        // nextInt(3) returns 0, 1 or 2, so an interstitial is requested on roughly one creation in
        // three.
        int showAd = new Random().nextInt(3);
        if (showAd == 0) {
            AdsManager.showInterstitialAd(VideoListActivity.this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from being added twice if the menu is rebuilt on this same
        // Menu object.
        menu.clear();

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_filie_list_settings, menu);
        menu.setGroupVisible(R.id.my_move, true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Handles every toolbar and menu action. Each branch still falls through to the superclass
     * call at the end, whose return value is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.sort_by) {
            // The single-choice dialog preselects the stored sort index. Choosing an entry saves
            // it, sorts the files list in place through sortFiles, re-attaches the adapter and
            // refreshes it. nextInt(2) makes an interstitial request about half the time.
            new MaterialDialog.Builder(VideoListActivity.this)
                    .title("Sort by")
                    .items(R.array.sort_by)
                    .itemsCallbackSingleChoice(PrefsHelper.getInt(context, "selected_index"), new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            PrefsHelper.saveInt(context, "selected_index", which);
                            sortFiles(files);
                            recyclerView.setAdapter(listAdapter);
                            listAdapter.notifyDataSetChanged();

                            int showAd = new Random().nextInt(2);
                            if (showAd == 0) {
                                AdsManager.showInterstitialAd(VideoListActivity.this);
                            }
                            return true;
                        }
                    })
                    .show();
        } else if (id == R.id.fields) {
            // The six flags are reset here so that ApplySelectionTask, which only ever sets them
            // to true, starts each run from a clean state.
            thumbnailChecked = false;
            lengthChecked = false;
            extensionChecked = false;
            resolutionChecked = false;
            locationChecked = false;
            sizeChecked = false;

            // Turns the stored colon-separated string into the preselected indexes, for example
            // "0:1:5" into [0, 1, 5]. A trailing colon yields no empty element, because
            // String.split drops trailing empty strings.
            String[] selctedIndex = PrefsHelper.getStringDefault(getApplicationContext(), "multiselected_index").split(":");
            Integer[] listArray = new Integer[selctedIndex.length];

            for (int i = 0; i < selctedIndex.length; i++) {
                if (!(selctedIndex[i] == null)) {
                    int k = Integer.parseInt(selctedIndex[i]);
                    listArray[i] = k;
                }
            }
            new MaterialDialog.Builder(VideoListActivity.this)
                    .title("Fields")
                    .items(R.array.fields)
                    .itemsCallbackMultiChoice(listArray,
                            new MaterialDialog.ListCallbackMultiChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                    StringBuilder sb = new StringBuilder();
                                    if (which.length > 0) {
                                        for (Integer i : which) {
                                            sb.append(i).append(":");
                                            PrefsHelper.saveStringLogged(getApplicationContext(), "multiselected_index", sb.toString());
                                        }
                                    } else {
                                        PrefsHelper.saveStringLogged(getApplicationContext(), "multiselected_index", "0:1:5");
                                    }
                                    return true;
                                }
                            })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The stored index string is turned into per-field preference values
                            // off the main thread; the list is refreshed in onPostExecute.
                            new ApplySelectionTask().execute();

                            dialog.dismiss();

                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    })
                    .alwaysCallMultiChoiceCallback()
                    .positiveText("Ok")
                    .negativeText("Cancle")

                    .show();

        } else if (id == R.id.settings) {
            System.out.println(">>>>>>>======VideoListActivity====>>>");
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.shareus) {
            String message = "All format video player This is nice application please Download from play store \n https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } else if (id == R.id.about_us) {
            Logger.log("About screen 2");
            startActivity(new Intent(getApplicationContext(), ActivityAboutUs.class));
        } else if (id == R.id.NetworkStream) {
            // The stream dialog's OK button rechecks isAdFree each time. When it is true, a URL
            // passing isValidUrl opens the player with "VURL" and type "URL", an invalid URL shows
            // a toast, and the dialog closes either way. Otherwise showNotConnectedDialog opens on
            // top and the stream dialog stays open.
            final Dialog dialog = new Dialog(VideoListActivity.this);
            dialog.setContentView(R.layout.dialog_network_stream);

            dialog.findViewById(R.id.text);
            final EditText editText = (EditText) dialog.findViewById(R.id.et_url);
            final TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
            TextView dialogButtonOK = (TextView) dialog.findViewById(R.id.dialogButtonOK);

            dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    purchaseStatus = new AdConfig(getApplicationContext());
                    isPurchased = purchaseStatus.isAdFree();
                    if (isPurchased) {
                        String url = editText.getText().toString();
                        if (isValidUrl(url)) {
                            Intent playIntent = new Intent(context, VideoPlayActivity.class);
                            playIntent.putExtra("position", 0); //pos
                            playIntent.putExtra("VURL", url);
                            playIntent.putExtra("type", "URL");
                            startActivity(playIntent);
                        } else {
                            Toast.makeText(context, "Video url is invalid.", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    } else {
                        showNotConnectedDialog();
                    }
                }
            });

            dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else if (id == R.id.action_viewtype) {
            if (listAdapter != null) {
                // The assignment flips listMode and picks the layout from the new value. For
                // example, false becomes true and gives a vertical LinearLayoutManager, while true
                // becomes false and gives a two-column GridLayoutManager.
                recyclerView.setLayoutManager(
                        (listAdapter.listMode =
                                !listAdapter.listMode)
                                ? new LinearLayoutManager(getApplicationContext())
                                : new GridLayoutManager(getApplicationContext(), 2));
                listAdapter.notifyDataSetChanged();
                // Only the value 1 out of 0 to 2 triggers an interstitial request, about one
                // toggle in three.
                int showAd = new Random().nextInt(3);
                if (showAd == 1) {
                    AdsManager.showInterstitialAd(VideoListActivity.this);
                }
                Toast.makeText(getApplicationContext(), "Change view type Successfully", Toast.LENGTH_LONG).show();

            }
        } else if (id == R.id.refresh) {
            // Refresh only shows the loader for 5000 ms and then notifies the adapter; the file
            // list itself is not reloaded here.
            loader.setVisibility(View.VISIBLE);
            Toast.makeText(VideoListActivity.this, "Wait Few Minutes In All Data Refresh", Toast.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loader.setVisibility(View.GONE);
                    listAdapter.notifyDataSetChanged();
                }
            }, 5000);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a dialog whose OK button reloads the ad-free status before deciding whether to open
     * the remove-ad dialog. That inner dialog's OK stores the current date, formatted dd-MM-yyyy,
     * under REMOVEADDATE and resets MainActivity.isAppVisible. If the status is no longer ad-free,
     * showNotConnectedDialog is opened again instead, so the user can loop between the two
     * dialogs.
     */
    public final void showNotConnectedDialog() {
        final Dialog dialogNC = new Dialog(VideoListActivity.this);
        dialogNC.setContentView(R.layout.dialog_not_connected);

        TextView dialogButtonOK = (TextView) dialogNC.findViewById(R.id.dialogButtonOK);

        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNC.dismiss();
                purchaseStatus = new AdConfig(getApplicationContext());
                isPurchased = purchaseStatus.isAdFree();
                // The remove-ad dialog opens only when isAdFree() is true and
                // MainActivity.isAppVisible is false; otherwise the click only closes this dialog.
                if (isPurchased && !MainActivity.isAppVisible) {
                    // The activity is captured in a final local so the nested listener can update
                    // its purchaseStatus and isPurchased fields and call back into it.
                    final VideoListActivity activity = VideoListActivity.this;
                    final Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.dialog_remove_ad);

                    dialog.findViewById(R.id.text);
                    TextView dialogButtonOK = (TextView) dialog.findViewById(R.id.dialogButtonOK);

                    dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.purchaseStatus = new AdConfig(activity.getApplicationContext());
                            activity.isPurchased = activity.purchaseStatus.isAdFree();
                            if (activity.isPurchased) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.DAY_OF_YEAR, 1);
                                Date tomorrow = calendar.getTime();
                                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                                format.format(tomorrow);
                                PrefsHelper.saveString(activity.getApplicationContext(), "REMOVEADDATE", format.format(Calendar.getInstance().getTime()));
                                MainActivity.isAppVisible = false;
                                dialog.dismiss();
                            } else {
                                activity.showNotConnectedDialog();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
        dialogNC.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                int showAd = new Random().nextInt(2);

                SharedPreferences ConnectedPreferences = getApplicationContext().getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
                int isRate = ConnectedPreferences.getInt("IS_RATE", 0);
                if (isRate == 0) {
                    RateDialogHelper.showRateDialog(VideoListActivity.this);
                }
                RateDialogHelper.setCallback(new RateDialogHelper.Callback() {
                    @Override
                    public void onRated() {
                        PrefsHelper.saveIntPlain(getApplicationContext(), "IS_RATE", 1);
                    }

                    @Override
                    public void onLater() {
                        PrefsHelper.saveIntPlain(getApplicationContext(), "IS_RATE", 0);
                    }

                    @Override
                    public void onDismissed() {
                        PrefsHelper.saveIntPlain(getApplicationContext(), "IS_RATE", 0);
                    }
                });
            }
        }
    }

    /**
     * TextUtils.isEmpty covers both null and "", so URLUtil.isValidUrl is reached only with a
     * non-empty string.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else return URLUtil.isValidUrl(url);
    }

    @Override
    public void onBackPressed() {

        if (!listAdapter.selectionMode) {
            finish();
        } else {
            if (files.size() > 0) {
                listAdapter.clearSelection();

            }
        }
    }

    /**
     * The bottom action bar and the last-play bar are never shown together. The title shows the
     * selection count, or the first file's bucketName when nothing is selected and there is one.
     */
    public final void updateBottomMenu() {
        // The adapter's selectedItems is the only source of truth here, so callers must update the
        // adapter before calling this.
        if (listAdapter.selectedItems.size() > 0) {
            System.out.println("CCCCCC======BottomMenuHandlar===111==>>>>>");
            bottomToolbar.setVisibility(View.VISIBLE);
            lastPlayLayout.setVisibility(View.GONE);
        } else {
            System.out.println("CCCCCC======BottomMenuHandlar===222==>>>>>");
            bottomToolbar.setVisibility(View.GONE);
            lastPlayLayout.setVisibility(View.VISIBLE);
        }
        if (bottomToolbar.getVisibility() == View.VISIBLE) {
            System.out.println("CCCCCC======BottomMenuHandlar===333==>>>>>");
            titleText.setText(String.valueOf(listAdapter.selectedItems.size()) + " selected");

        } else if (files.size() > 0) {
            titleText.setText(files.get(0).bucketName);
        }
    }

    /**
     * Sorts the given list in place with the MediaScanService comparator for the stored
     * "selected_index". Indexes 0 to 6 map to label, duration, size, modified, resolution,
     * directory and bucket name. Any other value leaves the order unchanged. Because the list is
     * mutated directly, passing the adapter's own list lets notifyDataSetChanged show the new
     * order.
     */
    public final void sortFiles(ArrayList<VideoData> listToSort) {
        if (PrefsHelper.getInt(context, "selected_index") == 0) {
            Collections.sort(listToSort, MediaScanService.sortByLabel);
        } else if (PrefsHelper.getInt(context, "selected_index") == 1) {
            Collections.sort(listToSort, MediaScanService.sortByDurationDesc);
        } else if (PrefsHelper.getInt(context, "selected_index") == 2) {
            Collections.sort(listToSort, MediaScanService.sortBySizeDesc);

        } else if (PrefsHelper.getInt(context, "selected_index") == 3) {
            Collections.sort(listToSort, MediaScanService.sortByModified);

        } else if (PrefsHelper.getInt(context, "selected_index") == 4) {
            Collections.sort(listToSort, MediaScanService.sortByResolution);
        } else if (PrefsHelper.getInt(context, "selected_index") == 5) {
            Collections.sort(listToSort, MediaScanService.sortByDirectory);

        } else if (PrefsHelper.getInt(context, "selected_index") == 6) {
            Collections.sort(listToSort, MediaScanService.sortByBucketName);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Converts the stored field selection into one preference per field. Each chosen field index
     * from 0 to 5 is saved as its own value under its key. Unchosen fields get a sentinel, 10 for
     * thumbnail up to 60 for size. It then updates the location label and the list on the main
     * thread.
     */
    public final class ApplySelectionTask extends AsyncTask<Object, Integer, Object> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * For "0:4:", thumbnail is saved as 0 and location as 4. Length, file_extention,
         * resolution and size receive 20, 30, 40 and 60. The flags are written on this background
         * thread and read only within it.
         */
        protected Object doInBackground(Object[] params) {
            String[] selctedIndex = PrefsHelper.getStringDefault(context, "multiselected_index").split(":");
            Integer[] listArray = new Integer[selctedIndex.length];

            for (int i = 0; i < selctedIndex.length; i++) {
                if (!(selctedIndex[i] == null)) {
                    int k = Integer.parseInt(selctedIndex[i]);
                    listArray[i] = k;
                    if (listArray[i] == 0) {
                        PrefsHelper.saveIntLogged(context, "thumbnail", listArray[i]);
                        thumbnailChecked = true;
                    } else if (listArray[i] == 1) {
                        lengthChecked = true;
                        PrefsHelper.saveIntLoggedC(context, "length", listArray[i]);
                    } else if (listArray[i] == 2) {
                        extensionChecked = true;
                        PrefsHelper.saveIntLoggedD(context, "file_extention", listArray[i]);
                    } else if (listArray[i] == 3) {
                        resolutionChecked = true;
                        PrefsHelper.saveIntLoggedE(context, "resolution", listArray[i]);
                    } else if (listArray[i] == 4) {
                        locationChecked = true;
                        PrefsHelper.saveIntLoggedF(context, "location", listArray[i]);
                    } else if (listArray[i] == 5) {
                        sizeChecked = true;
                        PrefsHelper.saveIntLoggedG(context, "size", listArray[i]);
                    }
                }
            }
            if (!thumbnailChecked) {
                PrefsHelper.saveIntLogged(context, "thumbnail", 10);
            }
            if (!lengthChecked) {
                PrefsHelper.saveIntLoggedC(context, "length", 20);
            }
            if (!extensionChecked) {
                PrefsHelper.saveIntLoggedD(context, "file_extention", 30);
            }
            if (!resolutionChecked) {
                PrefsHelper.saveIntLoggedE(context, "resolution", 40);
            }
            if (!locationChecked) {
                PrefsHelper.saveIntLoggedF(context, "location", 50);
            }
            if (!sizeChecked) {
                PrefsHelper.saveIntLoggedG(context, "size", 60);
            }
            return null;
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            int showAd = new Random().nextInt(2);
            if (showAd == 0) {
                AdsManager.showInterstitialAd(VideoListActivity.this);
            }
            Toast.makeText(getApplicationContext(), "Data Change successfully", Toast.LENGTH_SHORT).show();

            // The location label follows the new "location" value: 4 shows it and any sentinel
            // hides it, matching the check in onCreate.
            if (PrefsHelper.getIntDefault50(context, "location") == 4) {
                locationText.setVisibility(View.VISIBLE);
            } else {
                locationText.setVisibility(View.GONE);
            }
            listAdapter.notifyDataSetChanged();
        }

    }
}
