/*
 * Checks the full-screen sign shown after play on the settings screen. Its frames, drawn into a
 * 480 x 240 FrameHolder, must match those of a ScrollRenderer given the same text and color. Taps
 * on its views must pause it, resume it and leave the screen. moves() and still() judge motion
 * from the frames posted to the holder over time. Every test must set a, because the @After step
 * hands the holder to a.surfaceDestroyed.
 */
package com.evnovik.led;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import com.evnovik.led.display.DefaultSettings;
import com.evnovik.led.display.ScrollRenderer;
import com.evnovik.led.display.Settings;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the full screen sign from play, and its pause rules. */
@RunWith(RobolectricTestRunner.class)
public class DisplayScreenTest {
    /**
     * 480 x 240 gives 48 x 24 cells of 10 px, which the pixel checks below rely on.
     */
    private final FrameHolder h = new FrameHolder(480, 240);
    private DisplayScreenActivity a;

    @After
    public void stop() {
        a.surfaceDestroyed(h);
    }

    private void tap(int id) {
        a.findViewById(id).performClick();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void assertShown(int label, int panel) {
        assertEquals(label, a.findViewById(R.id.dd).getVisibility());
        assertEquals(panel, a.findViewById(R.id.df).getVisibility());
    }

    /** New, changed frames within 3 s. */
    private boolean moves() throws InterruptedException {
        // Needs at least two more frames after this count, and a last frame that differs from the
        // saved one; 100 tries 30 ms apart make up the 3 s.
        int n = h.posted();
        Bitmap f = h.last();
        for (int t = 0; t < 100; t++, Thread.sleep(30)) {
            if (h.posted() > n + 1 && !h.last().sameAs(f)) return true;
        }
        return false;
    }

    /** No frame for 250 ms. */
    private boolean still() throws InterruptedException {
        int n = h.posted();
        // 250 ms spans several 35 ms frame sleeps, so a renderer still running would post in that
        // time.
        Thread.sleep(250);
        return h.posted() == n;
    }

    @Test
    public void playShowsTheSignTapPauses() throws Exception {
        SettingActivity s = AppStart.launch().get();
        s.searchField.setText("HI");
        s.searchButton.performClick();
        // idle(0) runs only the main-looper tasks already due, which lets the search result apply
        // before the next tap.
        idle(0);
        s.textColorCustomTextView.performClick();
        idle(0);
        // Answers the color screen that the tap started with RESULT_OK and red under "value", as
        // if a color had been picked.
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("value", Color.RED));
        s.circularCustomTex.performClick();
        idle(0);
        s.playButton.performClick();

        // frame 16 (text in view) is that of the expected settings
        Settings expected = new DefaultSettings().buildSettings();
        expected.setText("HI");
        expected.setColor(Color.RED);
        // A second renderer on its own holder, with equal settings, provides the reference frame.
        FrameHolder ref = new FrameHolder(480, 240);
        ref.allow(16);
        h.allow(16);
        ScrollRenderer r = new ScrollRenderer(ref, RuntimeEnvironment.getApplication(), expected);
        a = Robolectric.buildActivity(DisplayScreenActivity.class,
                shadowOf(s).getNextStartedActivity()).setup().get();
        a.surfaceCreated(h);
        // Both counts must reach 16 within 3 s. r is then stopped, so nothing draws to ref any
        // more while it is read.
        AppStart.idleUntil(() -> h.posted() == 16 && ref.posted() == 16, 3000);
        r.stopRendering();
        Bitmap f = h.last();
        boolean red = false;
        // Cell centres sit at 10 * column + 5. From a centre, the point 4 px left and up is 5.66
        // px away: outside a 4.75 px circle, but on the corner of a 4 px square, so red there
        // would mean square dots.
        for (int i = 0; i < 48 * 24; i++) {
            int x = i % 48 * 10 + 5, y = i / 48 * 10 + 5;
            if (f.getPixel(x, y) == Color.RED) {
                red = true; // round: the cell's corner is outside the dot
                assertNotEquals(Color.RED, f.getPixel(x - 4, y - 4));
            }
        }
        assertTrue(red && f.sameAs(ref.last()));

        // Lifts the frame cap so the activity's frames keep coming for the pause checks.
        h.allow(100000);
        assertTrue(moves());
        // A tap on de pauses and shows both dd and df, dh hides them and resumes, and dg opens the
        // settings screen and finishes this one.
        tap(R.id.de);
        assertShown(VISIBLE, VISIBLE);
        assertTrue(still());
        tap(R.id.dh);
        assertShown(GONE, GONE);
        assertTrue(moves());
        tap(R.id.dg);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void panelHidesAfter1500msSecondTapResumesBackLeaves() throws Exception {
        a = Robolectric.buildActivity(DisplayScreenActivity.class).setup().get();
        a.surfaceCreated(h);
        assertTrue(moves());
        tap(R.id.de);
        // At 1400 ms the panel df is still shown. By 1500 ms it is gone, while the label dd stays
        // and the sign stays paused.
        idle(1400);
        assertShown(VISIBLE, VISIBLE);
        idle(100);
        assertShown(VISIBLE, GONE);
        assertTrue(still());
        // panel gone: a tap shows it, still paused; a second resumes
        tap(R.id.de);
        assertShown(VISIBLE, VISIBLE);
        assertTrue(still());
        tap(R.id.de);
        assertShown(GONE, GONE);
        assertTrue(moves());

        // A back press stops the frames and finishes the screen.
        a.onBackPressed();
        assertTrue(still());
        assertTrue(a.isFinishing());
    }
}
