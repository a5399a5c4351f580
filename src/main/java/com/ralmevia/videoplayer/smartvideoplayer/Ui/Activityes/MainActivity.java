/*
 * MainActivity is the home screen of a video player. onCreate themes the toolbar, tabs and system
 * bars from a saved color, wires a toggleable search box with suggestions, starts a pulsing gift
 * icon and ads, and creates a VideoLoader once storage permission is held, or after the permission
 * callback grants it. The loader reports back through onLoaded with a VideoLibrary. onLoaded
 * refills that library's lists, builds one VideoBucket per folder into the static
 * VideoState.mediaItems, and installs a two-page VIDEOS/FOLDERS pager. Static comparators and
 * findDuplicates give other code shared ways to order or check VideoData and VideoFolderData
 * lists.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.AdConfig;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.VideoState;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.BaseActivity;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.adapter.AlbumAdapter;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist.AlbumListFragment;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.videolist.VideoListFragment;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoBucket;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoFolderData;
import com.ralmevia.videoplayer.smartvideoplayer.popup.PopupModeActivity;
import com.ralmevia.videoplayer.smartvideoplayer.util.AdsManager;
import com.ralmevia.videoplayer.smartvideoplayer.util.VideoFolderGrouper;
import com.ralmevia.videoplayer.smartvideoplayer.loader.LibraryCallbacks;
import com.ralmevia.videoplayer.smartvideoplayer.loader.VideoLibrary;
import com.ralmevia.videoplayer.smartvideoplayer.loader.VideoLoader;
import com.ralmevia.videoplayer.smartvideoplayer.widgets.ClearableAutoCompleteTextView;
import com.ralmevia.videoplayer.smartvideoplayer.widgets.CustomTextView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Registered as the loader's OnLoadedListener in onCreate and onRequestPermissionsResult, so
 * onLoaded is where the library arrives. The static flags and views below are shared with other
 * classes, not kept per instance.
 */
