package com.evnovik.led;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayScreenDbgTest {
    void tryBuild(String step) {
        try {
            Robolectric.buildActivity(DisplayScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(), DisplayScreenActivity.class)).setup();
            System.err.println("DBG ok " + step);
        } catch (Throwable t) { System.err.println("DBG fail " + step + " " + t); }
    }
    @Test
    public void t() throws Exception {
        tryBuild("start");
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent l = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        tryBuild("launchintent " + l);
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.class, "CPU_ABI", "x86");
        tryBuild("abi");
        Robolectric.buildActivity(SettingActivity.class, l).create();
        tryBuild("created");
    }
}
