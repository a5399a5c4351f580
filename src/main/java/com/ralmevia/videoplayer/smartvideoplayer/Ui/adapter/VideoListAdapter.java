/*
 * Shows a folder's videos in a RecyclerView, either as rows or as grid tiles. It binds each item's
 * thumbnail, duration, name, resolution and size according to integer preferences read through
 * PrefsHelper. Each item's options button opens a popup menu to play, edit, rename, share, delete
 * or inspect that video. Tapping an item plays it, and a long press toggles multi-selection.
 * Selection lives in selectedItems and selectionMode and changes only through setItemSelected,
 * toggleSelection and clearSelection, each of which redraws all items and calls
 * activity.updateBottomMenu. Rename and delete edit the caller's items list in place, and the
 * static formatDuration and formatSize produce the text shown for length and size.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.adapter;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.EditVideoActivity;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.MainActivity;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoListActivity;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;
import com.ralmevia.videoplayer.smartvideoplayer.util.AdsManager;
import com.ralmevia.videoplayer.smartvideoplayer.util.TimeFormat;
import com.ralmevia.videoplayer.smartvideoplayer.widgets.CustomTextView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

/**
 * One view type per display mode, both served by VideoViewHolder; item ids are adapter positions,
 * declared stable in the constructor.
 */
public final class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    VideoListActivity activity;
    /**
     * Filled from the "colorPicker" preferences each time an item's options menu opens, then used
     * to tint the details dialog's close button.
     */
    Integer selectedColor;
    SharedPreferences colorPrefs;
    /**
     * Sent to VideoPlayActivity as a string extra "group" with every play intent, from both the
     * menu and a plain tap.
     */
    int group = 0;
    SharedPreferences.Editor colorPrefsEditor;
    /**
     * Set to the tapped item just before a menu action runs; the delete confirmation reads its
     * path later, when the user presses Yes.
     */
    VideoData selectedItem;
    AlertDialog confirmDialog;
    private final TimeFormat timeFormat;
    /**
     * True gives view type 0 (row layout), false gives type 1 (grid layout); binding also widens
     * the thumbnail when this is false.
     */
    public boolean listMode = true;
    /**
     * Turned on by the first selected item and off again when the selection empties, so a tap then
     * toggles selection instead of playing.
     */
    public boolean selectionMode = false;
    /**
     * Keyed by adapter position; selected positions are stored as true, and deselected ones are
     * deleted rather than stored as false.
     */
    public SparseBooleanArray selectedItems;
    /**
     * The rename or details dialog most recently shown; their buttons dismiss it through this
     * field, so only the latest such dialog is reachable here.
     */
    AlertDialog currentDialog = null;

    private final Context context;
    /**
     * The caller's own list: rename and delete change it in place, and it is handed whole to the
     * player as the "Data" extra.
     */
    private final ArrayList<VideoData> items;
    private MainActivity mainActivity;

    /**
     * context serves preferences, Glide and colours; activity serves dialogs, launching other
     * screens and updateBottomMenu.
     */
    public VideoListAdapter(VideoListActivity activity, Context context, ArrayList<VideoData> items,int group) {
        this.context = context;
        this.items = items;
        this.group=group;
        this.activity = activity;
        
        new StringBuilder("FilesGridAdapter: ").append(items.size());
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }

        timeFormat = new TimeFormat(context);
        selectedItems = new SparseBooleanArray();
        // Paired with getItemId, which returns the position itself.
        setHasStableIds(true);

    }

    /**
     * Moves the colour in HSV space: saturation up by 0.1 and brightness down by 0.1, then formats
     * it as eight uppercase hex digits with alpha. For example, HSV (200, 0.5, 0.8) becomes (200,
     * 0.6, 0.7), and the result starts with "#FF" because HSVToColor gives an opaque colour.
     */
    public static String toAdjustedHex(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1]+= 0.1f; // raise saturation
        hsv[2]-= 0.1f; // lower brightness

        return String.format("#%08X", Color.HSVToColor(hsv));
    }
    @Override
    public final int getItemViewType(int position) {
        if (listMode) {
            return 0;
        } else {
            return 1;
        }
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = null;
        LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, null);
        } else {
            itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item_grid, null);
        }
        RecyclerView.ViewHolder viewHolder = new VideoViewHolder(itemLayout);
        return viewHolder;
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VideoData video = items.get(position);
        final VideoViewHolder videoHolder = (VideoViewHolder) holder;
        // A "thumbnail" value of 0 loads a frame from the file; any other value shows only the
        // default image.
        if(PrefsHelper.getIntDefault0(context, "thumbnail") ==0){
            videoHolder.videoImage.setVisibility(View.VISIBLE);
            videoHolder.defaultImage.setVisibility(View.GONE);
            if(!listMode)
            {
                // In grid mode the thumbnail is fixed at 500 pixels wide and cropped to fill it.
                videoHolder.videoImage.getLayoutParams().width=500;
                videoHolder.videoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                videoHolder.videoImage.requestLayout();
            }

            try {
                // The default image stays visible while Glide works, and both listener callbacks
                // swap it for the real image view. Returning false lets Glide still put its
                // resource or placeholder into the target itself.
                videoHolder.defaultImage.setVisibility(View.VISIBLE);
                videoHolder.videoImage.setVisibility(View.GONE);
                Glide.with(context).load(Uri.fromFile(new File(video.path))).centerCrop()
                        .placeholder(R.color.black)
                        .listener(new com.bumptech.glide.request.RequestListener<Uri, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Uri model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                                videoHolder.defaultImage.setVisibility(View.GONE);
                                videoHolder.videoImage.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, Uri model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                videoHolder.defaultImage.setVisibility(View.GONE);
                                videoHolder.videoImage.setVisibility(View.VISIBLE);
                                return false;
                            }


                        }).crossFade().into(videoHolder.videoImage);

            } catch (Exception e) {  }
        }else{
            videoHolder.videoImage.setVisibility(View.GONE);
            videoHolder.defaultImage.setVisibility(View.VISIBLE);

        }
        // The length preference is read with a default of 1, so durations show unless the setting
        // holds another value.
        if (PrefsHelper.getIntDefault1(context, "length") ==1) {
            videoHolder.durationView.setVisibility(View.VISIBLE);
            videoHolder.durationView.setText(formatDuration(items.get(position).duration));
        } else {
            videoHolder.durationView.setVisibility(View.GONE);
        }
        // A value of 2 keeps the extension; any other value cuts the title at its last dot, so
        // "clip.mp4" shows as "clip". A name whose only dot is at index 0 is kept whole, because
        // indexOf must be above 0.
        if (PrefsHelper.getIntDefault30(context, "file_extention") ==2) {
            String value = items.get(position).title;
            if (value.startsWith(".")) {
                value = value.replaceFirst(".", "");
            }
            videoHolder.nameView.setText(value);
        } else {
            String value = items.get(position).title;
            if (value.indexOf(".") > 0) {
                value = value.substring(0, value.lastIndexOf("."));
            }
            videoHolder.nameView.setText(value);
        }
        // Only a value of 3 shows the resolution, as width and height joined by "x", for example
        // "1920x1080".
        if (PrefsHelper.getIntDefault40(context, "resolution") ==3) {
            videoHolder.resolutionView.setVisibility(View.VISIBLE);
            videoHolder.resolutionView.setText(items.get(position).width + "x" + items.get(position).height);
        } else {
            videoHolder.resolutionView.setVisibility(View.GONE);
        }
        // The size is stored as a string and parsed here, so a non-numeric value throws
        // NumberFormatException during binding.
        if (PrefsHelper.getIntDefault5(context, "size") ==5) {
            videoHolder.sizeView.setVisibility(View.VISIBLE);
            videoHolder.sizeView.setText(String.valueOf(formatSize(Long.parseLong(items.get(position).size))));
        } else {
            videoHolder.sizeView.setVisibility(View.GONE);
        }
        if (PrefsHelper.getIntDefault5(context, "size") ==5) {
            videoHolder.sizeView.setVisibility(View.VISIBLE);
            videoHolder.sizeView.setText(String.valueOf(formatSize(Long.parseLong(items.get(position).size))));
        } else {
            videoHolder.sizeView.setVisibility(View.GONE);
        }
        // An item whose title equals the string stored under its folder's bucket name is drawn in
        // the accent colour. Every other item is reset to the default colours, which matters
        // because holders are reused.
        if(PrefsHelper.getStringDefault0(context, items.get(position).bucketName).equals(items.get(position).title)){

            videoHolder.durationView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorAccent));
            videoHolder.nameView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorAccent));
            videoHolder.sizeView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorAccent));
            videoHolder.resolutionView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorAccent));



        }else{
            videoHolder.durationView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.white));
            videoHolder.nameView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.black));
            videoHolder.sizeView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.gray));
            videoHolder.resolutionView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.gray));

        }
