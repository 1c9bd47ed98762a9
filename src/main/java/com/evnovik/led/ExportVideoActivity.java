/*
 * Runs one export from LED settings to a shareable video. onCreate parses the Settings JSON from
 * the intent extra "value", and the OK button stays disabled until PermissionHelper reports the
 * write-storage permission, either at once or later in onRequestPermissionsResult. A tap starts a
 * LedAnimationThread, its onFinished hands off to a VideoEncoder, and onVideoReady loads the
 * encoded file into the video view for playback and sharing. The int field state records the phase
 * (0 idle, 1 rendering, 2 encoding), so releaseExporter in onDestroy stops whichever worker is
 * running. FrameFiles.clearFrames is called on both success and error.
 */
package com.evnovik.led;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovik.led.custom_views.BaseActivity;
import com.evnovik.led.custom_views.CustomTextView;
import com.evnovik.led.custom_views.ScalableVideoView;
import com.evnovik.led.display.Settings;
import com.google.gson.Gson;

/**
 * Renders the Settings passed in by start into frames with LedAnimationThread, encodes them with
 * VideoEncoder, then previews and shares the result. Both listener callbacks can arrive off the
 * main thread, which is why UI updates are posted with runOnUiThread.
 */
public class ExportVideoActivity extends BaseActivity implements LedAnimationThread.ProgressListener, VideoEncoder.EncoderListener {

    /**
     * Request code passed to ensurePermission in onCreate and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 602;

    /**
     * Set only in startExport, and worker only in onFinished; releaseExporter uses state to decide
     * which one may be dereferenced.
     */
    private LedAnimationThread exporter;
    private VideoEncoder worker;

    @BindView(R.id.da)
    CustomTextView okCustomTextView;

    @BindView(R.id.dn)
    ProgressBar loadingBar;

