/*
 * The main editing screen for the sign. onCreate builds a Settings from DefaultSettings, fills the
 * controls from it, attaches the preview surface and starts it running. After that, each click,
 * switch change, seek-bar move and picker result edits the same Settings and calls apply. apply
 * pushes the settings to the preview and refreshes the option buttons. Export is enabled from a
 * stored preference and then by the FFmpeg load callbacks. The full-screen display and the export
 * both receive the settings as Gson JSON.
 */
package com.evnovik.led;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.evnovik.led.custom_views.CustomAutoCompleteTextView;
import com.evnovik.led.custom_views.CustomButtonView;
import com.evnovik.led.custom_views.CustomTextView;
import com.evnovik.led.display.DefaultSettings;
import com.evnovik.led.display.Settings;
import com.google.gson.Gson;

/**
 * The launcher screen: the text, the look of the sign and its live preview. Every change goes
 * into one Settings and is applied to the preview at once; the pickers answer through
 * onActivityResult.
 */
public class SettingActivity extends FfmpegLoader {

    /**
     * These codes only need to be distinct within this activity so onActivityResult can tell the
     * pickers apart.
     */
    private static final int REQUEST_FONT = 1;
    private static final int REQUEST_TEXT_COLOR = 2;
    private static final int REQUEST_BACKGROUND_COLOR = 3;
    private static final int REQUEST_BACKGROUND = 4;

    ImageButton bkgBackground;
    ImageButton bkgColorBackground;
    CustomTextView bkgColorCustomTextView;
    CustomTextView bkgCustomTex;
    SwitchCompat blinkSwitch;
    CoordinatorLayout bottomMenu;
    CardView cardview;
    CustomTextView changeTypeface;
    ImageButton circularBackground;
    CustomTextView circularCustomTex;
    ImageButton deleteButton;
    SurfaceView display;
    SwitchCompat invertSwitch;
    SwitchCompat mirrorSwitch;
    CustomButtonView exportButton;
    FloatingActionButton playButton;
    ImageButton searchButton;
    CustomAutoCompleteTextView searchField;
    CustomSeekBarView seekBarField;
    ImageButton squareBackground;
    CustomTextView squaredCustomTex;
    ImageButton textBigBkg;
    CustomTextView textBigTxt;
    ImageButton textColorBackground;
    CustomTextView textColorCustomTextView;
    ImageButton textSmallBkg;
    CustomTextView textSmallTxt;
    RelativeLayout topMenu;
    Toolbar toolbar;
    ImageButton mEmojiBtn;
    View mRootView;

    /**
     * The single state every handler mutates and apply reads.
     */
    private Settings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        settings = new DefaultSettings().buildSettings();
        searchField.setText(settings.getText());
        blinkSwitch.setChecked(settings.isBlink());
        // The invert switch is on when the text scrolls right, the opposite of isScrollLeft.
        invertSwitch.setChecked(!settings.isScrollLeft());
        mirrorSwitch.setChecked(settings.isMirrored());
        seekBarField.setProgress(settings.getSpeed());
        // The listener is set after setProgress, so the initial value does not call apply before
        // the surface is attached.
        seekBarField.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic progress changes also update the speed.
                settings.setSpeed(progress);
                apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The surface is attached before the first apply, so the initial settings reach the
        // preview.
        attachToSurface(display);
        apply();
        setRunning(true);