//              ----------------------------------Menu Option OnClick------------------------------------------
        videoHolder.optionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {

                // Preferences are read each time the menu opens, so a colour picked elsewhere
                // applies without rebinding.
                colorPrefs = activity.getSharedPreferences("colorPicker", Context.MODE_PRIVATE);
                colorPrefsEditor = colorPrefs.edit();
                selectedColor = colorPrefs.getInt("color", activity.getResources().getColor(R.color.colorPrimary));
                // The themed wrapper gives the popup the MyPopupMenu style instead of the
                // activity's default popup style.
                android.support.v7.view.ContextThemeWrapper context = new android.support.v7.view.ContextThemeWrapper(activity, R.style.MyPopupMenu);
                PopupMenu popup = new PopupMenu(context, v);
                popup.inflate(R.menu.popup_filter);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(MenuItem item) {
                        // Clearing the selection first lets clearSelection refresh the bottom
                        // menu. The flag is then off with no rows left in selectedItems.
                        if (selectionMode) {
                            clearSelection();
                        }
                        selectionMode = false;
                        ArrayList<VideoData> newList = new ArrayList<VideoData>();
                        for (VideoData data : items) {
                            if (data.path != null) {
                                newList.add(data);
                            }
                        }
                        selectedItem=items.get(position);

                        switch (item.getItemId()) {
                            // Sends the whole list, the tapped position, the group and the type
                            // "folder"; request code 200 routes the player's result back to the
                            // activity's onActivityResult.
                            case R.id.menu_play:
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("Data", items);
                                Intent i = new Intent(activity, VideoPlayActivity.class);
                                i.putExtra("position", position);
                                i.putExtra("group",String.valueOf(group));
                                i.putExtra("type","folder");
                                System.out.println(">>> get method folder");
                                i.putExtras(bundle);
                                activity.startActivityForResult(i, 200);
                                return true;

                            case R.id.menu_cut:
                                Bundle b1 = new Bundle();
                                b1.putSerializable("Data", items);
                                String videopath = items.get(position).path;
                                Uri pathuri = Uri.fromFile(new File(videopath));
                                Intent in = new Intent(activity, EditVideoActivity.class);
                                Uri Video_Uri = pathuri;
                                String pathvideoedit = String.valueOf(Video_Uri);
                                System.out.println("PPPPP===Path===>>>>>>" + pathvideoedit);
                                in.putExtra("pathvideo", pathvideoedit);
                                activity.startActivity(in);

                                return true;

                            // Builds a custom rename dialog and stores it in currentDialog before
                            // showing it, because both buttons dismiss it through that field.
                            case R.id.menu_rename:

                                AlertDialog.Builder buil = new AlertDialog.Builder(activity);
                                LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View vi = li.inflate(R.layout.activity_rename_dialog, null);
                                final EditText editText = (EditText) vi.findViewById(R.id.rename_edit);
                                Button send = (Button) vi.findViewById(R.id.rename_ok);
                                final Button cancel = (Button) vi.findViewById(R.id.rename_cancel);

                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View v) {
                                        currentDialog.dismiss();
                                    }
                                });
                                send.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View v) {


                                        // Empty input only shows a toast, and the dialog still
                                        // closes at the end of the handler. A title with no dot
                                        // past index 0 and no leading dot matches neither branch,
                                        // so nothing is renamed.
                                        String newTitle = editText.getText().toString();
                                        String oldTitle = items.get(position).title;
                                        if (newTitle.matches("")) {
                                            Toast.makeText(activity, "Please Enter The Text", Toast.LENGTH_SHORT).show();
                                        } else if (oldTitle.startsWith(".")) {
                                            oldTitle = oldTitle.replaceFirst(".", "");
                                            // The list title changes and the list redraws before
                                            // the file is touched on disk.
                                            items.get(position).title = newTitle;
                                            videoHolder.nameView.setText(items.get(position).title);
                                            notifyDataSetChanged();
                                            File direct = new File(items.get(position).path).getParentFile();
                                            direct.mkdirs();
                                            File from = new File(items.get(position).path);
                                            // The typed text becomes the whole new file name in
                                            // the same folder, extension included. The item's path
                                            // is updated only when renameTo returns true.
                                            File to = new File(direct.getAbsolutePath(), items.get(position).title);
                                            if (from.renameTo(to)) items.get(position).path = to.getAbsolutePath();
                                            System.out.println("RRRRRRR==111====startsWith==111===>>>" + items.get(position).path);


                                        } else if (oldTitle.indexOf(".") > 0) {
                                            oldTitle = oldTitle.substring(0, oldTitle.lastIndexOf("."));
                                            items.get(position).title = newTitle;
                                            videoHolder.nameView.setText(items.get(position).title);
                                            notifyDataSetChanged();
                                            File direct = new File(items.get(position).path).getParentFile();
                                            direct.mkdirs();
                                            File from = new File(items.get(position).path);
                                            File to = new File(direct.getAbsolutePath(), items.get(position).title);
                                            if (from.renameTo(to)) items.get(position).path = to.getAbsolutePath();
                                            System.out.println("RRRRRRR===111===indexOf==2222===>>>" + items.get(position).path);

                                        }

                                        currentDialog.dismiss();
                                    }
                                });
                                buil.setView(vi);
                                buil.setCancelable(true);
                                currentDialog = buil.create();
                                currentDialog.show();
                                return true;

                            // Sends the file URI to any app that accepts video, through the system
                            // chooser.
                            case R.id.menu_sre:
                                new StringBuilder("Position").append(items.get(position).path);
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("video/*");
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(items.get(position).path)));
                                activity.startActivity(Intent.createChooser(share, "Share Video !!!"));
                                return true;

                            // Asks for confirmation first; all the work runs in the Yes handler,
                            // after the menu callback has already returned true.
                            case R.id.menu_del:
                                confirmDialog = new AlertDialog.Builder(activity).create();
                                confirmDialog.setTitle("Delete Video");
                                confirmDialog.setMessage("Are You Sure Want To Delete Video?");
                                confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Uses selectedItem rather than re-reading items, because
                                        // the list may have changed between opening the dialog and
                                        // pressing Yes.
                                        String videopath = selectedItem.path;
                                        File file = new File(videopath.toString());
                                        // The list row and the MediaStore entry are removed only
                                        // when the file existed and its delete succeeded; a failed
                                        // delete keeps both and says so.
                                        if (file.exists()) {
                                            if (!file.delete()) {
                                                Toast.makeText(activity, "File Does Not Delete..", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            ContentResolver resolver = activity.getContentResolver();
                                            String canonicalPath;
                                            try {
                                                canonicalPath = file.getCanonicalPath();
                                            } catch (IOException e) {
                                                canonicalPath = file.getAbsolutePath();
                                            }
                                            // Removes the MediaStore row whose DATA column equals
                                            // the file path, searching the external "Files"
                                            // collection, which covers all media types.
                                            final Uri uri = MediaStore.Files.getContentUri("external");
                                            final int result = resolver.delete(uri,
                                                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});

                                            // fall back to the absolute path when the canonical one matched nothing
                                            if (result == 0) {
                                                final String absolutePath = file.getAbsolutePath();
                                                if (!absolutePath.equals(canonicalPath)) {
                                                    resolver.delete(uri,
                                                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                                                }
                                            }
                                            // Removes the position captured at bind time, then
                                            // redraws everything so later positions and ids shift
                                            // down by one.
                                            items.remove(position);
                                            notifyDataSetChanged();

                                            Random r=new Random();
                                            // nextInt(3) returns 0, 1 or 2, and the ad shows on 0
                                            // or 2, so about two deletes in three show it.
                                            int randomNum =  r.nextInt(3);
                                            if(randomNum!=1){
                                                AdsManager.showInterstitialAd(activity);
                                            }
                                            Toast.makeText(activity, "Delete Successfully..", Toast.LENGTH_SHORT).show();
                                            // Asks the media scanner to recheck the deleted path
                                            // so the media index can reconcile with the disk.
                                            MediaScannerConnection.scanFile(activity, new String[]{file.toString()}, null, new ScanCompletedListener(VideoListAdapter.this));
                                            return;
                                        }
                                        Toast.makeText(activity, "File Does Not Exit..", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                confirmDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                confirmDialog.show();
                                return true;

                            // Fills a details dialog from the item's stored fields; the date is
                            // shown as stored, with no formatting.
                            case R.id.menu_detail:

                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View view = inflater.inflate(R.layout.activity_alert_dialog, null);

                                final TextView fName = (TextView) view.findViewById(R.id.alert_Fname);
                                final TextView flength = (TextView) view.findViewById(R.id.alert_Length);
                                final TextView fLocation = (TextView) view.findViewById(R.id.alert_Location);
                                final TextView fSize = (TextView) view.findViewById(R.id.alert_Size);
                                final TextView fResolution = (TextView) view.findViewById(R.id.alert_resol);
                                final TextView fDate = (TextView) view.findViewById(R.id.alert_date);
                                final Button closeButton = (Button) view.findViewById(R.id.alert_Cancel);

                                if (selectedColor == null) {
                                    closeButton.setBackgroundColor(R.color.colorPrimary);
                                }else{
                                    // Darkens and saturates the picked colour for the button, then
                                    // turns the hex string back into a colour int with parseColor.
                                    String hex = toAdjustedHex(selectedColor);
                                    int colorAgain = Color.parseColor(hex); // Return color
                                    closeButton.setBackgroundColor(colorAgain);

                                }
                                builder.setView(view);

                                fName.setText(items.get(position).title);
                                flength.setText(formatDuration(items.get(position).duration));
                                fLocation.setText(items.get(position).path);
                                // Uses the same size parsing as binding, so a non-numeric size
                                // throws here too.
                                fSize.setText(String.valueOf(formatSize(Long.parseLong(items.get(position).size))));
                                fResolution.setText(items.get(position).width + "x" + items.get(position).height);
                                fDate.setText(items.get(position).date);

                                closeButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View v) {

                                        currentDialog.dismiss();
                                        Random r=new Random();
                                        // nextInt(2) returns 0 or 1, so closing the dialog shows
                                        // an ad about half the time.
                                        int randomNum =  r.nextInt(2);
                                        if(randomNum==0){
                                            AdsManager.showInterstitialAd(activity);
                                        }

                                    }
                                });
                                builder.setCancelable(true);
                                currentDialog = builder.create();
                                currentDialog.show();
                                return true;

                            default:
                                return false;
                        }
                    }
                });
                popup.show();
            }
        });