public class MainActivity extends BaseActivity implements LibraryCallbacks.OnLoadedListener {
    public static boolean isFirstLaunch = false;
    /**
     * Read by onBackPressed: while true, a back press only shows a toast and the exit dialog is
     * not offered.
     */
    public static boolean isVideoSelected = false;
    public static boolean isAppVisible = true;
    /**
     * Static, so it refers to the toolbar title of the most recently created MainActivity;
     * toggleSearchBar swaps its visibility with the search box.
     */
    public static CustomTextView titleView;
    /**
     * Case-insensitive ascending by bucketName, so videos from folders with the same name end up
     * next to each other.
     */
    public static Comparator<VideoData> comparatorByName = new Comparator<VideoData>() {
        public int compare(VideoData lhs, VideoData rhs) {
            return lhs.bucketName.compareToIgnoreCase(rhs.bucketName);
        }
    };
    /**
     * Orders by duration, longest first: with durations 30 and 90, compare returns 90 - 30 = 60,
     * so the 90 entry sorts ahead.
     */
    public static Comparator<VideoData> comparatorByRank = new Comparator<VideoData>() {
        public int compare(VideoData file1, VideoData file2) {
            return file2.duration - file1.duration;
        }
    };
    /**
     * Case-insensitive ascending by folder title.
     */
    public static Comparator<VideoFolderData> comparatorByFolderName = new Comparator<VideoFolderData>() {
        public int compare(VideoFolderData lhs, VideoFolderData rhs) {
            return lhs.title.compareToIgnoreCase(rhs.title);
        }
    };
    /**
     * Parses each size string as an int and puts the larger first; a size that is not plain
     * decimal integer text makes Integer.parseInt throw NumberFormatException.
     */
    public static Comparator<VideoData> comparatorByCount = new Comparator<VideoData>() {
        public int compare(VideoData video1, VideoData video2) {
            return Integer.parseInt(video2.size) - Integer.parseInt(video1.size);
        }
    };
    /**
     * Case-insensitive ascending by title.
     */
    public static Comparator<VideoData> comparatorByArtist = new Comparator<VideoData>() {
        public int compare(VideoData file1, VideoData file2) {
            return file1.title.compareToIgnoreCase(file2.title);
        }
    };
    /**
     * Arguments are swapped, so mimeType sorts in reverse case-insensitive order, e.g.
     * "video/x-matroska" before "video/mp4".
     */
    public static Comparator<VideoData> comparatorByAlbum = new Comparator<VideoData>() {
        public int compare(VideoData file1, VideoData file2) {
            return file2.mimeType.compareToIgnoreCase(file1.mimeType);
        }
    };
    /**
     * Newest dateAdded first: returns -1 when file1 is newer, so it sorts ahead, and 0 on equal
     * dates.
     */
    public static Comparator<VideoData> comparatorByDateAddedDesc = new Comparator<VideoData>() {
        public int compare(VideoData file1, VideoData file2) {
            if (file1.dateAdded > file2.dateAdded) {
                return -1;
            }
            if (file1.dateAdded < file2.dateAdded) {
                return 1;
            }
            return 0;
        }
    };
    /**
     * Orders by pixel area, largest first: 1920x1080 gives 2073600 and 1280x720 gives 921600, so
     * compare(720p, 1080p) is positive and the 1080p entry comes first.
     */
    public static Comparator<VideoData> comparatorBySize = new Comparator<VideoData>() {
        public int compare(VideoData video1, VideoData video2) {
            String.valueOf(video2.width * video2.height - video1.width * video1.height);
            return (video2.width * video2.height) - (video1.width * video1.height);
        }
    };
    public ImageView searchIcon;
    public ViewPager viewPager;
    public ClearableAutoCompleteTextView searchBox;
    ImageView giftIcon;
    Context context;
    /**
     * Every video from every folder, rebuilt in onLoaded; it backs the search box's suggestion
     * adapter.
     */
    ArrayList<VideoData> searchSuggestions = new ArrayList();
    /**
     * Created only when storage permission is held or has just been granted; the loader calls back
     * into onLoaded.
     */
    VideoLoader mediaScanner;
    /**
     * The library from the last onLoaded. It is null before then, which is safe for the search
     * handler because suggestions are only attached in onLoaded.
     */
    VideoLibrary videoData;
    LinearLayout bottomMenuLayout;
    ArrayList<VideoData> filteredVideos;
    /**
     * Local copy of the library's video list, refilled on each load and scanned by the search item
     * click handler.
     */
    ArrayList<VideoData> allVideos;
    AlbumAdapter suggestionAdapter;
    AdConfig appSettings;
    boolean isSettingEnabled = false;
    /**
     * Backed by the private "colorPicker" preferences file, whose "color" key holds the theme
     * color.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    Integer savedColor;
    /**
     * Folder keys of videosByFolder, replaced on each load.
     */
    ArrayList<String> folderNames = new ArrayList();
    LinearLayout fabButtonLayout;
    LinearLayout lastPlayLayout;
    AVLoadingIndicatorView loaderIndicator;
    private Toolbar toolbar;
    private ProgressBar imagesLoader;
    private LinearLayout noMediaLayout;
    private TabLayout tabLayout;

    /**
     * Keeps fragments and titles in two parallel lists, so index i of each belongs to the same
     * page. onLoaded adds both pages before handing the adapter to the pager, so the page count is
     * final when the pager first reads it.
     */
    final class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList();
        private final List<String> titles = new ArrayList();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public final int getCount() {
            return this.fragments.size();
        }

