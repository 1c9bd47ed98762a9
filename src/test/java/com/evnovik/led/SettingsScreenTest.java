/*
 * Tests that each settings control reaches the live preview, reading frames from a 480x240
 * FrameHolder one at a time. setUp halts the preview before the surface is created and applies the
 * text L. Each step lets exactly one frame through, and columns reduces that frame to a count of
 * lit dots per column by sampling cell centres for GREEN. From these counts, first, last and stem
 * give the text's left edge, its right edge and its fullest column, which are used to judge
 * direction, speed, mirroring and size.
 */
package com.evnovik.led;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen's controls (jobs 2 and 3), seen on the preview: a 480x240 surface gives
 * 24 rows and 48 columns of 10 px cells.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * A sampled pixel counts as lit only if it is exactly GREEN.
     */
    private static final int COLUMNS = 48, ROWS = 24, GREEN = 0xFF03FB11, BLACK = 0xFF000000;
    private SettingActivity activity;
    private final FrameHolder holder = new FrameHolder(480, 240);

    @Before
    public void setUp() throws Exception {
        activity = AppStart.launch().get();
        // Halts the renderer before the surface is handed over, so no frame is drawn until step
        // allows one.
        holder.allow(0);
        activity.surfaceCreated(holder);
        activity.searchField.setText("L");
        // The search button applies the field's text to the preview.
        activity.searchButton.performClick();
    }

    @After
    public void tearDown() {
        activity.surfaceDestroyed(holder);
    }

    /** A tap; the main looper then runs, as ButterKnife takes the next tap only after that. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap step() throws InterruptedException {
        int n = holder.allow(1);
        AppStart.idleUntil(() -> holder.posted() >= n, 5000);
        return holder.last();
    }

    /** Lit dots of each column. */
    private static int[] columns(Bitmap frame) {
        int[] lit = new int[COLUMNS];
        for (int i = 0; i < COLUMNS; i++)
            for (int j = 0; j < ROWS; j++)
                if (frame.getPixel(10 * i + 5, 10 * j + 5) == GREEN) lit[i]++;
        return lit;
    }

    private static int first(int[] lit) {
        int i = 0;
        while (i < COLUMNS && lit[i] == 0) i++;
        return i;
    }

    private static int last(int[] lit) {
        int i = COLUMNS - 1;
        while (i >= 0 && lit[i] == 0) i--;
        return i;
    }

    private static int stem(int[] lit) {
        int best = 0;
        // Ties keep the leftmost column, because only a strictly larger count replaces best.
        for (int i = 0; i < COLUMNS; i++) if (lit[i] > lit[best]) best = i;
        return best;
    }

    /** Steps the preview until the whole text is in view. */
    private int[] inView() throws InterruptedException {
        for (int k = 0; k < 100; k++) {
            int[] lit = columns(step());
            // The text is in view when there is a blank column on each side: first > 0 and last <
            // 47, while last >= 0 rules out an empty frame. The loop gives up after 100 frames.
            if (first(lit) > 0 && last(lit) >= 0 && last(lit) < COLUMNS - 1) return lit;
        }
        throw new AssertionError("the text never came into view");
    }

    @Test
    public void textEmojiAndDeleteReachTheField() throws Exception {
        int[] l = inView();
        // The stem is left of the middle: with the text in columns 10 to 16 and the stem at 10, 2
        // * 10 = 20 < 26.
        assertTrue("an L: its stem leads", 2 * stem(l) < first(l) + last(l));

        activity.searchField.setText("AB");
        // The caret is put between A and B, so the emoji goes in at index 1.
        activity.searchField.setSelection(1);
        click(activity.mEmojiBtn);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView emojis = (GridView) popup.getContentView();
        // Item 0 inserts its emoji, two UTF-16 units, at the caret, and the popup closes.
        emojis.performItemClick(null, 0, 0);
        assertEquals("A\uD83D\uDE0EB", activity.searchField.getText().toString());
        assertFalse(popup.isShowing());

        click(activity.deleteButton);
        // deleteButton clears the whole field, not only one character.
        assertEquals("", activity.searchField.getText().toString());
        click(activity.searchButton);
        // Once the empty text is applied, 40 frames in a row must have no lit column.
        for (int k = 0; k < 40; k++) assertEquals(-1, last(columns(step())));
    }

    @Test
    public void eachControlChangesThePreview() throws Exception {
        int[] a = inView(), b = columns(step());
        // Each frame moves the text by the speed in columns: at progress 3, a left edge at 20 goes
        // to 17.
        assertEquals("moves left by the speed", first(a) - 3, first(b));
        int bigStem = a[stem(a)];

        activity.invertSwitch.setChecked(true);
        a = inView();
        b = columns(step());
        assertEquals("inverted: moves right", first(a) + 3, first(b));

        // Progress 5 makes each step 5 columns, still to the right because invert stays on.
        activity.seekBarField.setProgress(5);
        a = inView();
        assertEquals(first(a) + 5, first(columns(step())));

        activity.mirrorSwitch.setChecked(true);
        a = inView();
        // Mirroring flips the letter, so the stem now lies right of the middle.
        assertTrue("mirrored: the stem comes last", 2 * stem(a) > first(a) + last(a));

        click(activity.textSmallTxt);
        a = inView();
        // The fullest column of the small text has fewer dots than the big text's stem measured at
        // the start.
        assertTrue("small text is lower", a[stem(a)] < bigStem);
        assertTrue(activity.textSmallBkg.isSelected());

        // Pixel (1, 1) is the corner of the top-left cell, outside a round dot but inside a square
        // one.
        assertNotEquals("round dots leave the cell's corner", BLACK, step().getPixel(1, 1));
        click(activity.squaredCustomTex);
        assertTrue(activity.squareBackground.isSelected());
        assertEquals("square dots fill it", BLACK, step().getPixel(1, 1));

        activity.blinkSwitch.setChecked(true);
        inView();
        // Waits 300 ms of real time so the blink has a chance to switch the text off.
        Thread.sleep(300);
        assertEquals("a blink hides the text", -1, last(columns(step())));
    }
}
