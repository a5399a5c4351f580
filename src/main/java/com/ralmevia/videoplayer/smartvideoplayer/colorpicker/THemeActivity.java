/*
 * Lets the user choose the app's theme color, either by tapping one of 21 fixed swatches in a grid
 * or by mixing alpha, red, green and blue on four seek bars in a dialog opened from the options
 * menu. Both paths write the color to the private "colorPicker" preferences under "color" and tint
 * the toolbar. On API 21 and later they also tint the status and navigation bars with the shade
 * from getDarkerHexColor, then ask for a restart. The slider channels live in fields shared by the
 * dialog, onProgressChanged and the Done handler, and are saved, as strings, only on Done.
 * onCreate also updates a few counter keys and shows an interstitial ad about half the times the
 * screen is created.
 */
package com.ralmevia.videoplayer.smartvideoplayer.colorpicker;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralmevia.videoplayer.smartvideoplayer.R;
import com.ralmevia.videoplayer.smartvideoplayer.colorpicker.adapter.ColorItem;
import com.ralmevia.videoplayer.smartvideoplayer.colorpicker.adapter.ColorPickerAdapter;
import com.ralmevia.videoplayer.smartvideoplayer.util.AdsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The activity is itself the listener for all four dialog seek bars, so onProgressChanged tells
 * them apart by view id.
 */