        // Until FFmpeg has loaded once, export stays off; later starts know it from the preference.
        exportButton.setEnabled(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("support_video", false));
        // The outcome arrives later through onFfmpegLoaded or onFfmpegFailed.
        initFfmpeg(this);
    }

    @Override
    public void onFfmpegLoaded() {
        exportButton.setEnabled(true);
    }

    @Override
    public void onFfmpegFailed() {
        exportButton.setEnabled(false);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ci:
                // Typed text reaches the settings only when this button is pressed.
                settings.setText(searchField.getText().toString());
                break;
            case R.id.e_:
                // Returning skips apply, since the settings are unchanged.
                searchField.setText("");
                return;
            case R.id.e8:
                showEmojis();
                return;
            case R.id.er:
                settings.setSmallText(true);
                break;
            case R.id.et:
                settings.setSmallText(false);
                break;
            case R.id.ev:
                // apply treats shape 2 as circular and any other value as square.
                settings.setDotShape(1);
                break;
            case R.id.ew:
                settings.setDotShape(2);
                break;
            case R.id.ej:
                // Switches back to a plain colour background; the stored image choice is kept.
                settings.setImageBackground(false);
                break;
            case R.id.ee:
                startActivityForResult(new Intent(this, FontActivity.class), REQUEST_FONT);
                return;
            case R.id.en:
                // The current colour is passed so the picker opens at it.
                startActivityForResult(new Intent(this, ColorActivity.class).putExtra("value", settings.getColor()), REQUEST_TEXT_COLOR);
                return;
            case R.id.ep:
                startActivityForResult(new Intent(this, ColorActivity.class).putExtra("value", settings.getBackgroundColor()), REQUEST_BACKGROUND_COLOR);
                return;
            case R.id.el:
                startActivityForResult(new Intent(this, BackGroundListActivity.class), REQUEST_BACKGROUND);
                return;
            case R.id.dl:
                // The whole Settings travels as JSON under the "value" extra.
                startActivity(new Intent(this, DisplayScreenActivity.class).putExtra("value", new Gson().toJson(settings)));
                return;
            case R.id.eg:
                ExportVideoActivity.start(this, new Gson().toJson(settings));
                return;
        }
        // Reached by the cases that break and by unknown ids.
        apply();
    }

    public void OnCheckedChange(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.ed:
                settings.setBlink(isChecked);
                break;
            case R.id.eb:
                // Mirrors the inversion set in onCreate: checked means scrolling right.
                settings.setScrollLeft(!isChecked);
                break;
            case R.id.ec:
                settings.setMirrored(isChecked);
                break;
        }
        apply();
    }

    /**
     * A picker left with back returns no result and changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Read once for every picker; the value is 0 when the extra is absent.
        int value = data.getIntExtra("value", 0);
        switch (requestCode) {
            case REQUEST_FONT:
                settings.setFont(value);
                break;
            case REQUEST_TEXT_COLOR:
                settings.setColor(value);
                break;
            case REQUEST_BACKGROUND_COLOR:
                settings.setBackgroundColor(value);
                break;
            case REQUEST_BACKGROUND:
                // A picked image comes as the data URI, a grid's pick as an index.
                if (data.getData() != null) {
                    settings.setImageUri(data.getData().toString());
                } else {
                    // Clearing the URI makes apply fall back to getImageRes.
                    settings.setImageUri(null);
                    settings.setImageIndex(value);
                }
                // Either kind of pick turns the image background on.
                settings.setImageBackground(true);
                break;
        }
        apply();
    }

    /**
     * Restarts the preview with the settings and shows the current options beside their controls.
     */
    private void apply() {
        // The preview is updated first, then the option buttons are synced to the same values.
        applySettings(settings);
        textSmallBkg.setSelected(settings.isSmallText());
        textBigBkg.setSelected(!settings.isSmallText());
        circularBackground.setSelected(settings.getDotShape() == 2);
        squareBackground.setSelected(settings.getDotShape() != 2);
        textColorBackground.setBackgroundColor(settings.getColor());
        bkgColorBackground.setBackgroundColor(settings.getBackgroundColor());
        bkgBackground.setSelected(settings.isImageBackground());
        // Three cases: no image, a picked URI, or a built-in resource.
        if (!settings.isImageBackground()) {
            bkgBackground.setImageDrawable(null);
        } else if (settings.getImageUri() != null) {
            bkgBackground.setImageURI(Uri.parse(settings.getImageUri()));
        } else {
            bkgBackground.setImageResource(settings.getImageRes());
        }
    }

    /**
     * Shows the emojis over the screen; the tapped one goes into the text at the cursor.
     */
    private void showEmojis() {
        final PopupWindow popup = new PopupWindow(this);
        GridView grid = new GridView(this);
        grid.setNumColumns(6);
        grid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.emojis)));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getSelectionStart is -1 when there is no cursor, so Math.max makes the emoji go
                // at the start.
                searchField.getText().insert(Math.max(searchField.getSelectionStart(), 0), (String) parent.getItemAtPosition(position));
                popup.dismiss();
            }
        });
        popup.setContentView(grid);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        // The popup is anchored to mRootView's window and pinned to the bottom edge.
        popup.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }
}
