/*
 * Runs a full-screen, screen-on display of a scrolling renderer whose Settings are parsed from a
 * JSON string in the "value" extra. The renderer lives only as long as the surface: surfaceCreated
 * builds a new one from the same settings and surfaceDestroyed stops it. Tapping the overlay
 * pauses rendering and shows a controls panel; play, or a second tap while the panel is shown,
 * resumes it. The settings button opens SettingActivity and closes this screen.
 */
package com.evnovik.led;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnovik.led.display.ScrollRenderer;
import com.evnovik.led.display.Settings;
import com.evnovik.led.custom_views.CustomTextView;
import com.google.gson.Gson;

public class DisplayScreenActivity extends Activity implements SurfaceHolder.Callback, android.view.View.OnClickListener {

    private ScrollRenderer renderer;
    private LinearLayout touchOverlay;
    private Settings config;
    private SurfaceView surfaceView;
    private ImageView settingsButton;
    private ImageView playButton;
    private LinearLayout controlsPanel;
    /**
     * True while the controls panel is shown; the overlay tap handler uses it to choose between
     * pausing and resuming.
     */
    private boolean controlsVisible;

    @BindView(R.id.dd) CustomTextView paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Gson gson = new Gson();
        // Gson maps the JSON text onto Settings; a missing extra gives null here.
        config = gson.fromJson(getIntent().getStringExtra("value") , Settings.class);
        setContentView(R.layout.a5);
        ButterKnife.bind(this);
        touchOverlay = findViewById(R.id.de);
        controlsVisible = false;
        surfaceView = findViewById(R.id.dc);
        surfaceView.getHolder().addCallback(this);

        settingsButton = findViewById(R.id.dg);
        playButton = findViewById(R.id.dh);

        settingsButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        touchOverlay.setOnClickListener(this);
        controlsPanel = findViewById(R.id.df);
        controlsPanel.setBackgroundDrawable(new RoundedDrawable(Color.argb(50, 0, 0, 0), 8));
        applyFullscreen();
    }

    protected void applyFullscreen(){
        // API 12 to 18 hide the navigation and status bars; from 19 the sticky immersive flag also
        // lets a swipe show them briefly before they hide again. Below 12 nothing is set.
        if(Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if(Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onBackPressed() {
        if(renderer != null){
            renderer.pause();
            paused.setVisibility(View.GONE);
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The surface may not exist yet on the first resume, so renderer can still be null here.
        if(renderer != null){
            renderer.resumeRendering();
            paused.setVisibility(View.GONE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A fresh renderer is built each time the surface appears, such as after coming back from
        // the background.
        renderer = new ScrollRenderer(holder, getApplicationContext(), config);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        renderer.stopRendering();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.dg){
            hideControls();
            // SettingActivity is started and this screen finished, so leaving settings does not
            // return to this instance.
            startActivity(new Intent(DisplayScreenActivity.this, SettingActivity.class));
            finish();
        }

        if(v.getId() == R.id.dh){
            hideControls();
            renderer.resumeRendering();
            paused.setVisibility(View.GONE);
        }

        if(v.getId() == R.id.de){

            if (controlsVisible) {
                hideControls();
                renderer.resumeRendering();
                paused.setVisibility(View.GONE);
            } else {
                // Showing the controls also pauses the renderer and shows the paused label.
                controlsPanel.setVisibility(View.VISIBLE);
                controlsVisible = true;
                renderer.pause();
                paused.setVisibility(View.VISIBLE);

                // After 1500 ms only the panel is hidden; the renderer stays paused and the label
                // visible until play is pressed or the overlay is tapped while the panel is shown.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideControls();
                    }
                }, 1500);
            }
        }
    }

    /**
     * Only hides the panel; resuming is left to each caller.
     */
    private void hideControls() {
        controlsVisible = false;
        controlsPanel.setVisibility(View.GONE);
    }
}
