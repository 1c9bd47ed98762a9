/*
 * Robolectric tests of the pickers that the settings activity opens for a result. A control click
 * is captured as a started intent, the picker is built from that same intent, an item is chosen,
 * and answer hands the picker's result back to the activity that asked for it. A shared 240x120
 * FrameHolder holds the preview. frame lets 20 frames through after each change; tests compare
 * that frame with the plain one taken at start-up or count the pixels of one colour in it.
 */
package com.evnovik.led;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The pickers of the settings screen: a pick reaches the settings and the next preview frame. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    private final FrameHolder holder = new FrameHolder(240, 120);
    private SettingActivity a;
    /**
     * Frame drawn with the default settings right after the surface is created; later tests
     * compare with it to check that a change did or did not reach the preview.
     */
    private Bitmap plain;

    @Before
    public void start() throws Exception {
        a = AppStart.launch().get();
        plain = frame(() -> a.surfaceCreated(holder));
    }

    @After
    public void stop() {
        a.surfaceDestroyed(holder);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The 20th frame of the preview that change restarts. */
    private Bitmap frame(Runnable change) throws InterruptedException {
        // Pending main-thread work runs first, so an earlier click cannot leak into the frame
        // taken here.
        idle();
        // allow(0) sets the limit to the current count, which halts the preview before change
        // runs.
        holder.allow(0);
        change.run();
        // The end is the current count plus 20: with 57 posted, end is 77, so the wait lasts until
        // the renderer has posted 20 frames after the change.
        int end = holder.allow(20);
        AppStart.idleUntil(() -> holder.posted() >= end, 10000);
        return holder.last();
    }

    private static int count(Bitmap b, int color) {
        int n = 0, w = b.getWidth();
        // Walks the pixels in row order: index i is column i % w and row i / w, so in a 240-wide
        // frame i = 245 is pixel (5, 1).
        for (int i = 0; i < w * b.getHeight(); i++)
            if (b.getPixel(i % w, i / w) == color) n++;
        return n;
    }

    /** Clicks control of from and builds the picker that it starts for a result. */
    private static <T extends Activity> T open(Activity from, View control, Class<T> type) {
        idle();
        control.performClick();
        // The click must have started an activity for a result; the shadow removes that intent
        // from its queue, so each call sees the next one, and with none started it gives null and
        // the next line throws.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), request.getComponent().getClassName());
        // The picker is built from the request itself, so its getIntent() matches that request
        // when answer passes it back.
        return Robolectric.buildActivity(type, request).setup().get();
    }

    private static void answer(Activity from, Activity picker) {
        // receiveResult finds the request that from made with this intent and delivers the
        // picker's result code and data to from's onActivityResult.
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Checks the toolbar title and the grid's spring, then taps the grid at position. */
    private static void tap(Activity picker, int title, int position) {
        assertEquals(picker.getString(title), ((Toolbar) picker.findViewById(R.id.ct)).getTitle());
        GridView grid = picker.findViewById(R.id.ds);
        assertTrue(grid.getTranslationX() > 700); // 800 less a frame
        // Three seconds of main-looper time let the posted spring steps run out; the spring then
        // ends exactly at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, grid.getTranslationX(), 0);
        // getChildAt counts only the children the grid has laid out, so position must be one of
        // them.
        View item = grid.getChildAt(position);
        assertTrue(item != null && grid.performItemClick(item, position, 0));
        // Tapping an item must set the result and finish the picker.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void fontPickChangesTheTypeface() throws Exception {
        FontActivity font = open(a, a.changeTypeface, FontActivity.class);
        tap(font, R.string.bd, 3);
        // The picker returns the tapped position under the extra "value".
        assertEquals(3, shadowOf(font).getResultIntent().getIntExtra("value", 0));
        assertFalse(frame(() -> answer(a, font)).sameAs(plain));
    }

    private Bitmap pickColour(View control, int colour, View swatch) throws Exception {
        ColorActivity picker = open(a, control, ColorActivity.class);
        picker.colorPicker.setColor(colour);
        picker.findViewById(R.id.da).performClick();
        Bitmap b = frame(() -> answer(a, picker));
        // The swatch shows that the colour reached the settings screen.
        assertEquals(colour, ((ColorDrawable) swatch.getBackground()).getColor());
        return b;
    }

    @Test
    public void colourPicksReachTextAndBackground() throws Exception {
        pickColour(a.textColorCustomTextView, Color.RED, a.textColorBackground);
        Bitmap b = pickColour(a.bkgColorCustomTextView, Color.BLUE, a.bkgColorBackground);
        // After both picks, the frame must hold red lit dots and blue unlit ones, and not a single
        // black pixel.
        assertTrue(count(b, Color.RED) > 0 && count(b, Color.BLUE) > 0);
        assertEquals(0, count(b, Color.BLACK));
    }

    /** Picks position in the grid behind route of the background list: the next frame. */
    private Bitmap background(int route, Class<? extends Activity> type, int position) throws Exception {
        // The list opens from the settings screen and the grid opens from the list, so a result
        // goes from the grid to the list and then from the list to the settings screen.
        BackGroundListActivity list = open(a, a.bkgCustomTex, BackGroundListActivity.class);
        Activity grid = open(list, list.findViewById(route), type);
        tap(grid, R.string.ax, position);
        answer(list, grid);
        return frame(() -> answer(a, list));
    }

    @Test
    public void backgroundPicksColourTheUnlitDotsUntilEj() throws Exception {
        assertTrue(count(background(R.id.cv, BackgroundFlagActivity.class, 3), 0xFFCC0000) > 0);

        File png = new File(a.getCacheDir(), "pick.png");
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF123456);
        try (FileOutputStream out = new FileOutputStream(png)) { image.compress(Bitmap.CompressFormat.PNG, 100, out); }
        BackGroundListActivity list = open(a, a.bkgCustomTex, BackGroundListActivity.class);
        list.findViewById(R.id.d4).performClick();
        Intent get = shadowOf(list).getNextStartedActivityForResult().intent;
        // Action and type are joined into one string so that a single assertEquals checks both.
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", get.getAction() + " " + get.getType());
        // The list gets back a file URI to the PNG written above, the way an image chooser would
        // answer.
        shadowOf(list).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(count(frame(() -> answer(a, list)), 0xFF123456) > 0);

        // an index after an image drops the image
        assertTrue(count(background(R.id.d0, BackgroundEspecialActivity.class, 2), 0xFFFF6666) > 0);
        // The ej control must bring the preview back to the plain frame and drop the picked
        // background.
        assertTrue(frame(() -> a.findViewById(R.id.ej).performClick()).sameAs(plain));
    }

    @Test
    public void pickersLeftWithBackOrUpChangeNothing() throws Exception {
        FontActivity font = open(a, a.changeTypeface, FontActivity.class);
        shadowOf(font).clickMenuItem(android.R.id.home);
        ColorActivity colour = open(a, a.textColorCustomTextView, ColorActivity.class);
        colour.onBackPressed();
        BackGroundListActivity list = open(a, a.bkgCustomTex, BackGroundListActivity.class);
        Activity love = open(list, list.findViewById(R.id.d0), BackgroundEspecialActivity.class);
        shadowOf(love).clickMenuItem(android.R.id.home);
        answer(list, love);
        list.onBackPressed();
        // Each picker left without a choice must finish with RESULT_CANCELED and no data; love
        // answers only the list, which was done above.
        for (Activity picker : new Activity[]{font, colour, love, list}) {
            assertTrue(picker.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
            assertNull(shadowOf(picker).getResultIntent());
            if (picker != love) answer(a, picker);
        }
        // A RESULT_OK with no data and a cancelled result that carries a value must both be
        // ignored. Circular dots are the default, as LauncherTest checks, so that tap alone
        // changes nothing.
        shadowOf(a).receiveResult(list.getIntent(), Activity.RESULT_OK, null);
        shadowOf(a).receiveResult(font.getIntent(), Activity.RESULT_CANCELED, new Intent().putExtra("value", 3));
        assertTrue(frame(() -> a.circularCustomTex.performClick()).sameAs(plain));
    }
}
