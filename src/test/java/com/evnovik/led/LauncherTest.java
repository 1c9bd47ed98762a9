/*
 * Robolectric tests of the app's start. One launches the settings activity, checks its controls
 * against the default settings, waits until export is enabled, and saves a picture of the window.
 * The other makes the first start's load fail, then checks that a second launch tries the load
 * again and enables export.
 */
package com.evnovik.led;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evnovik.led.display.DefaultSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The launcher starts the settings screen with the default settings and its bound views, and
 * writes a picture of its window to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensSettingsWithDefaults() throws Exception {
        SettingActivity activity = AppStart.launch().get();

        // getText returns an Editable, so it is turned into a String before it is compared with
        // the default text.
        assertEquals(new DefaultSettings().buildSettings().getText(), activity.searchField.getText().toString());
        assertFalse(activity.blinkSwitch.isChecked());
        assertEquals(3, activity.seekBarField.getProgress());
        assertTrue(activity.circularBackground.isSelected());
        assertTrue(activity.textBigBkg.isSelected());
        assertEquals(View.VISIBLE, activity.display.getVisibility());
        // The default background image is index 0 of the table.
        assertEquals(R.drawable.aba, new DefaultSettings().buildSettings().getImageRes());
        // FFmpeg loads through the stand-in and enables export.
        AppStart.idleUntil(() -> activity.exportButton.isEnabled(), 10000);

        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on the launch having
        // measured and laid out the window.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream does not create parent folders, so the target folder must already
        // exist; compress returns false if the PNG could not be written, which fails the test.
        try (FileOutputStream out = new FileOutputStream(new File("target", "launcher.png"))) {
            assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }

    @Test
    public void ffmpegLoadThatFailedIsRetriedAtTheNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The test knows the first load attempt has ended when the key support_video appears in
        // the package-named preferences.
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // A folder where the binary goes: the copy fails.
        File blocked = new File(app.getFilesDir(), "ffmpeg/x");
        // mkdirs returns false if the folder already exists, so the test needs a fresh files
        // folder.
        assertTrue(blocked.mkdirs());
        SettingActivity first = AppStart.launch().get();
        AppStart.idleUntil(() -> prefs.contains("support_video"), 10000);
        // The key is written, but export stays disabled after the failure.
        assertFalse(first.exportButton.isEnabled());

        // x is deleted first because a folder is only deleted when it is empty; && stops at the
        // first delete that fails.
        assertTrue(blocked.delete() && blocked.getParentFile().delete());
        // A new launch must try the load again rather than rely on the stored key, which is why
        // export ends up enabled.
        SettingActivity next = AppStart.launch().get();
        AppStart.idleUntil(() -> next.exportButton.isEnabled(), 10000);
    }
}
