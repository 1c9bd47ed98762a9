/*
 * Launches the app for tests. launch() resets static state that would leak between Robolectric
 * tests, resolves the launcher activity through the package manager and takes it through
 * Robolectric's full setup, returning it typed as SettingActivity. idleUntil() lets a test wait
 * for work that finishes on background threads and posts back to the main looper.
 */
package com.evnovik.led;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a tap on its launcher icon does. The device is set to x86 so that
 * FFmpegAndroid picks the ffmpeg stand-in of stubs/assets; its singleton is reset for each start.
 */
final class AppStart {

    private AppStart() {
    }

    /**
     * The casts are unchecked. If the launcher activity is not a SettingActivity they still pass,
     * and the mismatch shows only where a caller uses the result as one.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<SettingActivity> launch() throws ClassNotFoundException {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        ReflectionHelpers.setStaticField(FFmpeg.class, "instance", null);
        // ButterKnife's click debounce is static: a click left pending by an earlier test blocks all.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Context app = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, and the next line then
        // throws.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // The cast goes through Object because a controller of an unknown Activity subtype can't
        // be cast straight to one of SettingActivity. setup() runs the lifecycle from create
        // through resume.
        ActivityController<SettingActivity> controller = (ActivityController<SettingActivity>) (Object) Robolectric.buildActivity(type, launcher).setup();
        // FFmpeg's constructor (Util.isDebug) masks the shared ApplicationInfo.flags down to
        // FLAG_DEBUGGABLE; Robolectric then starts no further activity of an uninstalled app.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_INSTALLED;
        return controller;
    }

    /** Runs the main looper until done holds, for at most timeoutMs. */
    static void idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        // Each pass idles the looper and then sleeps 20 ms, which gives background threads time to
        // post their results.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks once more after the loop, so a deadline that passes just as done turns true still
        // succeeds.
        assertTrue("timed out", done.getAsBoolean());
    }
}