    @BindView(R.id.dl)
    ImageButton playButton;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the write-storage request is handled; on a grant the button gets the enabled tint
        // R.color.y and becomes clickable, the same as the granted path in onCreate, and a denial
        // leaves it disabled.
        switch (requestCode) {
            case REQUEST_CODE_WRITE_EXTERNAL_STORAGE:
                if (PermissionHelper.isGranted(grantResults)) {
                    createVideoBackground.setColorFilter(getResources().getColor(R.color.y));
                    okCustomTextView.setEnabled(true);
                }
                break;
        }
    }

    @BindView(R.id.dm)
    ProgressBar progressBar;

    @BindView(R.id.d9)
    FrameLayout selectLayout;

    @BindView(R.id.dp)
    FrameLayout shareLayout;

    @BindView(R.id.dk)
    ScalableVideoView videoView;

    @BindView(R.id.dj)
    RelativeLayout video_layout;

    @BindView(R.id.dr)
    ImageButton createVideoBackground;

    private boolean exporting = false;
    /**
     * 0 while idle or after success or error, 1 while frames render, 2 while encoding;
     * releaseExporter switches on it.
     */
    private int state = 0;
    /**
     * Set in onVideoReady and read by the share click.
     */
    private String videoPath;

    /**
     * The caller's Settings travel as a JSON string under "value" and are rebuilt with Gson in
     * onCreate.
     */
    public static void start(Context context, String settingsJson) {
        Intent starter = new Intent(context, ExportVideoActivity.class);
        starter.putExtra("value", settingsJson);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a6);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        videoView.setDisplayMode(ScalableVideoView.DisplayMode.FULL_SCREEN);
        videoView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Rebuild the Settings the caller serialized in start; request is dereferenced on the next
        // line.
        String value = getIntent().getStringExtra("value");
        Gson gson = new Gson();
        request = gson.fromJson(value, Settings.class);

        // pad the text with trailing spaces
        request.setText(request.getText()+"      ");
        // Start in the disabled look (R.color.av tint, button off) with an empty bar.
        createVideoBackground.setColorFilter(getResources().getColor(R.color.av));
        okCustomTextView.setEnabled(false);
        progressBar.setProgress(0);
        // When ensurePermission returns true the button is enabled here; otherwise enabling is
        // left to onRequestPermissionsResult.
        if (PermissionHelper.ensurePermission(this, REQUEST_CODE_WRITE_EXTERNAL_STORAGE)) {
            createVideoBackground.setColorFilter(getResources().getColor(R.color.y));
            okCustomTextView.setEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow set in onCreate finishes the activity; every item still reaches super.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    private Settings request;

    /**
     * da starts an export, dl replays the loaded video and hides its play button, dq shares
     * videoPath.
     */
    @OnClick({R.id.da, R.id.dl, R.id.dq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.da:
                startExport();
                break;
            case R.id.dl:
                videoView.start();
                playButton.setVisibility(View.GONE);
                break;
            case R.id.dq:
                shareVideo(videoPath);
                break;

        }
    }

    private void startExport() {
        // Set before the thread starts so an onDestroy during rendering reaches stopRendering.
        state = 1;
        exporter = new LedAnimationThread(getApplicationContext(), request);
        exporter.setListener(this);
        exporter.start();
        createVideoBackground.setColorFilter(getResources().getColor(R.color.av));
        okCustomTextView.setText(getString(R.string.b9));
        // Disabling the button keeps a second tap from starting another render thread while one is
        // running.
        okCustomTextView.setEnabled(false);
        playButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.GONE);

    }

    @Override
    public void onFinished() {
        // state becomes 2 only inside the posted Runnable, so until it runs state still reads 1;
        // the encoder gets this activity both as listener and as the argument to encode.
        runOnUiThread(new Runnable() {
            public void run() {
                state = 2;
                worker = new VideoEncoder();
                worker.setListener(ExportVideoActivity.this);
                worker.encode(ExportVideoActivity.this);
            }
        });
    }

    @Override
    public void onFrameProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A zero frame progress is skipped so the bar never jumps back to empty during
                // rendering; encoder progress later drives the same bar through onProgress.
                if (progress != 0) {
                    progressBar.setProgress(progress);
                }
            }
        });
    }

    @Override
    public void onVideoReady(final String path) {
        // Frames are cleared on the calling thread before the UI work is posted.
        FrameFiles.clearFrames();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                // Reset after hiding so the next export starts from an empty bar.
                progressBar.setProgress(0);

                shareLayout.setVisibility(View.VISIBLE);

                // Back to idle, so a later onDestroy no longer cancels anything and only deletes
                // outputs.
                state = 0;
                Uri video = Uri.parse(path);
                videoPath = path;
                videoView.setVideoURI(video);

                createVideoBackground.setColorFilter(getResources().getColor(R.color.y));
                okCustomTextView.setEnabled(true);
                okCustomTextView.setText(getString(R.string.b8));

                // When playback ends the play button returns; tapping it (dl) restarts the video
                // and hides the button again.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playButton.setVisibility(View.VISIBLE);
                    }
                });
                videoView.start();

            }
        });
     }

    @Override
    public void onProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike onFrameProgress, a zero value is applied here.
                progressBar.setProgress(progress);
            }
        });
    }

    /**
     * Restores the b8 label but leaves the OK button disabled with the av tint, hides both bars,
     * shows the cz toast and returns state to 0.
     */
    @Override
    public void onError() {
        FrameFiles.clearFrames();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createVideoBackground.setColorFilter(getResources().getColor(R.color.av));
                okCustomTextView.setEnabled(false);
                okCustomTextView.setText(getString(R.string.b8));
                progressBar.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                Toast.makeText(ExportVideoActivity.this, getString(R.string.cz), Toast.LENGTH_LONG).show();
                state = 0;
            }
        });
    }

    private void shareVideo(String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+path));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.cn)));
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stop whatever phase is running first, then delete the encoder's outputs if an encoder
        // was ever created, including a finished video.
        releaseExporter();

        if (worker != null)
        worker.deleteOutputs();

        super.onDestroy();
    }

    void releaseExporter() {
        // In state 0 nothing is stopped.
        if (state == 1) {
            exporter.stopRendering();
        } else if (state == 2) {
            worker.cancelEncode(this);
        }
    }
}
