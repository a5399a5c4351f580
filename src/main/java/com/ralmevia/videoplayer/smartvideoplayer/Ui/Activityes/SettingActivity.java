/*
 * Builds the settings screen. It tints the toolbar and system bars from a saved colour, and wires
 * rows that open the theme and about screens. It also binds two checkboxes and a resume-choice
 * dialog to string flags kept through PrefsHelper. Each checkbox and the row around it run the
 * same toggle, which reads the stored flag and writes the other value, so the stored flag decides
 * the checked state rather than the view. Interstitial ads show on creation, and again on resume
 * when the shared AdsManager flag is set.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Ui.Activityes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper;
import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.Ui.BaseActivity;
import com.ralmevia.videoplayer.smartvideoplayer.util.AdsManager;
import com.ralmevia.videoplayer.smartvideoplayer.colorpicker.THemeActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SettingActivity extends BaseActivity implements com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer {


    CheckBox checkLast;
    RelativeLayout lastPlayLayout;

    CheckBox checkFolders;
    RelativeLayout folderLayout;

    RelativeLayout resumeLayout;



    /**
     * Bound to the "colorPicker" preferences file in onCreate; the editor is taken from it at the
     * same time.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;


    Integer color;
    Gson gson = new Gson();
    /**
     * Sent back to the caller under the extra "a" when the user presses back.
     */
    boolean resultFlag = false;
    LinearLayout themeLayout;
    LinearLayout aboutLayout;

    Type listType = new TypeToken<List<String>>() {
    }.getType();

    /**
     * Derives a darker shade for the system bars. It raises saturation and lowers value by 0.1
     * each in HSV space, so a value of 1.0 becomes 0.9. It then formats the result as an
     * eight-digit ARGB hex string that Color.parseColor can read back.
     */
    private static String darkenHex(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = hsv[1] + 0.1f;
        hsv[2] = hsv[2] - 0.1f;
        return String.format("#%08X", Color.HSVToColor(hsv));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        preferences = getSharedPreferences("colorPicker", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // Falls back to the colorPrimary resource when no colour has been saved under "color".
        color = preferences.getInt("color", getResources().getColor(R.color.colorPrimary));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tital_settings);
        toolbar.setTitleTextColor(Color.WHITE);
        if (color == null) {
            toolbar.setBackgroundColor(R.color.colorPrimary);
        } else {
            toolbar.setBackgroundColor(color);
            // Window navigation-bar and status-bar colours can only be set from API 21, hence the
            // version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.parseColor(darkenHex(color)));
                getWindow().setStatusBarColor(Color.parseColor(darkenHex(color)));

            }
        }
        Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        lastPlayLayout = findViewById(R.id.last_play);
        folderLayout = findViewById(R.id.folder_layout);
        checkLast = findViewById(R.id.last_check);
        checkFolders = findViewById(R.id.check_folders);
        resumeLayout = findViewById(R.id.resume_layout);
        themeLayout = (LinearLayout) findViewById(R.id.theme_layout);
        themeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, THemeActivity.class);
                startActivity(intent);
            }
        });

        aboutLayout = (LinearLayout) findViewById(R.id.aboutuss);
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, ActivityAboutUs.class);
                startActivity(intent);
            }
        });


        // A stored "0" shows the box unchecked. Any other value, including the "1.0" the toggles
        // write, shows it checked.
        if (PrefsHelper.getStringDefault0(getApplicationContext(), "last_played").equals("0")) {
            checkLast.setChecked(false);
        } else {
            checkLast.setChecked(true);
        }

        // This flag maps the other way round: a stored "0" shows the box checked, so ticking it
        // writes "0".
        if (PrefsHelper.getStringDefault0(getApplicationContext(), "AUTO_ROTATED").equals("0")) {
            checkFolders.setChecked(true);
        } else {
            checkFolders.setChecked(false);
        }

        // Toggles on the stored value, not on the box's own state. A stored "1.0" becomes "0" and
        // the box is unchecked; anything else becomes "1.0" and the box is checked. The explicit
        // setChecked keeps the box in line with the flag after the click.
        checkLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsHelper.getStringDefault0(getApplicationContext(), "last_played").equals("1.0")) {
                    checkLast.setChecked(false);
                    PrefsHelper.saveStringQuiet(getApplicationContext(), "last_played", "0");

                } else {
                    checkLast.setChecked(true);
                    PrefsHelper.saveStringQuiet(getApplicationContext(), "last_played", "1.0");

                }

            }
        });

        // Repeats the checkbox toggle so that a tap anywhere on the row acts the same way. A
        // change to one handler must be copied to the other.
        lastPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsHelper.getStringDefault0(getApplicationContext(), "last_played").equals("1.0")) {
                    checkLast.setChecked(false);
                    PrefsHelper.saveStringQuiet(getApplicationContext(), "last_played", "0");
                } else {
                    checkLast.setChecked(true);
                    PrefsHelper.saveStringQuiet(getApplicationContext(), "last_played", "1.0");

                }

            }
        });

        // Inverted toggle: a stored "1.0" (shown unchecked) becomes "0" and the box is checked;
        // anything else becomes "1.0" and the box is unchecked.
        checkFolders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsHelper.getStringDefault0(getApplicationContext(), "AUTO_ROTATED").equals("1.0")) {
                    checkFolders.setChecked(true);
                    PrefsHelper.saveStringQuiet(getApplicationContext(), "AUTO_ROTATED", "0");

                } else {
                    checkFolders.setChecked(false);
                    PrefsHelper.saveStringQuiet(getApplicationContext(), "AUTO_ROTATED", "1.0");

                }
            }
        });

        // Mirrors the checkFolders handler for taps on the surrounding row.
        folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsHelper.getStringDefault0(getApplicationContext(), "AUTO_ROTATED").equals("1.0")) {
                    checkFolders.setChecked(true);
                    PrefsHelper.saveStringQuiet(getApplicationContext(), "AUTO_ROTATED", "0");

                } else {
                    checkFolders.setChecked(false);
                    PrefsHelper.saveStringQuiet(getApplicationContext(), "AUTO_ROTATED", "1.0");

                }

            }
        });

        resumeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(SettingActivity.this)
                        .title("Resume")
                        .items(R.array.resume)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .itemsCallbackSingleChoice(Integer.parseInt(PrefsHelper.getStringDefault0(getApplicationContext(), "SHOW_RESUME")), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                PrefsHelper.saveStringQuiet(getApplicationContext(), "SHOW_RESUME", String.valueOf(position));
                                return true;
                            }
                        })
                        .show();

            }
        });

        // Shows an interstitial each time this screen is created, whatever the shared flag holds.
        AdsManager.showInterstitialAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // shouldShowAd is static state shared through AdsManager. It is cleared before the ad is
        // shown, so later resumes show nothing until something sets the flag again.
        if(AdsManager.shouldShowAd) {
            AdsManager.shouldShowAd = false;
            AdsManager.showInterstitialAd(this);
        }
    }

    @Override
    public void onBackPressed() {
        // setResult has to run before super.onBackPressed finishes the activity, or the caller
        // would not receive the extra.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("a", resultFlag);
        setResult(RESULT_OK,resultIntent);
        super.onBackPressed();
    }

    @Override
    public final int getActivityTheme() {
        // Called by the app theme engine through ATEActivityThemeCustomizer to pick this
        // activity's style. It reads "dark_theme" from the default preferences, not from the
        // "colorPicker" file used above.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dark_theme", false) ?
                R.style.AppTheme : R.style.AppTheme;
    }

}
