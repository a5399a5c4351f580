/*
 * Lists the names of the entries in a "Cut Video" folder on primary external storage. The toolbar
 * takes the theme color from the colorPicker preferences, shows the folder path as its title, and
 * gets a white overflow icon and an up button. The names go into a RecyclerView through
 * CutVideoAdapter.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.adapter.CutVideoAdapter;
import com.ralmevia.videoplayer.smartvideoplayer.util.Logger;

import java.io.File;
import java.util.ArrayList;

public class MyFileActivity extends AppCompatActivity {

    /**
     * Entry names read once in onCreate and handed to the adapter.
     */
    final ArrayList<String> folderNames = new ArrayList<>();
    /**
     * Built once when the class loads, with a trailing slash; the same string is used as the
     * toolbar title.
     */
    private static final String cutVideoPath = new String(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cut Video/");

    RecyclerView folderList;
    Integer themeColor;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Raises saturation and lowers brightness by 0.1 in HSV, then returns the color as #AARRGGBB
     * text for Color.parseColor.
     */
    private static String darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = hsv[1] + 0.1f;
        hsv[2] = hsv[2] - 0.1f;
        color = Color.HSVToColor(hsv);
        return String.format("#%08X", color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_file);
        Logger.log("activity==" + "activity_my_file");
        prefs = getSharedPreferences("colorPicker", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Falls back to colorPrimary when no color has been picked.
        themeColor = prefs.getInt("color", getResources().getColor(R.color.colorPrimary));

        final Toolbar toolbar = findViewById(R.id.toolbarfile);
        toolbar.setTitle(cutVideoPath);
        toolbar.setTitleTextColor(Color.WHITE);

        if (themeColor != null) {
            toolbar.setBackgroundColor(themeColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.parseColor(MyFileActivity.darkenColor(themeColor)));
                getWindow().setStatusBarColor(Color.parseColor(MyFileActivity.darkenColor(themeColor)));
            }

        } else
            toolbar.setBackgroundColor(R.color.colorPrimary);

        //change toolbar icon color
        final Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            // The drawable is wrapped and mutated before tinting, so the white tint applies to
            // this icon and not to drawable state shared with other users.
            Drawable wrapDrawable = DrawableCompat.wrap(overflowIcon);
            DrawableCompat.setTint(wrapDrawable.mutate(), getResources().getColor(R.color.white));
            toolbar.setOverflowIcon(wrapDrawable);
        }

        // Must come before getSupportActionBar, which returns the action bar set here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // If the path is missing, not a directory or cannot be listed (list() gives null),
        // folderNames stays empty and the list shows no rows.
        File mVideofolder = new File(cutVideoPath);
        if (mVideofolder.isDirectory()) {
            String[] fileNames = mVideofolder.list();
            for (String name : fileNames != null ? fileNames : new String[0]) {
                folderNames.add(String.valueOf(name));
            }
        }

        if (folderNames == null) {
            finish();

        }

        folderList = findViewById(R.id.foldersVideoRecyclerView);

        if (folderNames != null) {
            // setHasFixedSize tells RecyclerView its own size does not change with the adapter's
            // contents, and the LinearLayoutManager lays rows out vertically.
            folderList.setHasFixedSize(true);
            folderList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            folderList.setAdapter(new CutVideoAdapter(folderNames));
        } else {
            Toast.makeText(MyFileActivity.this, "File Not Exist", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * The up arrow acts like the back button.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
