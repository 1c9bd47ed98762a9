/*
 * Covers exporting the settings screen's text as an MP4. open() launches the app, optionally
 * grants storage access, enters "Hi", waits until export is enabled and builds ExportVideoActivity
 * from the intent that export starts. One test runs the whole pipeline and inspects the file with
 * the host's ffprobe and ffmpeg. Another feeds the encoder a progress line and then a failure. A
 * third walks through the permission request, and the last drives LedAnimationThread alone to
 * check the sampled text and the progress it reports.
 */
package com.evnovik.led;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.evnovik.led.display.DefaultSettings;
import com.evnovik.led.display.Settings;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 6: export the settings screen's own text as an MP4, its progress, errors and permission. */
@RunWith(RobolectricTestRunner.class)
public class ExportVideoTest {

    private static ExportVideoActivity open(boolean grant) throws Exception {
        SettingActivity s = AppStart.launch().get();
        // Without the grant the activity asks for the permission, which the permission test relies
        // on.
        if (grant) shadowOf(s.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        s.searchField.setText("Hi");
        s.searchButton.performClick();
        // Waits up to 10 s for the export button, then drains the main looper once more so pending
        // UI work settles before the click.
        AppStart.idleUntil(() -> s.exportButton.isEnabled(), 10000);
        shadowOf(Looper.getMainLooper()).idle();
        s.exportButton.performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        // The settings travel as a string in the "value" extra, with the text in quotes.
        assertTrue(i.getStringExtra("value").contains("\"Hi\""));
        return Robolectric.buildActivity(ExportVideoActivity.class, i).setup().get();
    }

    private static byte[] run(String... cmd) throws Exception {
        // Runs a host program and returns its stdout. stderr goes to the test output so that
        // ffmpeg errors show. The programs must be on the PATH of the machine running the tests.
        return new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start().getInputStream().readAllBytes();
    }

    @Test
    public void exportsTextAsMp4AndSharesIt() throws Exception {
        ExportVideoActivity a = open(true);
        a.okCustomTextView.performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int max = 0;
        boolean rendering = false;
        long end = System.currentTimeMillis() + 50000;
        // Runs one main-looper task at a time instead of idle(), so that every progress value gets
        // read; a 10 ms sleep while idle gives the background work time, and the whole wait is
        // capped at 50 s.
        while (a.shareLayout.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            if (looper.isIdle()) Thread.sleep(10); else looper.runOneTask();
            int p = a.progressBar.getProgress();
            // A value strictly between 0 and 50 shows that progress was reported during the
            // rendering stage.
            rendering |= p > 0 && p < 50;
            max = Math.max(max, p);
        }
        assertEquals(View.VISIBLE, a.shareLayout.getVisibility());
        assertTrue(rendering);
        assertEquals(100, max);
        assertTrue(a.okCustomTextView.isEnabled());
        // No renderer thread may be left running once the export is done.
        assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof LedAnimationThread));

