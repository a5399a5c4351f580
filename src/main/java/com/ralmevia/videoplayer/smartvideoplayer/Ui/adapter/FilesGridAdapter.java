/*
 * Binds a list of VideoData to RecyclerView rows in either a list or a grid layout. Each row shows
 * a thumbnail, duration, title, resolution and size, and the integer preferences read through
 * PrefsHelper on every bind decide which of these appear. Tapping a row opens VideoPlayActivity
 * through the VideoListFragment callback, passing the whole list and the row position. A long tap
 * starts a multi-selection keyed by position, and every selection change is reported back through
 * updateBottomToolbar. The info area opens a popup menu to trim, rename, play, show details,
 * delete or share a video; rename and delete change both the file on disk and the shared videos
 * list. Listeners are built in each bind and capture that bind's position, so list changes are
 * followed by notifyDataSetChanged to rebind them.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.adapter;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ContextThemeWrapper;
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
import com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist.VideoListFragment;
import com.ralmevia.videoplayer.smartvideoplayer.helper.VideoHelper;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;
import com.ralmevia.videoplayer.smartvideoplayer.util.AdsManager;
import com.ralmevia.videoplayer.smartvideoplayer.widgets.CustomTextView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

public final class FilesGridAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Group code passed to VideoPlayActivity as the String extra "group" whenever a video is
     * played; set from the constructor's group argument.
     */
    int groupType;
    /**
     * Drives getItemViewType: true inflates row_video_item and false inflates row_video_item_grid
     * with widened thumbnails. After changing it, the adapter must be notified so rows are created
     * again with the other view type.
     */
    public boolean listLayout;
    /**
     * While true, a row tap toggles selection instead of playing. It is switched on and off by
     * setItemSelected, and cleared by clearSelection or by picking any popup menu item.
     */
    public boolean selectionMode;
    /**
     * Keyed by adapter position and holding only true values, because deselecting deletes the key.
     * The keys are plain indices, so they refer to whatever video sits at that index in videos.
     */
    public SparseBooleanArray selectedItems;
    /**
     * Confirmation dialog for the delete action, created anew each time that menu item is picked.
     */
    AlertDialog deleteDialog;

    SharedPreferences.Editor prefsEditor;

    /**
     * Theme color read from the "colorPicker" preferences each time the popup opens, then darkened
     * by darkenColorHex to color the dialog buttons.
     */
    Integer themeColor;


    /**
     * The video at the popup's position, set when a menu item is picked and read later by the
     * details dialog and by the delete confirmation.
     */
    VideoData selectedItem;
    /**
     * One field shared by the rename and details dialogs. Their buttons dismiss whatever it holds,
     * which is the dialog most recently created and shown.
     */
    AlertDialog dialog;
    SharedPreferences prefs;

    boolean debugChecked;
    /**
     * Stored by reference from the constructor, so removals and title or path edits made here are
     * visible to the caller.
     */
    private final ArrayList<VideoData> videos;
    private final Context context;
    private final VideoHelper helper;
    /**
     * Fragment that starts VideoPlayActivity for play actions and receives updateBottomToolbar
     * after every selection change.
     */
    VideoListFragment callback;
    private MainActivity mainActivity;




    /**
     * videos must not be null here, because its size is read below. callback starts the player intents
     * and receives updateBottomToolbar calls. mainActivity is set only when context is a MainActivity.
     */
    public FilesGridAdapter(VideoListFragment callback, Context context, ArrayList<VideoData> videos,int group) {
        dialog = null;
        groupType = 0;
        selectionMode = false;
        listLayout = true;
        this.context = context;
        this.videos = videos;


        groupType=group;
        this.callback=callback;

        StringBuilder stringbuilder = new StringBuilder("FilesGridAdapter: ");
        stringbuilder.append(videos.size());
        if (context instanceof MainActivity)
        {
            mainActivity = (MainActivity)context;
        }
        helper = new VideoHelper(context);
        selectedItems = new SparseBooleanArray();
        // Item ids come from getItemId, which returns the position itself.
        setHasStableIds(true);

    }

    /**
     * Converts the color to HSV, raises saturation by 0.1 and lowers value by 0.1, then rebuilds
     * an opaque color. For example, s 0.5 and v 0.8 become 0.6 and 0.7. The result is formatted as
     * eight hex digits of ARGB, so it starts with "#FF", and callers pass it back through
     * Color.parseColor.
     */
    public static String darkenColorHex(int color)
    {
        float hsv[] = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = 0.1F + hsv[1];
        hsv[2] = hsv[2] - 0.1F;
        return String.format("#%08X", new Object[] {
                Integer.valueOf(Color.HSVToColor(hsv))
        });
    }

    /**
     * Depends only on listLayout, not on position: 0 means list and 1 means grid, and
     * onCreateViewHolder picks the layout from that value.
     */
    public final int getItemViewType(int i)
    {
        return ((listLayout) ? 0 : 1);
    }

    /**
     * Both inflated layouts must contain every id that VideoViewHolder looks up, since the holder
     * fields are filled from either one.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {

        View view;
        StringBuilder stringbuilder = new StringBuilder("3----check = ");
        stringbuilder.append(debugChecked);
        stringbuilder.append(" viewType -  ");
        stringbuilder.append(i);
        if (i == 0) {
            StringBuilder stringbuilder1 = new StringBuilder("1----check = ");
            stringbuilder1.append(debugChecked);
            view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.row_video_item, null);
        } else {
            StringBuilder stringbuilder2 = new StringBuilder("2----check = ");
            stringbuilder2.append(debugChecked);
            view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.row_video_item_grid, null);
        }
        return new VideoViewHolder(view);
    }

    /**
     * Fills a recycled holder from the video at position and attaches fresh click, popup and
     * long-click listeners that capture that position.
     */
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        VideoData video = videos.get(position);
        final VideoViewHolder holder = (VideoViewHolder)viewHolder;
        // A "thumbnail" preference value of 0 turns thumbnails on; any other value shows only the
        // placeholder image.
        if (PrefsHelper.getIntDefault0(context, "thumbnail") == 0) {
            holder.thumbnailView.setVisibility(View.VISIBLE);
            holder.placeholderView.setVisibility(View.GONE);

            try{
                // The placeholder stays visible until Glide's listener reports success or failure.
                // If setting up the request throws, the empty catch leaves the placeholder
                // showing.
                holder.placeholderView.setVisibility(View.VISIBLE);
                holder.thumbnailView.setVisibility(View.GONE);

                Uri uri = Uri.fromFile(new File(video.path));

                // In grid mode the thumbnail width is forced to 500 pixels and center-cropped;
                // list mode keeps the size set by the layout.
                if (!listLayout)
                {
                    holder.thumbnailView.getLayoutParams().width = 500;
                    holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.thumbnailView.requestLayout();
                }
                // Glide loads from the local file URI, with black as its placeholder drawable.
                // Both listener callbacks return false, so Glide still puts the result or error
                // into the target itself. Either way, the thumbnail view then replaces the
                // placeholder.
                Glide.with(context).load(uri).placeholder(R.color.black).listener(new com.bumptech.glide.request.RequestListener<Uri, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public final boolean onException(Exception e, Uri model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                        holder.placeholderView.setVisibility(View.GONE);
                        holder.thumbnailView.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public final boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, Uri model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.placeholderView.setVisibility(View.GONE);
                        holder.thumbnailView.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(holder.thumbnailView);
            }catch (Exception ex)
            {

            }
        } else {
            // With thumbnails off, only the placeholder image is shown and no Glide load is
            // started.
            holder.thumbnailView.setVisibility(View.GONE);
            holder.placeholderView.setVisibility(View.VISIBLE);
        }


        // The duration is shown only when the "length" preference is 1; it is in milliseconds and
        // goes through formatDuration.
        if (PrefsHelper.getIntDefault1(context, "length") == 1) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(formatDuration(((VideoData)videos.get(position)).duration));
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        // A "file_extention" value of 2 keeps the extension and drops only a leading dot.
        // replaceFirst takes a regex, but since the title starts with '.', the first character it
        // removes is that dot: ".clip.mp4" shows "clip.mp4".
        if (PrefsHelper.getIntDefault30(context, "file_extention") == 2) {
            String title = videos.get(position).title;
            if (title.startsWith(".")) {
                title = title.replaceFirst(".", "");
            }
            holder.nameView.setText(title);
        } else {
            String title = videos.get(position).title;
            // Otherwise the text from the last dot onward is cut, so "trip.day1.mp4" shows
            // "trip.day1". ".hidden" is shown unchanged, because indexOf returns 0 and the test
            // needs a dot after index 0.
            if (title.indexOf(".") > 0) {
                title = title.substring(0, title.lastIndexOf("."));
            }
            holder.nameView.setText(title);

        }

        // Resolution appears as width x height, for example "1920x1080", only when the
        // "resolution" preference is 3.
        if (PrefsHelper.getIntDefault40(context, "resolution") == 3) {
            holder.resolutionView.setVisibility(View.VISIBLE);
            holder.resolutionView.setText((new StringBuilder()).append(((VideoData)videos.get(position)).width).append("x").append(((VideoData)videos.get(position)).height).toString());
        } else {
            holder.resolutionView.setVisibility(View.GONE);
        }

        // Size is stored as a String and must parse as a long byte count before formatFileSize
        // turns it into text such as "5.0 MB"; it is shown only when the "size" preference is 5.
        if (PrefsHelper.getIntDefault5(context, "size") == 5) {
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(String.valueOf(formatFileSize(Long.parseLong(((VideoData)videos.get(position)).size))));

        }
        else {
            holder.sizeView.setVisibility(View.GONE);
        }

        if (PrefsHelper.getIntDefault5(context, "size") == 5) {
            holder.sizeView.setVisibility(View.VISIBLE);

            holder.sizeView.setText(String.valueOf(formatFileSize(Long.parseLong(((VideoData)videos.get(position)).size))));

        }
        else {
            holder.sizeView.setVisibility(View.GONE);
        }

        // Text colors are set on every bind, so a recycled holder always ends up with the same
        // colors.
        holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.white));
        holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black));
        holder.sizeView.setTextColor(ContextCompat.getColor(context, R.color.gray));
        holder.resolutionView.setTextColor(ContextCompat.getColor(context, R.color.gray));

        StringBuilder stringbuilder = new StringBuilder("4---check = ");
        stringbuilder.append(debugChecked);
        // Each tap on the info area builds a new popup menu whose item handler works on the
        // position captured by this bind.
        holder.infoLayout.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View vv) {

                // Integer.valueOf never returns null, and colorPrimary is the fallback, so
                // themeColor is non-null in the dialogs opened from this menu.
                prefs = context.getSharedPreferences("colorPicker", 0);
                prefsEditor = prefs.edit();
                themeColor = Integer.valueOf(prefs.getInt("color", context.getResources().getColor(R.color.colorPrimary)));


                // Wrapping the context with the MyPopupMenu style is what themes the popup; the
                // menu items come from popup_filter.
                final ContextThemeWrapper dia = new ContextThemeWrapper(context, R.style.MyPopupMenu);

                PopupMenu  popup = new PopupMenu( dia, vv);

                popup.inflate(R.menu.popup_filter);


                popup.setOnMenuItemClickListener(new android.support.v7.widget.PopupMenu.OnMenuItemClickListener() {
                    public final boolean onMenuItemClick(MenuItem menuitem) {

                        // Picking any menu item leaves selection mode, first clearing the
                        // selection if selection mode was on.
                        if (selectionMode) {
                            clearSelection();
                        }
                        selectionMode = false;
                        ArrayList arraylist = new ArrayList();

                        for (VideoData b : videos) {
                            if (b.path != null)
                                arraylist.add(b);
                        }

                        // position is the one captured when this row was bound. Rename and delete
                        // call notifyDataSetChanged, so rows get rebound with listeners holding
                        // current positions.
                        selectedItem = (VideoData) videos.get(position);
                        switch (menuitem.getItemId()) {
                             // Trim hands the whole list to EditVideoActivity as the Serializable
                             // "Data" and the file URI string as "pathvideo", started from the
                             // adapter's context.
                             case R.id.menu_cut:{

                                Bundle bundle = new Bundle();
                                 bundle.putSerializable("Data", videos);
                                Uri uri = Uri.fromFile(new File(((VideoData)videos.get(position)).path));
                                Intent intent = new Intent(context, EditVideoActivity.class);
                                intent.putExtra("pathvideo", String.valueOf(uri));
                                 System.out.println("PPPPP===Path===>>>>>>" +String.valueOf(uri));
                                intent.putExtras(bundle);
                                context.startActivity(intent);



                                return true;
                            }
                            case R.id.menu_rename: {

                                // Builds a custom rename dialog; its buttons share the dialog
                                // field, which is assigned before show.
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                                LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");

                                View _v = layoutinflater.inflate(R.layout.activity_rename_dialog, null);

                                final EditText edt = (EditText)_v.findViewById(R.id.rename_edit);

                                final Button button_cancel = (Button)_v.findViewById(R.id.rename_cancel);

                                final Button button_ok = (Button)_v.findViewById(R.id.rename_ok);


                                // themeColor was just assigned from a non-null Integer, so both
                                // buttons take the darkened theme color.
                                if (themeColor == null) {

                                    button_cancel.setBackgroundColor(R.color.colorPrimary);
                                    button_ok.setBackgroundColor(R.color.colorPrimary);

                                } else {

                                    button_cancel.setBackgroundColor(Color.parseColor(darkenColorHex(themeColor.intValue())));
                                    button_ok.setBackgroundColor(Color.parseColor(darkenColorHex(themeColor.intValue())));
                                }
                                button_cancel.setOnClickListener(new android.view.View.OnClickListener() {
                                    public final void onClick(View view) {
                                        dialog.dismiss();

                                    }
                                });
                                // OK applies the typed text as the new title and file name, then
                                // always dismisses the dialog at the end.
                                button_ok.setOnClickListener(new android.view.View.OnClickListener() {
                                    public final void onClick(View view) {

                                        String newTitle = edt.getText().toString();
                                        String oldTitle = videos.get(position).title;

                                        // matches("") is true only for empty input. That shows a
                                        // toast, but the dismiss below still runs, so the dialog
                                        // closes anyway.
                                        if (newTitle.matches("")) {
                                            Toast.makeText(context, "Please Enter The Text", Toast.LENGTH_SHORT).show();

                                        } else if (oldTitle.startsWith(".")) {

                                            String strippedTitle = oldTitle.replaceFirst(".", "");
                                            // The title changes and rows refresh before the disk
                                            // rename. If renameTo fails, the title keeps the new
                                            // text while path still names the old file.
                                            videos.get(position).title = newTitle;
                                            holder.nameView.setText(((VideoData)videos.get(position)).title);
                                            notifyDataSetChanged();

                                            File directory = new File(videos.get(position).path).getParentFile();
                                            File from = new File(videos.get(position).path);
                                            directory.mkdirs();
                                            File to = new File(directory.getAbsolutePath(), videos.get(position).title);
                                            // path is updated only when renameTo reports success,
                                            // so it keeps pointing to a file that exists on disk.
                                            if (from.renameTo(to)) videos.get(position).path = to.getAbsolutePath();

                                            System.out.println((new StringBuilder("RRRRRRR===222===startsWith==111===>>>")).append(((VideoData)videos.get(position)).path).toString());

                                        } else if (oldTitle.indexOf(".") > 0) {

                                            String baseTitle = oldTitle.substring(0, oldTitle.lastIndexOf("."));
                                            videos.get(position).title = newTitle;
                                            holder.nameView.setText(((VideoData)videos.get(position)).title);
                                            notifyDataSetChanged();

                                            File directory = new File(videos.get(position).path).getParentFile();
                                            File from = new File(videos.get(position).path);
                                            directory.mkdirs();
                                            File to = new File(directory.getAbsolutePath(), videos.get(position).title);
                                            if (from.renameTo(to)) videos.get(position).path = to.getAbsolutePath();

                                            System.out.println((new StringBuilder("RRRRRRR==222====indexOf==2222===>>>")).append(((VideoData)videos.get(position)).path).toString());

                                        }
                                        // Dismisses the shared dialog field, which holds the
                                        // rename dialog created and shown just below.
                                        dialog.dismiss();
                                    }
                                });
                                builder.setView(_v);
                                builder.setCancelable(true);
                                dialog = builder.create();
                                dialog.show();
                                return true;
                            }
                            // Play sends the same extras as a row tap and is started through the
                            // fragment callback, not the context.
                            case R.id.menu_play:{

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("Data", videos);
                                Intent intent = new Intent(context, VideoPlayActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("group", String.valueOf(groupType));

                                intent.putExtra("type", "folder");
                                System.out.println(">>> get method folder");
                                intent.putExtras(bundle);
                                callback.startActivity(intent);
                                return true;
                            }
                            // The details dialog reads every field from selectedItem, which was
                            // set from the same position just above.
                            case R.id.menu_detail: {

                                android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(context);
                                LayoutInflater layoutinflater1 = (LayoutInflater)context.getSystemService("layout_inflater");

                                View _v1 = layoutinflater1.inflate(R.layout.activity_alert_dialog, null);

                                TextView textView_name = (TextView)_v1.findViewById(R.id.alert_Fname);
                                TextView textView_length = (TextView)_v1.findViewById(R.id.alert_Length);
                                TextView textView_location = (TextView)_v1.findViewById(R.id.alert_Location);
                                TextView textView_size = (TextView)_v1.findViewById(R.id.alert_Size);
                                TextView resol = (TextView)_v1.findViewById(R.id.alert_resol);
                                TextView date = (TextView)_v1.findViewById(R.id.alert_date);

                                Button button_cancel = (Button)_v1.findViewById(R.id.alert_Cancel);

                                if (themeColor == null) {

                                    button_cancel.setBackgroundColor(R.color.colorPrimary);

                                } else {

                                    button_cancel.setBackgroundColor(Color.parseColor(darkenColorHex(themeColor.intValue())));
                                }

                                // Cancel dismisses the dialog, then shows an interstitial when
                                // nextInt(2) returns 0, which is about half of the time.
                                button_cancel.setOnClickListener(new android.view.View.OnClickListener() {
                                    public final void onClick(View view) {
                                        dialog.dismiss();

                                        Random random = new Random();
                                        switch (random.nextInt(2)) {
                                            default:
                                                return;
                                            case 0:
                                                AdsManager.showInterstitialAd(context);
                                                return;
                                        }
                                    }
                                });
                                builder1.setView(_v1);
                                textView_name.setText(selectedItem.title);
                                textView_length.setText(formatDuration(selectedItem.duration));
                                textView_location.setText(selectedItem.path);
                                // The size text goes through formatFileSize, so the size String
                                // must parse as a long.
                                textView_size.setText(String.valueOf(formatFileSize(Long.parseLong(selectedItem.size))));
                                resol.setText((new StringBuilder()).append(selectedItem.width).append("x").append(selectedItem.height).toString());
                                date.setText(selectedItem.date);
                                builder1.setCancelable(true);
                                dialog = builder1.create();
                                dialog.show();
                                return true;
                            }

                            // Delete asks for confirmation; the file, the MediaStore row and the
                            // list entry are only touched after Yes.
                            case R.id.menu_del:{

                                deleteDialog = new AlertDialog.Builder(context).create();
                                deleteDialog.setTitle("Delete Video");
                                deleteDialog.setMessage("Are You Sure Want To Delete Video?");
                                deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialoginterface, int which) {


                                        // selectedItem and position both name the same video,
                                        // fixed when the menu item was picked.
                                        String path = selectedItem.path;

                                        File filedelete = new File(path);
                                        // When the file is absent or its delete fails, neither the
                                        // list nor MediaStore is touched and only a toast is shown.
                                        if (filedelete.exists() && filedelete.delete())
                                        {

                                            ContentResolver resolver = context.getContentResolver();

                                            // getCanonicalPath resolves links and relative parts;
                                            // on IOException the absolute path is used instead.
                                            String canonicalPath;
                                            try
                                            {
                                                canonicalPath = filedelete.getCanonicalPath();
                                            }

                                            catch (IOException ioexception)
                                            {
                                                canonicalPath = filedelete.getAbsolutePath();
                                            }

                                            // The "external" Files content URI spans all media
                                            // types, and rows are matched on the _data column,
                                            // which holds the file path.
                                            Uri uri = MediaStore.Files.getContentUri("external");

                                            // remove the MediaStore entry, retrying with the absolute path if the canonical one matched nothing
                                            if (resolver.delete(uri, "_data=?", new String[] {
                                                    canonicalPath
                                            }) == 0)
                                            {
                                                String absolutePath = filedelete.getAbsolutePath();
                                                if (!absolutePath.equals(canonicalPath))
                                                {
                                                    resolver.delete(uri, "_data=?", new String[] {
                                                            absolutePath
                                                    });
                                                }
                                            }

                                            // The entry is removed by the captured position, and
                                            // every row is then rebound so later rows get their
                                            // shifted positions.
                                            videos.remove(position);
                                            notifyDataSetChanged();


                                            // nextInt(3) gives 0, 1 or 2, so the interstitial is
                                            // shown for 0 and 2, about two times in three.
                                            if (new Random().nextInt(3) != 1) {
                                                AdsManager.showInterstitialAd(context);
                                            }

                                            Toast.makeText(context, "Delete Successfully...", Toast.LENGTH_SHORT).show();
                                            // Scanning the now-missing path lets the media scanner
                                            // update its index; the completion callback only
                                            // builds strings.
                                            android.media.MediaScannerConnection.scanFile(context, new String[] {
                                                    filedelete.toString()
                                            }, null, new android.media.MediaScannerConnection.OnScanCompletedListener() {
                                                public final void onScanCompleted(String scannedPath, Uri uri) {
                                                    StringBuilder stringbuilder = (new StringBuilder("Scanned ")).append(scannedPath).append(":");
                                                    StringBuilder stringbuilder1 = (new StringBuilder("-> uri=")).append(uri);
                                                }
                                            });

                                        }
                                        else
                                        {
                                            // This is reached when the file does not exist or
                                            // delete returns false.
                                            Toast.makeText(context, "File Does Not Delete...", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                // No only closes the dialog and leaves the file and the list as
                                // they are.
                                deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialoginterface, int which) {
                                        dialoginterface.dismiss();
                                    }
                                });
                                deleteDialog.show();





                                return true;
                            }
                            case R.id.menu_sre:{

                                new StringBuilder("Position").append(((VideoData)videos.get(position)).path);
                                Intent intent = new Intent("android.intent.action.SEND");
                                intent.setType("video/*");
                                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(((VideoData)videos.get(position)).path)));
                                context.startActivity(Intent.createChooser(intent, "Share Video !!!"));
                                return true;
                            }
                            // Unknown item ids return false, so the popup treats them as
                            // unhandled.
                            default:
                                return false;
                        }
                    }
                });
                popup.show();
            }
        });


        // A row tap either toggles selection or plays the video, depending on selectionMode.
        holder.mainLayout.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View view) {
                System.out.println("kkkkkk====mainlayout====Files2====>>>>");
                // In selection mode a tap only toggles this row, and setItemSelected may end the
                // mode when nothing remains selected.
                if (selectionMode) {
                    toggleSelection(position);
                    return;
                }
                selectionMode = false;
                ArrayList arraylist = new ArrayList();

                for (VideoData b : videos)
                {
                    if (b.path != null)
                    {
                        arraylist.add(b);
                    }
                }

                // Extras for the player: the full list as "Data", this row's index into it as
                // "position", the group as a String and "folder" as "type".
                Bundle bundle = new Bundle();
                bundle.putSerializable("Data", videos);
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("group", String.valueOf(groupType));
                intent.putExtra("type", "folder");

                intent.putExtras(bundle);
                callback.startActivity(intent);
            }
        });


       // SparseBooleanArray.get returns false for absent keys, and here it is autoboxed, so the
       // value is never null. Selected rows get bg_video_selected and all others white, which also
       // resets recycled holders.
       Boolean s_boolean = selectedItems.get(position);
        if (s_boolean != null)
        {
            if (s_boolean)
            {
                holder.selectionBg.setBackgroundResource(R.drawable.bg_video_selected);
            }
            else
            {
                holder.selectionBg.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
        // A long tap toggles this row, which turns on selection mode through setItemSelected.
        // Returning true consumes the event, so the click listener does not also fire.
        holder.mainLayout.setOnLongClickListener(new android.view.View.OnLongClickListener() {
            public final boolean onLongClick(View view) {
                toggleSelection(position);
                return true;
            }
        });


    }

    /**
     * Replaces the array rather than clearing it, rebinds every row so backgrounds go white,
     * leaves selection mode and refreshes the toolbar.
     */
    public final void clearSelection() {
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        selectionMode = false;
        callback.updateBottomToolbar();
    }

    /**
     * Example: selecting position 3 stores 3 and enables the mode. Toggling 3 off deletes the key,
     * the size drops to 0, and the mode turns off. The toolbar is refreshed on every call.
     */
    public final void setItemSelected(int position, boolean isSelected) {
        if (isSelected)
            selectedItems.put(position, isSelected);
        else
            selectedItems.delete(position);
        notifyDataSetChanged();

        if (!selectionMode)
            selectionMode = true;
        if (selectedItems.size() <= 0)
            selectionMode = false;

        callback.updateBottomToolbar();
    }

    public final void toggleSelection(int position) {
        // An unset position reads as false, so the first toggle on any row selects it.
        setItemSelected(position, !selectedItems.get(position));
    }

    /**
     * Holds the views of one row. Every id must exist in both row_video_item and
     * row_video_item_grid.
     */
    public static final class VideoViewHolder
            extends RecyclerView.ViewHolder {

        private final RelativeLayout selectionBg;
        CustomTextView timeView;
        private final FrameLayout mainLayout;
        ImageView thumbnailView;
        ImageView placeholderView;
        CustomTextView nameView;
        CustomTextView sizeView;
        CustomTextView resolutionView;
        private final LinearLayout infoLayout;

        public VideoViewHolder(View view) {
            super(view);
            timeView = (CustomTextView)view.findViewById(R.id._time);
            selectionBg = (RelativeLayout)view.findViewById(R.id.selection_bg);
            mainLayout = (FrameLayout)view.findViewById(R.id.mainlayout);
            thumbnailView = (ImageView)view.findViewById(R.id.video_img);
            placeholderView = (ImageView)view.findViewById(R.id.default_img);
            nameView = (CustomTextView) view.findViewById(R.id.video_name);
            sizeView = (CustomTextView)view.findViewById(R.id.size);
            resolutionView = (CustomTextView)view.findViewById(R.id.resolution);
            infoLayout = (LinearLayout)view.findViewById(R.id.linearLayout2);
        }
    }

    //time
    public static String formatDuration(int milis) {

       // Integer division truncates, so 3,725,000 ms gives 3725 s: secs2 5, minutes 3725/60 = 62,
       // 62 % 60 = 2, hours 1.
       int  seconds = milis / 1000;
        int secs2=seconds % 60;

        long minutes = seconds / 60 % 60;
        long hours = seconds / 3600;

           final StringBuilder mFormatBuilder = new StringBuilder();
            // A fresh Formatter is made on every call and uses the default locale for its digits.
            final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        mFormatBuilder.setLength(0);
        long tmp_min = minutes % 60;
        // At one hour or more the result is h:mm:ss, so 3,725,000 ms prints "1:02:05".
        if (hours > 0)
            return mFormatter.format("%d:%02d:%02d", hours, tmp_min,secs2).toString();
        else if (secs2 == -1)
            return mFormatter.format("").toString();
        else
            return mFormatter.format("%02d:%02d", minutes, secs2).toString();

    }

    @Override
    public final int getItemCount() {
        // A null list reports zero rows, although the constructor reads videos.size() first.
        return videos == null ? 0 : videos.size();
    }

    /**
     * Uses binary units; sizeTb holds the size in terabytes. Each threshold is strictly
     * greater than one unit, so 1024 bytes prints "1024.0 B" while 1536 prints "1.5 KB". Zero
     * gives "0.0 B". DecimalFormat follows the default locale's decimal separator.
     */
    public static String formatFileSize(long filesize) {

        double sizeTb = (double) filesize / 1024d / 1024d / 1024d / 1024d;
        DecimalFormat df = new DecimalFormat("0.0");
        // Example: 5,242,880 bytes gives sizeTb = 5/1048576. That is not above 1/1024 but is above
        // 1/1048576, so it prints "5.0 MB".
        if (sizeTb > 1d) {
            return df.format(sizeTb).concat(" TB");
        } else if (sizeTb > 1d / 1024d) {
            return df.format(sizeTb * 1024d).concat(" GB");
        } else if (sizeTb > 1d / 1024d / 1024d) {
            return df.format(sizeTb * 1024d * 1024d).concat(" MB");
        } else if (sizeTb > 1d / 1024d / 1024d / 1024d) {
            return df.format(sizeTb * 1024d * 1024d * 1024d).concat(" KB");
        } else {
            return df.format(sizeTb * 1024d * 1024d * 1024d * 1024d).concat(" B");
        }
    }

    @Override
    public final long getItemId(int position) {
        // With setHasStableIds(true) from the constructor, RecyclerView uses this position as the
        // row's id.
        return position;
    }
}