        public final void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Valid because addFragment appends to both lists together;
            // TabLayout.setupWithViewPager builds its tabs from these titles.
            return this.titles.get(position);
        }
    }

    /**
     * Converts the color to HSV, raises saturation by 0.1 and lowers value (brightness) by 0.1 to
     * get a deeper shade. For example, gray #FF808080 (s 0, v about 0.5) becomes s 0.1, v about
     * 0.4, a dimmer reddish gray.
     */
    private static String getDarkerHexColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = hsv[1] + 0.1f;
        hsv[2] = hsv[2] - 0.1f;
        // "%08X" keeps all eight hex digits including alpha (such as "#FF665C5C"), the form
        // Color.parseColor reads back in onCreate.
        return String.format("#%08X", new Object[]{Integer.valueOf(Color.HSVToColor(hsv))});
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Dispatches toolbar actions. Home closes the search box and settings opens SettingActivity.
     * Share and refresh are separate ifs, but every id is distinct, so at most one branch runs.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id;
        Intent config;
        id = item.getItemId();
        if (id == android.R.id.home) {
            toggleSearchBar(true);
            this.searchBox.clearComposingText();
        } else if (id == R.id.settings) {
            System.out.println(">>>>>>======MainActivity====>>>>");
            config = new Intent(this, SettingActivity.class);
            startActivity(config);
        }
        if (id == R.id.shareus) {
            // Builds a store link from the running package name, so the shared text always matches
            // the installed app.
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            Intent sharingIntent = new Intent("android.intent.action.SEND");
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra("android.intent.extra.TEXT", shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
        // Shows the loader indicator and a toast, then a Handler on the main thread hides the
        // indicator after 10000 ms.
        if (id == R.id.refresh) {
            loaderIndicator.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Wait Few Minutes In All Data Refresh", Toast.LENGTH_LONG).show();

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loaderIndicator.setVisibility(View.GONE);
                }
            }, 10000);
        }
        // Returns true only for share and refresh. Home, settings and any other item still go to
        // the superclass, which decides the return value.
        return id == R.id.shareus || id == R.id.refresh || super.onOptionsItemSelected(item);
    }

    /**
     * Returns each element that occurs more than once, listed once. seen.add returns false on
     * repeats, so [a, b, a, a] gives {a}, and an empty list gives an empty set. Duplicates are
     * judged by VideoData's equals and hashCode.
     */
    public static Set<VideoData> findDuplicates(List<VideoData> listContainingDuplicates) {
        final Set<VideoData> setToReturn = new HashSet();
        Set<VideoData> seen = new HashSet();
        for (VideoData video : listContainingDuplicates) {
            if (!seen.add(video)) {
                setToReturn.add(video);
            }
        }
        return setToReturn;
    }

    /**
     * Order matters: the layout must be inflated before any findViewById, and setSupportActionBar
     * needs the toolbar found first. The loader is created last, once the views its callback
     * touches exist.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.activity_main);
        preferences = getSharedPreferences("colorPicker", MODE_PRIVATE);
        this.preferencesEditor = this.preferences.edit();
        // Falls back to colorPrimary when no color has been saved yet.
        this.savedColor = Integer.valueOf(this.preferences.getInt("color", getResources().getColor(R.color.colorPrimary)));

        // The interstitial is requested and then a show is attempted straight away, on each
        // creation of this activity.
        AdsManager.loadInterstitialAd(this);
        AdsManager.showInterstitialAd(this);

        context = this;
        appSettings = new AdConfig(getApplicationContext());
        isSettingEnabled = appSettings.isEnabled();
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (CustomTextView) this.toolbar.findViewById(R.id.tv_tital);
        giftIcon = (ImageView) this.toolbar.findViewById(R.id.iv_gift);
        // The overflow icon is tinted white on a mutated wrapper, so the tint does not change the
        // shared drawable state used elsewhere.
        Drawable overflowIcon = this.toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            android.graphics.drawable.Drawable wrapDrawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(overflowIcon);
            android.support.v4.graphics.drawable.DrawableCompat.setTint(wrapDrawable.mutate(), getResources().getColor(R.color.white));
            this.toolbar.setOverflowIcon(wrapDrawable);
        }
        titleView.setText(getResources().getString(R.string.app_name_new));
        setSupportActionBar(this.toolbar);
        this.searchIcon = (ImageView) this.toolbar.findViewById(R.id.search_icon);
        this.searchBox = (ClearableAutoCompleteTextView) this.toolbar.findViewById(R.id.search_box);
        // Hidden at start. The search icon opens it, and tapping the box itself closes it again.
        this.searchBox.setVisibility(View.GONE);
        this.searchIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.out.println("kkkkkkk=====this.iv_SearchView===>>>>");
                MainActivity.this.toggleSearchBar(false);
            }
        });
        this.searchBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.out.println("kkkkkkk=====this.searchBox===Long===>>>>");
                MainActivity.this.toggleSearchBar(true);
            }
        });

        // On a suggestion pick: highlight the row, copy its text into the box, narrow the
        // library's video list to the chosen video, rebuild the pager, and close search. Closing
        // clears the text that was just set.
        this.searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setBackgroundColor(MainActivity.this.getResources().getColor(R.color.colorPrimary));
                TextView textView = (TextView) view.findViewById(R.id.tv_album_name);
                textView.setTextColor(MainActivity.this.getResources().getColor(R.color.white));
                MainActivity.this.searchBox.setText(textView.getText());
                // Suggestions come from searchSuggestions, so each item is a VideoData.
                VideoData selectedVideo = (VideoData) parent.getItemAtPosition(position);
                // Resets the shared list to every path first. If no loaded video is the chosen one
                // (same path), the full list stays. Otherwise the list holds just that video.
                MainActivity.this.videoData.allVideos.clear();
                MainActivity.this.videoData.allVideos.addAll(MainActivity.this.videoData.recentVideos);
                int i = 0;
                while (true) {
                    // Linear scan with equals; the first match wins and stops the loop, so
                    // duplicates beyond it are ignored.
                    if (i >= MainActivity.this.allVideos.size()) {
                        break;
                    } else if (MainActivity.this.allVideos.get(i).equals(selectedVideo)) {
                        MainActivity.this.videoData.allVideos.clear();
                        MainActivity.this.videoData.allVideos.add(MainActivity.this.allVideos.get(i));
                        break;
                    } else {
                        i++;
                    }
                }
                // Handing the pager its own adapter again makes it tear down and re-create its
                // page views, so the pages are built again after the list change.
                MainActivity.this.viewPager.setAdapter(viewPager.getAdapter());
                MainActivity.this.toggleSearchBar(true);
            }
        });
        // ofFloat with one value animates from the current scale to 0.8. Repeat mode 2 (reverse)
        // with count -1 (infinite) gives a 1.0 to 0.8 to 1.0 pulse every 2000 ms.
        ObjectAnimator pulseX = ObjectAnimator.ofFloat(this.giftIcon, "scaleX", new float[]{0.8f});
        pulseX.setRepeatMode(2);
        pulseX.setRepeatCount(-1);
        pulseX.setDuration(1000);

        ObjectAnimator pulseY = ObjectAnimator.ofFloat(this.giftIcon, "scaleY", new float[]{0.8f});
        pulseY.setRepeatMode(2);
        pulseY.setRepeatCount(-1);
        pulseY.setDuration(1000);

        // The animators keep the view captured above as their target; this lookup only changes
        // which view the field refers to.
        this.giftIcon = (ImageView) findViewById(R.id.iv_gift);
        AnimatorSet pulse = new AnimatorSet();
        pulse.play(pulseX).with(pulseY);
        pulse.start();
        this.filteredVideos = new ArrayList();
        this.allVideos = new ArrayList();
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With only two pages, a limit of 4 keeps both pages alive when switching tabs.
        this.viewPager.setOffscreenPageLimit(4);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#000000"));
        // 3 dp converted to pixels: density 2.0 gives a 6 px indicator.
        this.tabLayout.setSelectedTabIndicatorHeight((int) (3.0f * getResources().getDisplayMetrics().density));
        if (this.savedColor == null) {
            this.toolbar.setBackgroundColor(R.color.colorPrimary);
            this.tabLayout.setBackgroundColor(R.color.colorPrimary);
        } else {
            this.toolbar.setBackgroundColor(this.savedColor.intValue());
            // The tab strip and system bars use the darker shade of the toolbar color. Navigation
            // and status bar colors are only set on API 21 and up, where those Window methods
            // exist.
            this.tabLayout.setBackgroundColor(Color.parseColor(getDarkerHexColor(this.savedColor.intValue())));
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(Color.parseColor(getDarkerHexColor(this.savedColor.intValue())));
                getWindow().setStatusBarColor(Color.parseColor(getDarkerHexColor(this.savedColor.intValue())));
            }
        }
        this.loaderIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi_loader);

        if(this.savedColor == null){
            // setIndicatorColor expects a color value.
            this.loaderIndicator.setIndicatorColor(R.color.colorPrimary);

        }else {
            this.loaderIndicator.setIndicatorColor(Color.parseColor(getDarkerHexColor(this.savedColor.intValue())));

        }

        // A value of 0 means the permission is still being requested. In that case the loader is
        // created later, in onRequestPermissionsResult. Any other value lets the check after the
        // branch create the loader now.
        int hasWriteStoragePermission = 1;
        this.bottomMenuLayout = (LinearLayout) findViewById(R.id.lin_bottom_menu);
        this.imagesLoader = (ProgressBar) findViewById(R.id.images_loader);
        this.noMediaLayout = (LinearLayout) findViewById(R.id.noMediaLayout);
        this.fabButtonLayout = (LinearLayout) findViewById(R.id.lin_fab_button);
        this.lastPlayLayout = (LinearLayout) findViewById(R.id.lin_last_play);
        this.lastPlayLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, PopupModeActivity.class));
            }
        });
        if (Build.VERSION.SDK_INT < 23) {
            System.out.println(">>>>>>>-----!Read Storage----");
            mediaScanner = new VideoLoader(this);
            mediaScanner.listener = this;
        } else {
            // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held. Any
            // other value starts the request.
            hasWriteStoragePermission = android.support.v4.app.ActivityCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
            if (hasWriteStoragePermission != 0) {
                requestStoragePermission();
                hasWriteStoragePermission = 0;
            } else {
                this.mediaScanner = new VideoLoader(this);
                this.mediaScanner.listener = this;
                hasWriteStoragePermission = 1;
            }
        }
        if (hasWriteStoragePermission != 0) {
            this.mediaScanner = new VideoLoader(this);
            this.mediaScanner.listener = this;
        }
        if (showsNativeAds()) {
            findViewById(R.id.native_ads);
        }


    }

    @Override
    protected void onResume() {
        // Shows an interstitial only when AdsManager.shouldShowAd is set, and then only on a
        // 1-in-3 draw (nextInt(3) returns 0, 1 or 2). The flag is cleared either way, so one
        // request leads to at most one try.
        super.onResume();
        if (AdsManager.shouldShowAd) {
            AdsManager.shouldShowAd = false;
            if (new Random().nextInt(3) == 1)
                AdsManager.showInterstitialAd(this);
        }
    }

    /**
     * Asks for write storage on API 23 and up. addPermission turns false when no rationale is due,
     * which happens on the first ask or after "don't ask again". Whichever branch runs, the
     * request uses code 1 and the same one-item list. If the permission is already held, the list
     * is empty and nothing is requested.
     */
    private void requestStoragePermission() {
        List<String> permissionsNeeded = new ArrayList();
        List<String> permissionsList = new ArrayList();
        boolean addPermission = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                permissionsList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                if (!shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    addPermission = false;
                }
            }
        }
        if (!addPermission) {
            System.out.println(">>>>>>>-----!Read Storage----");
            permissionsNeeded.add("Read Storage");
        }
        if (permissionsList.size() <= 0) {
            System.out.println(">>>>>>>-----<= 0----");
        } else if (permissionsNeeded.size() > 0) {
            for (int i = 0; i <= 0; i++) {
                if (Build.VERSION.SDK_INT >= 23) {
                    System.out.println(">>>>>>>-----> 0----");
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                }
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            System.out.println(">>>>>>>------------");
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
        }
    }

    /**
     * requestCode is not checked. A first result of 0 (granted) creates the loader, which then
     * delivers onLoaded. Cancelled requests come back with empty arrays and fail the length check.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String.valueOf(grantResults);
        if (permissions.length > 0 && grantResults[0] == 0) {
            this.mediaScanner = new VideoLoader(this);
            this.mediaScanner.listener = this;
        }
        // Separately from storage, on API 23 and up without WRITE_SETTINGS, this shows a
        // non-cancelable dialog whose OK button opens this package's system write-settings page.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this)) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setTitle("Important!");
            builder.setCancelable(false);
            builder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.startActivity(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + MainActivity.this.getPackageName())));
                }
            });
            builder.show();
        }
    }

    /**
     * Never calls the superclass, so the activity only finishes through the dialog's Yes button.
     * -1 and -2 are the positive and negative button ids.
     */
    public void onBackPressed() {
        if (isVideoSelected) {
            Toast.makeText(this.context, "Please Selected Video UnSelected...", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Exit Alert");
            alertDialog.setMessage("Are You Sure Want To Exit?");
            alertDialog.setButton(-1, "Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finish();
                }
            });
            alertDialog.setButton(-2, "No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * true closes search: it clears the text, shows the title and icon, and hides the keyboard
     * using the box's window token. false opens search: it focuses the box first, because the
     * input method attaches to the focused view, then asks for the keyboard with flag 1
     * (implicit).
     */
    protected final void toggleSearchBar(boolean isSwapToTitle_Finish) {
        if (isSwapToTitle_Finish) {
            this.searchBox.setText("");
            titleView.setVisibility(View.VISIBLE);
            this.searchBox.setVisibility(View.GONE);
            this.searchIcon.setVisibility(View.VISIBLE);
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.searchBox.getWindowToken(), 0);
            return;
        }
        this.searchIcon.setVisibility(View.GONE);
        this.searchBox.setVisibility(View.VISIBLE);
        this.searchBox.requestFocus();
        titleView.setVisibility(View.GONE);
        ((InputMethodManager) getSystemService("input_method")).showSoftInput(this.searchBox, 1);
    }

    //Media Scanner fetch all Video by onLoaded
    @Override
    public final void onLoaded(VideoLibrary videoData) {
        // Stores the library, then refills its titles from paths, its videosByFolder from
        // videosByBucket, and its allVideos from recentVideos. The grouped videos are derived from
        // the refilled folder map.
        this.videoData = videoData;
        if (this.videoData.titles != null) {
            this.videoData.titles.clear();
        }
        this.videoData.titles.addAll(videoData.paths);
        if (this.videoData.videosByFolder != null) {
            this.videoData.videosByFolder.clear();
        }
        this.videoData.videosByFolder.putAll(videoData.videosByBucket);
        if (this.videoData.allVideos != null) {
            this.videoData.allVideos.clear();
        }
        this.videoData.allVideos.addAll(videoData.recentVideos);
        // Must run after videosByFolder is refilled, since it groups from that map.
        this.videoData.videos = VideoFolderGrouper.getVsmpVideos(this.videoData.videosByFolder);
        this.folderNames = new ArrayList();
        this.folderNames.addAll(this.videoData.videosByFolder.keySet());
        new HashMap<>();
        HashMap<String, List<VideoData>> videoListData = this.videoData.videosByFolder;
        this.searchSuggestions = new ArrayList();
        List videoBucketList = new ArrayList();
        videoBucketList.clear();
        // Builds one bucket per folder key and collects every video for search. Each folder list
        // must hold at least one video, because its first entry supplies bucketId and bucketName;
        // an empty list would make get(0) throw.
        for (String key : videoListData.keySet()) {
            List<VideoData> videosFolder = videoListData.get(key);
            ArrayList<VideoData> content = new ArrayList();
            // The bucket gets its own copy, so later clears of the library's lists leave bucket
            // contents intact.
            content.addAll(videosFolder);
            this.searchSuggestions.addAll(videosFolder);
            VideoBucket vdata = new VideoBucket();
            vdata.title = key;
            vdata.videos = content;
            // date takes the first video's bucketId as well.
            vdata.bucketId = videosFolder.get(0).bucketId;
            vdata.date = videosFolder.get(0).bucketId;
            vdata.videoCountText = String.valueOf(videosFolder.size());
            vdata.bucketName = videosFolder.get(0).bucketName;
            videoBucketList.add(vdata);
        }
        // Publishes the buckets through the static VideoState.mediaItems. This replaces the list
        // object, so any holder of the previous list keeps the old contents.
        VideoState.mediaItems = new ArrayList();
        VideoState.mediaItems.clear();
        VideoState.mediaItems.addAll(videoBucketList);
        this.imagesLoader.setVisibility(View.GONE);
        new StringBuilder("fetchFolderList:=== ").append(videoBucketList.size());
        new StringBuilder("fetchFolderList:=== ").append(videoBucketList.size());

        ViewPager viewPager = this.viewPager;
        // A fresh adapter on each load: the VIDEOS page receives the library's allVideos list, and
        // the FOLDERS page is built by AlbumListFragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        VideoListFragment videoListFragment = new VideoListFragment();
        adapter.addFragment(videoListFragment.newInstance("VIDEOS", this.videoData.allVideos), "VIDEOS");
        AlbumListFragment albumListFragment = new AlbumListFragment();
        adapter.addFragment(albumListFragment.newInstance("FOLDERS"), "FOLDERS");
        viewPager.setAdapter(adapter);
        // Custom tab views must be set after setAdapter, because setupWithViewPager creates the
        // tabs from the adapter's titles; before that, getTabAt(0) and getTabAt(1) do not exist.
        View tab1 = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        ((TextView) tab1.findViewById(R.id.slide_tab_text)).setText("VIDEOS");
        this.tabLayout.getTabAt(0).setCustomView(tab1);
        View tab2 = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        ((TextView) tab2.findViewById(R.id.slide_tab_text)).setText("FOLDERS");
        this.tabLayout.getTabAt(1).setCustomView(tab2);
        this.viewPager.setVisibility(View.VISIBLE);
        this.filteredVideos = new ArrayList();
        // allVideos is refilled on each load, so a load that finds none shows the empty-library
        // view. The search click handler scans this list.
        this.allVideos.clear();
        this.allVideos.addAll(videoData.allVideos);
        // Suggestions cover every video in every folder, collected in the loop above.
        this.suggestionAdapter = new AlbumAdapter(getApplicationContext(), this.searchSuggestions);
        this.searchBox.setAdapter(this.suggestionAdapter);
        // The size is read when the Runnable runs, 3000 ms later, so it reflects the list at that
        // moment, not at scheduling time.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (MainActivity.this.allVideos.size() == 0) {
                    MainActivity.this.noMediaLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 3000);
    }
}