        String mp4 = new File(Environment.getExternalStorageDirectory(), "LSDOutputVideo/LedScrollingVideo.mp4").getAbsolutePath();
        assertEquals(mp4, shadowOf(a.videoView).getVideoURIString());
        // -count_frames decodes the stream to count its frames, and csv=p=0 prints just the
        // number.
        String frames = new String(run("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v:0",
                "-show_entries", "stream=nb_read_frames", "-of", "csv=p=0", mp4)).trim();
        assertTrue(frames, Integer.parseInt(frames) > 0);
        // The text's lit dots are green (3, 251, 17) on a dark board.
        byte[] rgb = run("ffmpeg", "-v", "error", "-i", mp4, "-vf", "scale=400:240", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        // The video is scaled to 400 x 240 raw RGB at 3 bytes per pixel, so the loop steps by 3.
        // The & 255 turns Java's signed bytes into 0 to 255, and the loose bounds allow for
        // compression shifting the green.
        int lit = 0;
        for (int k = 0; k < rgb.length; k += 3) {
            if ((rgb[k] & 255) < 90 && (rgb[k + 1] & 255) > 180 && (rgb[k + 2] & 255) < 90) lit++;
        }
        // More than 100 green pixels across all frames means the text was drawn.
        assertTrue(lit > 100);

        a.findViewById(R.id.dq).performClick();
        // The started intent is a chooser, and the share intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        assertEquals(Uri.parse("file://" + mp4), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void encoderParsesProgressAndReportsFailure() throws Exception {
        ExportVideoActivity a = open(true);
        assertTrue(a.okCustomTextView.isEnabled());
        new File(Environment.getExternalStorageDirectory(), "LSD").mkdirs();
        a.onFinished(); // rendering left no frames, so ffmpeg fails
        // worker and FFmpeg's running task are private, so reflection reaches the handler the
        // activity gave ffmpeg, and the test can feed it a progress line by hand.
        VideoEncoder worker = ReflectionHelpers.getField(a, "worker");
        worker.frameCount = 240;
        Object task = ReflectionHelpers.getField(FFmpeg.getInstance(a), "ffmpegExecuteAsyncTask");
        FFmpegExecuteResponseHandler h = ReflectionHelpers.getField(task, "ffmpegExecuteResponseHandler");
        // With frameCount 240, frame 120 is half the frames, and the test expects 75, which is 50
        // + 120 / 240 * 50.
        h.onProgress("frame=  120 fps=30 q=28.0 size=  12kB time=00:00:05.00");
        assertEquals(75, a.progressBar.getProgress());

        // The ffmpeg run fails and the activity shows R.string.cz. The test waits up to 20 s for
        // that toast.
        AppStart.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        assertEquals(a.getString(R.string.cz), ShadowToast.getTextOfLatestToast());
        assertFalse(a.okCustomTextView.isEnabled());
    }

    @Test
    public void exportWaitsForStoragePermission() throws Exception {
        ExportVideoActivity a = open(false);
        // 602 is the request code the activity uses for the storage permission.
        assertEquals(602, shadowOf(a).getLastRequestedPermission().requestCode);
        String[] w = {WRITE_EXTERNAL_STORAGE};
        // A denial keeps ok disabled, and a later grant enables it.
        a.onRequestPermissionsResult(602, w, new int[]{PERMISSION_DENIED});
        assertFalse(a.okCustomTextView.isEnabled());
        a.onRequestPermissionsResult(602, w, new int[]{PERMISSION_GRANTED});
        assertTrue(a.okCustomTextView.isEnabled());
    }

    /** Renders the frames alone, with a listener that counts the progress reports; true once finished. */
    private static boolean render(LedAnimationThread t, List<Integer> progress) throws Exception {
        // An array so the anonymous listener can set it. join makes the write visible here.
        boolean[] finished = {false};
        t.setListener(new LedAnimationThread.ProgressListener() {
            public void onFinished() {
                finished[0] = true;
            }

            public void onFrameProgress(int p) {
                progress.add(p);
            }
        });
        t.start();
        // If the thread is still running after 60 s, join returns anyway, and the result tells
        // whether onFinished came.
        t.join(60000);
        return finished[0];
    }

    @Test
    public void rendererSamplesWholeTextReportsEachColumnAndFinishes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Settings s = new DefaultSettings().buildSettings();
        s.setText("WWWWWWWWWWWWWWWWWWWW");
        LedAnimationThread t = new LedAnimationThread(app, s);
        // Reads the sampled text table and the screen width in dots straight from the thread's
        // private fields.
        int[][] text = ReflectionHelpers.getField(t, "pixelData");
        int shown = ReflectionHelpers.getField(t, "visibleColumns");
        // The text stands centred, and the samples reach the blank margin after it.
        for (int i = text.length - 30; i < text.length; i++) {
            for (int v : text[i]) assertEquals(0, v);
        }
        // The listener comes some time after the thread is built; nothing may run before it.
        Thread.sleep(200);
        List<Integer> progress = Collections.synchronizedList(new ArrayList<>());
        assertTrue(render(t, progress));
        // Each column fed in after the first window is reported.
        assertTrue(progress.size() >= text.length - shown - 1);

        // A speed of 0 keeps the text still and still ends the export.
        s.setText("Hi");
        s.setSpeed(0);
        // Reuses the list; for the still text only finishing matters.
        assertTrue(render(new LedAnimationThread(app, s), progress));
    }
}
