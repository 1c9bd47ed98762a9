package com.evnovik.led;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

/**
 * Subclasses override onFfmpegFailed and onFfmpegLoaded. Both are empty here.
 */
public class FfmpegLoader extends LedActivity {
    public void initFfmpeg(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences( context.getPackageName(), Context.MODE_PRIVATE);
        // This block runs only while "libRegister" is unset. The flag is written before loading
        // starts, so later calls skip the block whatever the outcome.
        if (!preferences.getBoolean("libRegister", false)) {
            preferences.edit().putBoolean("libRegister", true).apply();
            try {
                FFmpeg ffmpeg = FFmpeg.getInstance(getApplicationContext());
                ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                    @Override
                    public void onFailure() {
                        onFfmpegFailed();
                    }

                    @Override
                    public void onSuccess() {
                        Log.e("ffmpgTag", "onSuccess");
                        // "support_video" is written true here and false in the catch below. It
                        // stays unset while neither has run.
                        preferences.edit().putBoolean("support_video", true).apply();
                        onFfmpegLoaded();
                    }

                    @Override
                    public void onStart() {
                        Log.e("ffmpgTag", "onStart");
                    }

                    @Override
                    public void onFinish() {
                    }

                });
            } catch (FFmpegNotSupportedException e) {
                // Handle if FFmpeg is not supported by device
                Log.e("ffmpgTag", "not supported device");
                preferences.edit().putBoolean("support_video", false).apply();
                onFfmpegFailed();
            }
        }
    }

    public void onFfmpegFailed() {

    }

    public void onFfmpegLoaded() {

    }
}
