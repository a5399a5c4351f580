/*
 * Shows one group of videos in a RecyclerView and hosts the menu and bottom-toolbar actions for
 * it. The video list and its adapter are static fields, so the listener classes in this package
 * read and change them directly, and each view creation replaces both. Menu choices sort the list
 * in place, or store which detail fields to show through FieldsSortTask. Others switch between
 * list and grid layouts, or open dialogs. ResultHandler receives the result of the media rescan
 * that starts after a delete.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Services.MediaScanService;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.ActivityAboutUs;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.MainActivity;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.adapter.FilesGridAdapter;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;
import com.ralmevia.videoplayer.smartvideoplayer.util.AdsManager;
import com.ralmevia.videoplayer.smartvideoplayer.util.Logger;
import com.ralmevia.videoplayer.smartvideoplayer.util.TimeFormat;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public final class VideoListFragment extends Fragment {
    /**
     * Shared by every instance and by the listener classes; onCreateView replaces it with the list
     * from the arguments, and deletes remove entries from it in place.
     */
    public static ArrayList<VideoData> files = new ArrayList<>();
    /**
     * Rebuilt in each onCreateView over files; its selectedItems is what the select-all, delete
     * and share listeners read.
     */
    public static FilesGridAdapter adapter;
    /**
     * Set by DeleteConfirmListener just before it starts MediaScanService, and passed to that
     * service as the "receiver" extra.
     */
    ResultHandler receiver;
    public MainActivity activity;
    /**
     * Theme color from the "colorPicker" preferences, defaulting to colorPrimary; it tints the
     * bottom toolbar and the loader.
     */
    Integer color;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    AVLoadingIndicatorView loadingIndicator;
    /**
     * Flags for the detail fields picked in the Fields dialog; they are reset to false when that
     * dialog opens and set by FieldsSortTask from the saved selection.
     */
    boolean locationSort, resolutionSort, lengthSort, sizeSort = false, thumbnailSort, fileExtensionSort;
    /**
     * Group number held as text; it is parsed to an int for the adapter and passed as is to the
     * player. DeleteConfirmListener sets it to "" when every row is deleted.
     */
    String group = "0";
    /**
     * Premium state cached from AdConfig; the network-stream, not-connected and remove-ad handlers
     * refresh it before acting.
     */
    Boolean premium = false;
    LinearLayout lastPlayLayout;
    AdConfig premiumChecker;
    Context context;
    private RecyclerView recyclerView;
    private LinearLayout noMediaLayout;
    private ProgressBar progressBar;
    private boolean initialized;
    private VideoListFragment self;
    private TimeFormat timeFormat;
    ImageButton selectAllButton, deleteButton, shareButton;
    RelativeLayout bottomToolbar;

    /**
     * Packs the list as a Serializable under "FilesList" and the title under the key read from
     * R.string.title; onCreateView restores the list from the former.
     */
    public static VideoListFragment newInstance(String title, ArrayList<VideoData> results) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putSerializable("FilesList", results);
        args.putString(AppController.getInstance().getString(R.string.title), title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_video_list2, container, false);
        setHasOptionsMenu(true);
        context = getActivity();
        initialized = true;
        self = this;
        context = getActivity();
        timeFormat = new TimeFormat(getActivity());
        // activity stays null when the host is not a MainActivity.
        if (context instanceof MainActivity) activity = (MainActivity) context;
        prefs = context.getSharedPreferences("colorPicker", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        color = prefs.getInt("color", getResources().getColor(R.color.colorPrimary));
        lastPlayLayout = (LinearLayout) rootview.findViewById(R.id.lin_last_play);
        progressBar = (ProgressBar) rootview.findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) rootview.findViewById(R.id.noMediaLayout);
        recyclerView = (RecyclerView) rootview.findViewById(R.id.Image_recyclerview2);
        loadingIndicator = (AVLoadingIndicatorView) rootview.findViewById(R.id.avi_loader);
        bottomToolbar = (RelativeLayout) rootview.findViewById(R.id.toolbar_bottom);
        // The toolbar stays hidden until something is selected; updateBottomToolbar and
        // SelectAllListener show it.
        bottomToolbar.setVisibility(View.GONE);
        if (color == null) {
            bottomToolbar.setBackgroundColor(R.color.colorPrimary);
            loadingIndicator.setIndicatorColor(R.color.colorPrimary);
        } else {
            bottomToolbar.setBackgroundColor(color);
            // loader uses a slightly more saturated, darker shade of the picked color
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // Saturation and value each move by 0.1, so for example an HSV of (200, 0.5, 0.8)
            // becomes (200, 0.6, 0.7).
            hsv[1] += 0.1F;
            hsv[2] -= 0.1F;
            // The color is formatted as an eight-digit ARGB hex string and parsed back into the
            // same int value.
            loadingIndicator.setIndicatorColor(Color.parseColor(String.format("#%08X", Integer.valueOf(Color.HSVToColor(hsv)))));
        }
        selectAllButton = (ImageButton) rootview.findViewById(R.id.menu_allselect);
        deleteButton = (ImageButton) rootview.findViewById(R.id.menu_delete);
        shareButton = (ImageButton) rootview.findViewById(R.id.menu_share);
        // Each listener gets this fragment so it can reach bottomToolbar, group, context and the
        // activity.
        selectAllButton.setOnClickListener(new SelectAllListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        premiumChecker = new AdConfig(getActivity());
        premium = premiumChecker.isPremium();
        // With arguments present, the static list is replaced by the list that newInstance stored
        // under "FilesList".
        if (getArguments() != null) {
            files = new ArrayList<VideoData>();
            ArrayList<VideoData> filesList = new ArrayList<VideoData>();
            filesList = (ArrayList<VideoData>) getArguments().getSerializable("FilesList");
            files = filesList;
        }
        new StringBuilder("AfterGetData: ").append(files.size());
        if (files.size() > 0 || files != null) {
            // The previous adapter is attached first; a new one is then built over the current
            // files and attached, so the view ends up showing the new one.
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // The adapter is rebuilt on every view creation. The group "0" is parsed to the
            // integer 0 for it; the group a delete of every row cleared counts as 0.
            adapter = new FilesGridAdapter(this, context, files, group.isEmpty() ? 0 : Integer.valueOf(group));
            recyclerView.setAdapter(adapter);
        } else {
            Toast.makeText(getActivity(), "No any data", Toast.LENGTH_SHORT).show();
        }
        // The last-play row is wired on every view creation, even for an empty list, where
        // LastPlayClickListener ignores taps.
        lastPlayLayout.setOnClickListener(new LastPlayClickListener(this));
        return rootview;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes any items already in the menu, so only this fragment's items
        // show; the my_move group is then made visible.
        menu.clear();
        inflater.inflate(R.menu.menu_filie_list_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
        menu.setGroupVisible(R.id.my_move, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.sort_by) {
            // The dialog preselects the index last saved under "selected_index".
            new MaterialDialog.Builder(context).title("Sort by").items(R.array.sort_by).itemsCallbackSingleChoice(PrefsHelper.getInt(context, "selected_index"),
                    new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            // The choice is saved before sorting, so the next dialog opens with it
                            // preselected.
                            PrefsHelper.saveInt(context, "selected_index", which);

                            // sortedPlaylist is the same object as files, so Collections.sort
                            // reorders the shared list in place. Index 0 sorts by label, 1 by
                            // duration descending, 2 by size descending, 3 by modified, 4 by
                            // resolution, 5 by directory and 6 by bucket name. Any other value
                            // keeps the order.
                            final ArrayList<VideoData> sortedPlaylist = files;
                            if (PrefsHelper.getInt(context, "selected_index") == 0) {
                                Collections.sort(sortedPlaylist, MediaScanService.sortByLabel);
                            } else if (PrefsHelper.getInt(context, "selected_index") == 1) {
                                Collections.sort(sortedPlaylist, MediaScanService.sortByDurationDesc);
                            } else if (PrefsHelper.getInt(context, "selected_index") == 2) {
                                Collections.sort(sortedPlaylist, MediaScanService.sortBySizeDesc);
                            } else if (PrefsHelper.getInt(context, "selected_index") == 3) {
                                Collections.sort(sortedPlaylist, MediaScanService.sortByModified);
                            } else if (PrefsHelper.getInt(context, "selected_index") == 4) {
                                Collections.sort(sortedPlaylist, MediaScanService.sortByResolution);
                            } else if (PrefsHelper.getInt(context, "selected_index") == 5) {
                                Collections.sort(sortedPlaylist, MediaScanService.sortByDirectory);
                            } else if (PrefsHelper.getInt(context, "selected_index") == 6) {
                                Collections.sort(sortedPlaylist, MediaScanService.sortByBucketName);
                            }
                            // The adapter already holds the sorted list, so reattaching it and
                            // calling notifyDataSetChanged redraws the rows in the new order.
                            recyclerView.setAdapter(adapter);
                            refreshData();
                            adapter.notifyDataSetChanged();
                            return true;
                        }
                    }).show();
        } else if (id == R.id.fields) {
            // All field flags are cleared here so that FieldsSortTask, run on OK, sets only the
            // ones in the saved selection.
            thumbnailSort = false;
            lengthSort = false;
            fileExtensionSort = false;
            resolutionSort = false;
            locationSort = false;
            sizeSort = false;
            // The selection is saved as colon-separated indices such as "0:1:5". split gives
            // {"0","1","5"}, which are parsed into the dialog's preselected indices. A trailing
            // colon adds no empty element, because split drops trailing empty strings.
            String keyValue = PrefsHelper.getStringDefault(getActivity(), "multiselected_index");
            String[] temp = keyValue.split(":");
            Integer[] all_potion = new Integer[temp.length];
            for (int i = 0; i < temp.length; i++) {
                if (temp[i] != null) {
                    all_potion[i] = Integer.parseInt(temp[i]);
                }
            }
            // alwaysCallMultiChoiceCallback, set at the end of the chain, makes the callback below
            // run on every check change. The preference is therefore rewritten before OK is
            // pressed, and the empty cancel listener does not restore the earlier value.
            new MaterialDialog.Builder(context).title("Fields").items(R.array.fields)
                    .itemsCallbackMultiChoice(all_potion, new MaterialDialog.ListCallbackMultiChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                            StringBuilder temp = new StringBuilder();
                            // Indices are saved as they build up, so after the loop the key holds
                            // all of them, each followed by a colon; choosing 0 and 2 saves "0:"
                            // and then "0:2:". An empty choice saves "0:1:5" instead.
                            if (which.length > 0) {
                                for (Integer w : which) {
                                    temp.append(w + ":");
                                    PrefsHelper.saveStringLogged(getActivity(), "multiselected_index", temp.toString());
                                }
                            } else {
                                PrefsHelper.saveStringLogged(getActivity(), "multiselected_index", "0" + ":1:5");
                            }
                            return true;
                        }
                    }).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // OK turns the saved indices into field flags and preferences off the main
                    // thread; the task then refreshes the adapters.
                    new FieldsSortTask().execute();
                    dialog.dismiss();
                }
            }).cancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {

                }
            }).alwaysCallMultiChoiceCallback().positiveText("Ok").negativeText("Cancle").show();
        } else if (id == R.id.settings) {
        } else if (id == R.id.shareus) {
            // Shares a plain-text invitation whose store link ends with this app's package name.
            String ShareText = "All format video player This is nice application please Download from play store \n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");

            share.putExtra(Intent.EXTRA_TEXT, ShareText);

            startActivity(Intent.createChooser(share, "Share via"));
        } else if (id == R.id.about_us) {
            Logger.log("About screen 3");
            startActivity(new Intent(getActivity(), ActivityAboutUs.class));
        } else if (id == R.id.NetworkStream) {
            // OK and Cancel get listeners that hold this dialog so they can dismiss it; OK also
            // gets the URL field.
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog_network_stream);
            dialog.findViewById(R.id.text);
            final EditText et_url = (EditText) dialog.findViewById(R.id.et_url);
            TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
            TextView dialogButtonOK = (TextView) dialog.findViewById(R.id.dialogButtonOK);
            dialogButtonOK.setOnClickListener(new NetworkStreamOkListener(this, et_url, dialog));
            dialogButtonCancel.setOnClickListener(new NetworkStreamCancelListener(this, dialog));
            dialog.show();
        } else if (id == R.id.action_viewtype) {
            if (adapter != null) {
                // XOR with true flips the flag, and the layout manager is swapped to match: a
                // vertical list or a two-column grid.
                adapter.listLayout ^= true;
                recyclerView.setLayoutManager(adapter.listLayout ? new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), 2));
                adapter.notifyDataSetChanged();
                // nextInt(3) yields 0, 1 or 2, so the ad shows only for 1, one time in three.
                Random r = new Random();
                int i1 = r.nextInt(3);
                if (i1 == 1) {
                    AdsManager.showInterstitialAd(getActivity());
                }
                Toast.makeText(getActivity(), "Change view type Successfully", Toast.LENGTH_LONG).show();

            }
        } else if (id == R.id.refresh) {
            // Refresh shows the loader for a fixed 10000 ms and then redraws the adapter; no scan
            // is started in this branch.
            loadingIndicator.setVisibility(View.VISIBLE);
            Toast.makeText(context, "Wait Few Minutes In All Data Refresh", Toast.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingIndicator.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }, 10000);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives the result of the MediaScanService run that DeleteConfirmListener starts. With code
     * 11 and a missing or empty "FilesList", the selection is cleared; other codes only reach the
     * base class.
     */
    public final class ResultHandler extends ResultReceiver {

        public ResultHandler(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
            if (resultCode == 11) {
                @SuppressWarnings("unchecked")
                ArrayList<VideoData> tmpContents = (ArrayList<VideoData>) resultData.getSerializable("FilesList");
                if (tmpContents == null || tmpContents.size() <= 0) {
                    adapter.clearSelection();
                }
            }
            super.onReceiveResult(resultCode, resultData);
        }

    }

    public static void refreshData() {
    }

    public static boolean isValidVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isValidUrl(url);
    }

    /**
     * Keeps the toolbar, MainActivity.isVideoSelected and the last-play row in step with the
     * selection. Any selected item shows the toolbar and hides the row; none does the reverse.
     */
    public void updateBottomToolbar() {
        if (adapter.selectedItems.size() > 0) {
            bottomToolbar.setVisibility(View.VISIBLE);
            MainActivity.isVideoSelected = true;
            System.out.println("CCCCC=====BottomMenuHandlar====111===>>>>");
            lastPlayLayout.setVisibility(View.GONE);
        } else {
            MainActivity.isVideoSelected = false;
            System.out.println("CCCCC=====BottomMenuHandlar====000===>>>>");
            bottomToolbar.setVisibility(View.GONE);
            lastPlayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * OK closes this dialog, and premium is checked again. Only when premium is set and
     * MainActivity.isAppVisible is false does the remove-ad dialog follow.
     */
    public void showNotConnectedDialog() {
        // Reached from NetworkStreamOkListener and RemoveAdDialogListener when their premium check
        // fails.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_not_connected);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                premiumChecker = new AdConfig(getActivity());
                premium = premiumChecker.isPremium();
                if (premium) {
                    if (!MainActivity.isAppVisible) {
                        // This local dialog shadows the outer one, which was dismissed at the top
                        // of this handler.
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.setContentView(R.layout.dialog_remove_ad);
                        dialog.findViewById(R.id.text);
                        TextView dialogButtonOK = (TextView) dialog.findViewById(R.id.dialogButtonOK);
                        // This listener gets the inner dialog, so its OK closes that dialog and
                        // stores the remove-ad date when premium holds.
                        dialogButtonOK.setOnClickListener(new RemoveAdDialogListener(VideoListFragment.this, dialog));
                        dialog.show();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Turns the saved "multiselected_index" string into the six field flags and per-field
     * preferences in the background. It then refreshes the video adapter, and the album adapter if
     * one exists, on the main thread.
     */
    public final class FieldsSortTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected Object doInBackground(Object... params) {
            // Reads the same colon-separated format that the Fields dialog saves.
            String keyValue = PrefsHelper.getStringDefault(context, "multiselected_index");
            String[] temp = keyValue.split(":");
            Integer[] all_potion = new Integer[temp.length];
            for (int i = 0; i < temp.length; i++) {
                if (temp[i] != null) {
                    all_potion[i] = Integer.parseInt(temp[i]);
                    // Each chosen index stores its own value under its field key: 0 thumbnail, 1
                    // length, 2 file_extention, 3 resolution, 4 location, 5 size. Indices outside
                    // 0 to 5 are parsed but match no branch.
                    if (all_potion[i] == 0) {
                        PrefsHelper.saveIntLogged(context, "thumbnail", all_potion[i]);
                        thumbnailSort = true;
                    } else if (all_potion[i] == 1) {
                        lengthSort = true;
                        PrefsHelper.saveIntLoggedC(context, "length", all_potion[i]);
                    } else if (all_potion[i] == 2) {
                        fileExtensionSort = true;
                        PrefsHelper.saveIntLoggedD(context, "file_extention", all_potion[i]);
                    } else if (all_potion[i] == 3) {
                        resolutionSort = true;
                        PrefsHelper.saveIntLoggedE(context, "resolution", all_potion[i]);
                    } else if (all_potion[i] == 4) {
                        locationSort = true;
                        PrefsHelper.saveIntLoggedF(context, "location", all_potion[i]);
                    } else if (all_potion[i] == 5) {
                        sizeSort = true;
                        PrefsHelper.saveIntLoggedG(context, "size", all_potion[i]);
                    }
                }
            }
            // Fields not chosen get a fixed value instead: 10, 20, 30, 40, 50 and 60 in the same
            // order. With "0:1:5", thumbnail, length and size store 0, 1 and 5, while
            // file_extention, resolution and location store 30, 40 and 50. A flag still true from
            // an earlier run would keep its field from getting the fixed value.
            if (!thumbnailSort)
                PrefsHelper.saveIntLogged(context, "thumbnail", 10);
            if (!lengthSort)
                PrefsHelper.saveIntLoggedC(context, "length", 20);
            if (!fileExtensionSort)
                PrefsHelper.saveIntLoggedD(context, "file_extention", 30);
            if (!resolutionSort)
                PrefsHelper.saveIntLoggedE(context, "resolution", 40);
            if (!locationSort)
                PrefsHelper.saveIntLoggedF(context, "location", 50);
            if (!sizeSort)
                PrefsHelper.saveIntLoggedG(context, "size", 60);
            return null;
        }

        @Override
        protected void onPostExecute(Object aVoid) {
            // onPostExecute runs on the main thread, so the adapters can be notified here.
            super.onPostExecute((Void) aVoid);
            Toast.makeText(getActivity(), "Data Change", Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
            // The album list's static adapter is refreshed only once it has been created.
            if(AlbumListFragment.albumAdapter!=null) {
                AlbumListFragment.albumAdapter.notifyDataSetChanged();
            }
        }
    }
}