public class THemeActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Null until bindDialogViews runs; each time the menu dialog opens they are rebound to that
     * dialog's new views.
     */
    SeekBar redBar,blueBar,greenBar,alphaBar;
    GridView colorGrid;

    View previewBackground;
    TextView colorNameText;
    TextView colorPrimaryText;
    TextView colorPrimaryDarkText;
    TextView redText, greenText, blueText, appText;

    int sliderPadding;
    Rect thumbBounds;

    /**
     * Read once in onCreate from "color", falling back to R.color.colorPrimary when nothing has
     * been saved, and used only for the first tint.
     */
    int primaryColor;

    Toolbar toolbar;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Channel values shared by bindDialogViews, onProgressChanged and the Done handler. Cancel
     * leaves edited values here unsaved, so reopening the dialog starts from them, not from
     * preferences.
     */
    int alpha = 255;
    /**
     * Packed ARGB of the four channel fields, kept in step by onProgressChanged and saved under
     * "color" on Done.
     */
    int currentColor;
    int red = 0, blue = 0, green = 0;
    int sessionCount = 0;

    String launchCount = "0";



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themecolor);

        toolbar = (Toolbar)findViewById(R.id.toolbar_color);
        setSupportActionBar(toolbar);

        prefs = getSharedPreferences("colorPicker", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        primaryColor = prefs.getInt("color", getResources().getColor(R.color.colorPrimary));

        // Channels are kept as strings and parsed here, so a non-numeric stored value would throw
        // NumberFormatException. With nothing saved the defaults give argb(255, 0, 0, 0), opaque
        // black.
        alpha = Integer.parseInt(prefs.getString("app", "255"));
        red = Integer.parseInt(prefs.getString("red", "0"));
        green = Integer.parseInt(prefs.getString("green", "0"));
        blue = Integer.parseInt(prefs.getString("blue", "0"));

        currentColor = Color.argb(alpha, red, green, blue);

        toolbar.setBackgroundColor(primaryColor);

        // setNavigationBarColor and setStatusBarColor only exist from Lollipop (API 21), hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getDarkerHexColor returns "#AARRGGBB", a form Color.parseColor accepts, so the
            // string round-trips back to an int.
            getWindow().setNavigationBarColor(Color.parseColor(getDarkerHexColor(primaryColor)));
            getWindow().setStatusBarColor(Color.parseColor(getDarkerHexColor(primaryColor)));
        }

        launchCount = prefs.getString("count", "0");
        // Parsing and re-formatting normalises the stored text, e.g. "007" becomes "7"; the number
        // itself is written back unchanged.
        launchCount = "" + Integer.parseInt(launchCount);

        prefsEditor.putString("count", launchCount);
        prefsEditor.commit();

        // Only while "finish" is "0": on the first pass "time" is absent or "1" and is flipped to
        // "0"; on later passes "count" is reset to "0" when it reads exactly "7".
        if (prefs.getString("finish", "0").equals("0")) {

            if (prefs.getString("time", "1").equals("1")) {
                prefsEditor.putString("time", "0");
                prefsEditor.commit();

            } else {

                if (launchCount.equals("7")) {
                    prefsEditor.putString("count", "0");
                    prefsEditor.commit();

                }
           }

        }


        // Grid positions follow this order, and the click handler relies on the clicked index
        // matching it; every swatch starts unselected.
        colorItems = new ArrayList<>();

        colorItems.add(new ColorItem(false,Color.parseColor("#f44336"), "Red"));
        colorItems.add(new ColorItem(false,Color.parseColor("#e91e63"), "Pink"));
        colorItems.add(new ColorItem(false,Color.parseColor("#9c27b0"), "Purple"));
        colorItems.add(new ColorItem(false,Color.parseColor("#673ab7"), "Deep Purple"));
        colorItems.add(new ColorItem(false,Color.parseColor("#3f51b5"), "Indigo"));
        colorItems.add(new ColorItem(false,Color.parseColor("#2196f3"), "Blue"));
        colorItems.add(new ColorItem(false,Color.parseColor("#03a9f4"), "Light Blue"));
        colorItems.add(new ColorItem(false,Color.parseColor("#00bcd4"), "Cyan"));
        colorItems.add(new ColorItem(false,Color.parseColor("#009688"), "Teal"));
        colorItems.add(new ColorItem(false,Color.parseColor("#4caf50"), "Green"));
        colorItems.add(new ColorItem(false,Color.parseColor("#8bc34a"), "Light Green"));
        colorItems.add(new ColorItem(false,Color.parseColor("#cddc39"), "Lime"));
        colorItems.add(new ColorItem(false,Color.parseColor("#ffeb3b"), "Yellow"));
        colorItems.add(new ColorItem(false, Color.parseColor("#ffc107"), "Amber"));
        colorItems.add(new ColorItem(false,Color.parseColor("#ff9800"), "Orange"));
        colorItems.add(new ColorItem(false,Color.parseColor("#ff5722"), "Deep Orange"));
        colorItems.add(new ColorItem(false,Color.parseColor("#795548"), "Brown"));
        colorItems.add(new ColorItem(false,Color.parseColor("#9e9e9e"), "Gray"));
        colorItems.add(new ColorItem(false,Color.parseColor("#607d8b"), "Blue Gray"));
        // parseColor("#000000") yields 0xFF000000, so sliders at alpha 255 and 0, 0, 0 match this
        // entry in updateColorInfo and show "Black".
        colorItems.add(new ColorItem(false,Color.parseColor("#000000"), "Black"));
        colorItems.add(new ColorItem(false,Color.parseColor("#FFFFFF"), "White"));

        colorGrid = (GridView)findViewById(R.id.grid);
        colorGrid.setAdapter(new ColorPickerAdapter(THemeActivity.this, colorItems));

        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

                // Rebuilds every entry so only the clicked position is marked selected. Each
                // replacement is a remove then add at the same index, so size and order stay fixed
                // and the loop index stays valid.
                for(int i=0; i<colorItems.size(); i++){

                    ColorItem color = colorItems.get(i);

                    if (i != index) {
                        System.out.println("kkkkkk=====ccc111");
                        colorItems.remove(i);
                        colorItems.add(i, new ColorItem(false, color.color, color.name));
                    } else {
                        System.out.println("kkkkkk=====ccc222");
                        colorItems.remove(index);
                        colorItems.add(index, new ColorItem(true, color.color, color.name));
                    }
                }
                // Same key the custom Done handler writes, so whichever choice is made last is the
                // stored theme.
                prefsEditor.putInt("color", colorItems.get(index).color);
                prefsEditor.commit();

                toolbar.setBackgroundColor(colorItems.get(index).color);
                AlertDialog.Builder restartDialog = new AlertDialog.Builder(THemeActivity.this);
                restartDialog.setTitle("Set New Theme ???");
                restartDialog.setMessage("Please Restart The Application To Apply Theme...");
                restartDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                restartDialog.show();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(Color.parseColor(getDarkerHexColor(colorItems.get(index).color)));
                    getWindow().setStatusBarColor(Color.parseColor(getDarkerHexColor(colorItems.get(index).color)));
                }

                // A fresh adapter makes the grid redraw with the new selection flags.
                colorGrid.setAdapter(new ColorPickerAdapter(THemeActivity.this, colorItems));
            }
        });

        Random rand = new Random();
        // nextInt(2) returns 0 or 1 with equal chance; only 0 requests an interstitial.
        int choice = rand.nextInt(2);
        switch (choice) {
            case 0:
                AdsManager.shouldShowAd = true;
                AdsManager.showInterstitialAd(this);
                break;
            case 1:
                break;
            default:
        }


    }


    /**
     * Converts to HSV, adds 0.1 to saturation and subtracts 0.1 from value; HSVToColor pins
     * out-of-range components and always returns an opaque color. Pure red #FFFF0000 is (0, 1, 1),
     * becomes (0, 1.1, 0.9), pinned to full saturation at about 90% brightness. Black stays black,
     * since value 0 pins back to 0. The "%08X" format gives eight upper-case hex digits.
     */
    public static String getDarkerHexColor(int color) {
        // convert RGB to HSV
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // raise saturation and lower value to darken
        hsv[1] += 0.1f; // saturation component
        hsv[2] -= 0.1f; // value component
        // convert HSV back to RGB and get hex color
        return String.format("#%08X", Color.HSVToColor(hsv));
    }

    /**
     * Must run before the listeners are attached and before any onProgressChanged, which writes to
     * these views. The setProgress calls below happen while no listener is set, so the number
     * labels keep their layout text until a bar moves.
     */
    public void bindDialogViews(View v) {

        previewBackground = v.findViewById(R.id.ColorBackground);
        redBar = (SeekBar)v.findViewById(R.id.rdBar);
        greenBar = (SeekBar)v.findViewById(R.id.grBar);
        blueBar = (SeekBar)v.findViewById(R.id.blBar);
        alphaBar = (SeekBar)v.findViewById(R.id.rdApp);

        sliderPadding = redBar.getPaddingLeft();

        redText = (TextView)v.findViewById(R.id.rdText);
        greenText = (TextView)v.findViewById(R.id.grText);
        blueText = (TextView)v.findViewById(R.id.blText);
        appText = (TextView)v.findViewById(R.id.appText);

        colorNameText = (TextView)v.findViewById(R.id.colorName);
        colorPrimaryText = (TextView)v.findViewById(R.id.colorPrimary);
        colorPrimaryDarkText = (TextView)v.findViewById(R.id.colorPrimaryDark);

        redBar.setProgress(red);
        greenBar.setProgress(green);
        blueBar.setProgress(blue);
        alphaBar.setProgress(alpha);

        // Fills the name and hex lines for the restored color as soon as the dialog opens.
        updateColorInfo(String.format("#%08X", Color.argb(alpha, red, green, blue)));
        previewBackground.setBackgroundColor(Color.argb(alpha, red, green, blue));

    }


    /**
     * Compares the "#AARRGGBB" string with each swatch formatted the same way. The first match
     * shows its name in black text; otherwise "Unknown" shows in white. Sliders at 255, 244, 67,
     * 54 give "#FFF44336", which matches "Red".
     */
    private void updateColorInfo(String hexColor) {

        boolean colorFound = false;
        for (int i = 0; i<colorItems.size(); i++) {

            ColorItem item = colorItems.get(i);

            if (hexColor.equals(String.format("#%08X", item.color))) {

                colorFound = true;

                colorNameText.setTextColor(Color.BLACK);
                colorPrimaryDarkText.setTextColor(Color.BLACK);
                colorPrimaryText.setTextColor(Color.BLACK);

                colorNameText.setText("Color Name : " + item.name);
                colorPrimaryText.setText("Color Primary : " + hexColor);
                colorPrimaryDarkText.setText("Color Primary Dark : " + getDarkerHexColor(item.color));
                break;

            } else {
                // The loop breaks on a match, so the flag ends true only when some swatch equalled
                // the color.
                colorFound = false;
            }
        }
        if (!colorFound) {
            colorNameText.setTextColor(Color.WHITE);
            colorPrimaryDarkText.setTextColor(Color.WHITE);
            colorPrimaryText.setTextColor(Color.WHITE);

            colorNameText.setText("Color Name : Unknown" );
            colorPrimaryText.setText("Color Primary : " + hexColor);
            // Parses the caller's string back to an int, since no swatch supplied one.
            colorPrimaryDarkText.setText("Color Primary Dark : " + getDarkerHexColor(Color.parseColor(hexColor)));
        }

    }

    private int themeIndex = 0;
    /**
     * Built in onCreate and rewritten in place by the grid click and Done handlers;
     * updateColorInfo reads it, so it must exist before the dialog opens.
     */
    List<ColorItem> colorItems;



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.float_btn) {
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.textcolor_dialog, null);
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            // Not cancelable, so back or outside taps do nothing; only Done or Cancel closes the
            // dialog.
            adb.setView(dialogView).setCancelable(false).setPositiveButton("Done",
                    new DialogInterface.OnClickListener() {

                        public void onClick(final DialogInterface dialog, final int id) {

                            // Saved as strings to match the parsing in onCreate; alpha goes under
                            // "app".
                            prefsEditor.putString("red", "" + red);
                            prefsEditor.putString("green", "" + green);
                            prefsEditor.putString("app", "" + alpha);
                            prefsEditor.putString("blue", "" + blue);
                            prefsEditor.putInt("color", currentColor);

                            prefsEditor.commit();

                            // Clears every swatch's selection, even when the mixed color equals a
                            // swatch, because the custom color now owns the "color" key.
                            for(int i=0; i<colorItems.size(); i++){
                                ColorItem color = colorItems.get(i);

                                colorItems.remove(i);
                                colorItems.add(i,new ColorItem(false,color.color, color.name));
                            }

                            colorGrid.setAdapter(new ColorPickerAdapter(THemeActivity.this, colorItems));

                            toolbar.setBackgroundColor(currentColor);

                            AlertDialog.Builder restartDialog = new AlertDialog.Builder(THemeActivity.this);
                            restartDialog.setTitle("Set New Theme ???");
                            restartDialog.setMessage("Please Restart The Application To Apply Theme...");
                            restartDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            restartDialog.show();

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                getWindow().setNavigationBarColor(Color.parseColor(getDarkerHexColor(currentColor)));
                                getWindow().setStatusBarColor(Color.parseColor(getDarkerHexColor(currentColor)));
                            }

                            dialog.dismiss();

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                // Closes without saving; the channel fields still hold the edited values.
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            });
            final AlertDialog mAlertDialog = adb.create();

            // Bound after create but before show, and before the listeners below, so the initial
            // setProgress calls do not fire onProgressChanged.
            bindDialogViews(dialogView);

            redBar.setOnSeekBarChangeListener(this);
            greenBar.setOnSeekBarChangeListener(this);
            blueBar.setOnSeekBarChangeListener(this);
            alphaBar.setEnabled(true);
            alphaBar.setOnSeekBarChangeListener(this);

            mAlertDialog.show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Updates the one channel matching the bar's id, then recomputes the preview, currentColor and
     * the info lines from all four fields. fromUser is ignored, so programmatic changes count too.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (seekBar.getId() == R.id.rdApp) {
            alpha = progress;
            thumbBounds = seekBar.getThumb().getBounds();

            if (progress < 10) {

                appText.setText("" + alpha);

            } else if (progress < 100) {
                appText.setText("" + alpha);

            }else {

                appText.setText("" + alpha);
            }

        }else if (seekBar.getId() == R.id.rdBar) {

            red = progress;
            thumbBounds = seekBar.getThumb().getBounds();

            // Pads to three characters so labels line up: 5 becomes "  5", 42 becomes " 42", 200
            // stays "200".
            if (progress < 10) {

                redText.setText("  " + red);

            } else if (progress < 100) {
                redText.setText(" " + red);

            }else {

                redText.setText("" + red);
            }

        }else if (seekBar.getId() == R.id.grBar){

            green = progress;
            thumbBounds = seekBar.getThumb().getBounds();

            if (progress < 10) {
                greenText.setText("  " + green);

            } else if (progress < 100) {
                greenText.setText(" " + green);

            }else {

                greenText.setText("" + green);
            }

        }else if (seekBar.getId() == R.id.blBar) {

            blue = progress;
            thumbBounds = seekBar.getThumb().getBounds();

            if (progress < 10) {
                blueText.setText("  " + blue);

            } else if (progress < 100) {
                blueText.setText(" " + blue);

            }else {

                blueText.setText("" + blue);
            }
        }


        previewBackground.setBackgroundColor(Color.argb(alpha, red, green, blue));

        currentColor = Color.argb(alpha, red, green, blue);

        updateColorInfo(String.format("#%08X", Color.argb(alpha, red, green, blue)));
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener; touch start and stop need no handling here.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
