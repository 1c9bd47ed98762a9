package com.evnovik.led;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.evnovik.led.display.DefaultSettings;
import com.evnovik.led.display.ScrollRenderer;
import com.evnovik.led.display.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 7: the full screen sign from play, and its pause rules. */
@RunWith(RobolectricTestRunner.class)
public class DisplayScreenTest {
    private final FrameHolder h = new FrameHolder(480, 240);
    private DisplayScreenActivity a;

    private void tap(int id) {
        a.findViewById(id).performClick();
    }

    private void assertShown(int label, int panel) {
        assertEquals(label, a.findViewById(R.id.dd).getVisibility());
        assertEquals(panel, a.findViewById(R.id.df).getVisibility());
    }

    /** Whether new, different frames are posted within 3 s. */
    private boolean moves() throws InterruptedException {
        int n = h.posted();
        Bitmap last = h.last();
        for (int t = 0; t < 100; t++, Thread.sleep(30)) {
            if (h.posted() > n + 1 && !h.last().sameAs(last)) return true;
        }
        return false;
    }

    /** Whether no frame is posted for 250 ms. */
    private boolean still() throws InterruptedException {
        int n = h.posted();
        Thread.sleep(250);
        return h.posted() == n;
    }

    private void start(Intent intent) throws InterruptedException {
        a = Robolectric.buildActivity(DisplayScreenActivity.class, intent).setup().get();
        a.surfaceCreated(h);
        assertTrue(moves());
    }

    @Test
    public void playShowsTheSettingsFullScreenAndPausesOnTap() throws Exception {
        SettingActivity s = AppStart.launch().get();
        s.searchField.setText("HI");
        s.searchButton.performClick();
        shadowOf(getMainLooper()).idle();
        s.textColorCustomTextView.performClick();
        shadowOf(getMainLooper()).idle();
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("value", Color.RED));
        s.circularCustomTex.performClick();
        shadowOf(getMainLooper()).idle();
        s.playButton.performClick();

        // The first frame is the one a renderer of the expected settings draws.
        Settings expected = new DefaultSettings().buildSettings();
        expected.setText("HI");
        expected.setColor(Color.RED);
        FrameHolder ref = new FrameHolder(480, 240);
        ref.allow(1);
        h.allow(1);
        ScrollRenderer r = new ScrollRenderer(ref, RuntimeEnvironment.getApplication(), expected);
        Intent DBG = shadowOf(s).getNextStartedActivity();
        System.err.println("DBG " + DBG + " " + (DBG == null ? "" : DBG.getComponent() + " " + DBG.getStringExtra("value")));
        a = Robolectric.buildActivity(DisplayScreenActivity.class, DBG).setup().get();
        a.surfaceCreated(h);
        AppStart.idleUntil(() -> h.posted() == 1 && ref.posted() == 1, 3000);
        r.stopRendering();
        int red = 0;
        for (int x = 5; x < 480; x += 10) {
            for (int y = 5; y < 240; y += 10) {
                if (h.last().getPixel(x, y) == Color.RED) {
                    red++;
                    // round: the cell's corner is outside the dot
                    assertNotEquals(Color.RED, h.last().getPixel(x - 4, y - 4));
                }
            }
        }
        assertTrue(red > 0);
        assertTrue(h.last().sameAs(ref.last()));

        h.allow(100000);
        assertTrue(moves());
        tap(R.id.de);
        assertShown(View.VISIBLE, View.VISIBLE);
        assertTrue(still());
        tap(R.id.dh);
        assertShown(View.GONE, View.GONE);
        assertTrue(moves());
        tap(R.id.dg);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        a.surfaceDestroyed(h);
    }

    @Test
    public void panelHidesAfter1500msStayingPausedSecondTapResumesBackLeaves() throws Exception {
        start(new Intent());
        tap(R.id.de);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertShown(View.VISIBLE, View.VISIBLE);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertShown(View.VISIBLE, View.GONE);
        assertTrue(still());
        // with the panel gone a tap shows it again, still paused; a second tap resumes
        tap(R.id.de);
        assertShown(View.VISIBLE, View.VISIBLE);
        assertTrue(still());
        tap(R.id.de);
        assertShown(View.GONE, View.GONE);
        assertTrue(moves());

        a.onBackPressed();
        assertTrue(still());
        assertTrue(a.isFinishing());
        a.surfaceDestroyed(h);
    }
}
