package com.evnovik.led;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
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
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Each picker of the settings screen: its pick reaches the settings and the next preview frame. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    private final FrameHolder holder = new FrameHolder(240, 120);
    private SettingActivity a;
    private Bitmap plain;

    @Before
    public void start() throws Exception {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        int flags = info.flags;
        a = AppStart.launch().get();
        info.flags = flags; // FFmpegAndroid's Util.isDebug clears them: the package would not resolve
        plain = frame(() -> a.surfaceCreated(holder));
    }

    @After
    public void stop() {
        a.surfaceDestroyed(holder);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debouncing re-enables clicks
    }

    /** The 20th frame of the preview that the change restarts. */
    private Bitmap frame(Runnable change) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        holder.allow(0);
        change.run();
        int end = holder.allow(20);
        AppStart.idleUntil(() -> holder.posted() >= end, 10000);
        return holder.last();
    }

    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (b.getPixel(x, y) == color) n++;
        return n;
    }

    /** Clicks control of from and builds the picker that it starts for a result. */
    private <T extends Activity> T open(Activity from, View control, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        control.performClick();
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(type, request).setup().get();
    }

    /** Hands the picker's result back to the activity that started it. */
    private static void answer(Activity from, Activity picker) {
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Checks the toolbar title and the spring of the grid, then taps the grid at position. */
    private static void tap(Activity picker, int title, int position) {
        assertEquals(picker.getString(title), ((Toolbar) picker.findViewById(R.id.ct)).getTitle());
        GridView grid = picker.findViewById(R.id.ds);
        assertTrue(grid.getTranslationX() > 700f); // from 800, one frame in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0f, grid.getTranslationX(), 0f);
        View item = grid.getChildAt(position);
        assertNotNull(item);
        assertTrue(grid.performItemClick(item, position, position));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void fontPickChangesTheTypeface() throws Exception {
        FontActivity font = open(a, a.changeTypeface, FontActivity.class);
        tap(font, R.string.bd, 3);
        assertEquals(3, shadowOf(font).getResultIntent().getIntExtra("value", 0));
        Bitmap b = frame(() -> answer(a, font));
        assertFalse(b.sameAs(plain));
        assertTrue(count(b, Color.rgb(3, 251, 17)) > 0);
    }

    @Test
    public void colourPicksReachTextAndBackground() throws Exception {
        int[] colours = {Color.RED, Color.BLUE};
        View[] controls = {a.textColorCustomTextView, a.bkgColorCustomTextView};
        View[] swatches = {a.textColorBackground, a.bkgColorBackground};
        Bitmap b = null;
        for (int i = 0; i < 2; i++) {
            ColorActivity picker = open(a, controls[i], ColorActivity.class);
            picker.colorPicker.setColor(colours[i]);
            picker.findViewById(R.id.da).performClick();
            b = frame(() -> answer(a, picker));
            assertEquals(colours[i], ((ColorDrawable) swatches[i].getBackground()).getColor());
        }
        assertTrue(count(b, Color.RED) > 0);
        assertTrue(count(b, Color.BLUE) > 0);
        assertEquals(0, count(b, Color.BLACK));
    }

    private Bitmap background(int route, Class<? extends Activity> type, int title, int position) throws Exception {
        BackGroundListActivity list = open(a, a.bkgCustomTex, BackGroundListActivity.class);
        Activity grid = open(list, list.findViewById(route), type);
        tap(grid, title, position);
        answer(list, grid);
        return frame(() -> answer(a, list));
    }

    @Test
    public void backgroundImagesColourTheDotsUntilEj() throws Exception {
        File png = new File(a.getCacheDir(), "pick.png");
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF123456);
        try (FileOutputStream out = new FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BackGroundListActivity list = open(a, a.bkgCustomTex, BackGroundListActivity.class);
        list.findViewById(R.id.d4).performClick();
        Intent get = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        shadowOf(list).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(count(frame(() -> answer(a, list)), 0xFF123456) > 0);

        Bitmap flag = background(R.id.cv, BackgroundFlagActivity.class, R.string.ax, 3);
        assertTrue(count(flag, 0xFFCC0000) > 0);
        assertEquals(0, count(flag, 0xFF123456));
        assertTrue(count(background(R.id.d0, BackgroundEspecialActivity.class, R.string.ax, 2), 0xFFFF6666) > 0);
        assertTrue(frame(() -> a.findViewById(R.id.ej).performClick()).sameAs(plain));
    }

    @Test
    public void pickersLeftWithBackOrUpChangeNothing() throws Exception {
        FontActivity font = open(a, a.changeTypeface, FontActivity.class);
        shadowOf(font).clickMenuItem(android.R.id.home);
        ColorActivity colour = open(a, a.textColorCustomTextView, ColorActivity.class);
        colour.onBackPressed();
        BackGroundListActivity list = open(a, a.bkgCustomTex, BackGroundListActivity.class);
        BackgroundEspecialActivity love = open(list, list.findViewById(R.id.d0), BackgroundEspecialActivity.class);
        shadowOf(love).clickMenuItem(android.R.id.home);
        answer(list, love);
        assertFalse(list.isFinishing());
        list.onBackPressed();
        for (Activity picker : new Activity[]{font, colour, love, list}) {
            assertTrue(picker.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
            assertNull(shadowOf(picker).getResultIntent());
            if (picker != love) answer(a, picker);
        }
        shadowOf(a).receiveResult(list.getIntent(), Activity.RESULT_OK, null);
        shadowOf(a).receiveResult(font.getIntent(), Activity.RESULT_CANCELED, new Intent().putExtra("value", 3));
        assertTrue(frame(() -> a.circularCustomTex.performClick()).sameAs(plain));
    }
}