//              ----------------Item Click-----------------------------------------
        videoHolder.mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                System.out.println("kkkkkk====mainlayout====Files====>>>>");
                if (selectionMode) {
                    toggleSelection(position);
                } else {
                    selectionMode = false;
                    ArrayList<VideoData> newList = new ArrayList<VideoData>();
                    for (VideoData data : items) {
                        if (data.path != null) {
                            newList.add(data);
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Data", items);
                    Intent i = new Intent(context, VideoPlayActivity.class);
                    i.putExtra("position", position);
                    i.putExtra("group",String.valueOf(group));
                    i.putExtra("type","folder");
                    i.putExtras(bundle);
                    activity.startActivityForResult(i, 200);
                }
            }
        });
        // SparseBooleanArray.get returns false for absent keys, so every unselected item gets the
        // white background and a reused holder loses any old highlight.
        Boolean selected = selectedItems.get(position);
        if (selected != null) {
            if (selected) {
                videoHolder.selectionBackground.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                videoHolder.selectionBackground.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
        // A long press always toggles, so it is the way into selection mode; setItemSelected turns
        // the mode on.
        videoHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                toggleSelection(position);
                System.out.println("MMMMMM======LongClick=====>>>>");
                return true;
            }
        });
    }

    /**
     * Keeps a reference to the adapter; its callback runs once the scan finishes and changes no
     * adapter state.
     */
    static final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
        final VideoListAdapter adapter;

        ScanCompletedListener(VideoListAdapter a) {
            adapter = a;
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            new StringBuilder("Scanned ").append(path).append(":");
            new StringBuilder("-> uri=").append(uri);
        }
    }

    /**
     * Replaces the selection with an empty array, redraws every item, turns selection mode off and
     * lets the activity refresh its bottom menu.
     */
    public final void clearSelection() {
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        selectionMode = false;
        activity.updateBottomMenu();
    }

    /**
     * Selecting position 3 in an empty set leaves one entry, so selectionMode becomes true.
     * Deselecting it leaves zero entries, so the size check turns the mode off again before the
     * bottom menu refreshes.
     */
    public final void setItemSelected(int position, boolean isSelected) {
        if (isSelected) {
            selectedItems.put(position, isSelected);

        } else {
            selectedItems.delete(position);
        }
        notifyDataSetChanged();
        if (!selectionMode) {
            selectionMode = true;
        }
        if (selectedItems.size() <= 0) {
            selectionMode = false;
        }
        activity.updateBottomMenu();
    }

    /**
     * A position that was never stored reads as false, so the first toggle selects it.
     */
    public final void toggleSelection(int position) {
        setItemSelected(position, !selectedItems.get(position));
    }

    @Override
    public final long getItemId(int position) {
        return position;

    }

    /**
     * Splits milliseconds with integer division. For example, 3,725,000 gives 1 h, 2 min and 5 s,
     * shown as "1:02:05"; 65,000 gives "01:05". Values from -1999 to -1000 give seconds of -1 and
     * return an empty string.
     */
    public static String formatDuration(int millis) {
        int seconds = (int) (millis / 1000) % 60;
        int minutes = (int) ((millis / (1000 * 60)) % 60);
        int hours = (int) ((millis / (1000 * 60 * 60)));

        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        stringBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else if (seconds == -1) {
            return mFormatter.format("").toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty rather than throwing.
        return (this.items == null) ? 0 : this.items.size();
    }

    /**
     * Caches the views both layouts share; an id missing from a layout leaves its field null
     * because findViewById returns null.
     */
    public static final class VideoViewHolder extends RecyclerView.ViewHolder {

        private final FrameLayout mainLayout;
        CustomTextView durationView;
        ImageView videoImage;
        ImageView defaultImage;
        private final LinearLayout optionsLayout;
        CustomTextView nameView;
        CustomTextView sizeView;
        CustomTextView resolutionView;
        private final RelativeLayout selectionBackground;

        public VideoViewHolder(View itemView) {
            super(itemView);
            durationView = (CustomTextView) itemView.findViewById(R.id._time);
            selectionBackground = (RelativeLayout) itemView.findViewById(R.id.selection_bg);
            mainLayout = (FrameLayout) itemView.findViewById(R.id.mainlayout);
            videoImage = (ImageView) itemView.findViewById(R.id.video_img);
            defaultImage = (ImageView) itemView.findViewById(R.id.default_img);
            nameView = (CustomTextView) itemView.findViewById(R.id.video_name);
            sizeView = (CustomTextView) itemView.findViewById(R.id.size);
            resolutionView = (CustomTextView) itemView.findViewById(R.id.resolution);
            // This layout is the options button, and the popup menu anchors to it.
            optionsLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout2);
        }

    }

    /**
     * Divides by 1024 for each unit and uses the largest unit whose value is strictly above 1,
     * with one decimal. For example, 1,572,864 gives 1.5 MB, while exactly 1024 is not above 1 KB
     * and prints as "1024.0 B". The decimal mark follows the default locale.
     */
    public static String formatSize(long size) {
        double k = size/1024.0;
        double m = ((size/1024.0)/1024.0);
        double g = (((size/1024.0)/1024.0)/1024.0);
        double t = ((((size/1024.0)/1024.0)/1024.0)/1024.0);

        DecimalFormat dec = new DecimalFormat("0.0");
        if ( t>1 ) {
            return dec.format(t).concat(" TB");
        } else if ( g>1 ) {
            return dec.format(g).concat(" GB");
        } else if ( m>1 ) {
            return dec.format(m).concat(" MB");
        } else if ( k>1 ) {
            return dec.format(k).concat(" KB");
        } else {
            return dec.format((double) size).concat(" B");
        }
    }
}
