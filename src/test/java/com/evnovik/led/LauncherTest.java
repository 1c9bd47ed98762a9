package com.evnovik.led;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evnovik.led.display.DefaultSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

        assertEquals(new DefaultSettings().buildSettings().getText(), activity.searchField.getText().toString());
        assertFalse(activity.blinkSwitch.isChecked());
        assertEquals(3, activity.seekBarField.getProgress());
        assertTrue(activity.circularBackground.isSelected());
        assertTrue(activity.textBigBkg.isSelected());
        assertEquals(View.VISIBLE, activity.display.getVisibility());
        // FFmpeg loads through the stand-in and enables export.
        AppStart.idleUntil(() -> activity.ownAdv.isEnabled(), 10000);

        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File("target", "launcher.png"))) {
            assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
