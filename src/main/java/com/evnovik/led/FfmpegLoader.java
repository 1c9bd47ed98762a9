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
        // This block runs only while "libRegister" is unset. The flag is written once loading has
        // succeeded, so a failed or cut-short load is tried again at the next call.
        if (!preferences.getBoolean("libRegister", false)) {
            try {
                FFmpeg ffmpeg = FFmpeg.getInstance(getApplicationContext());
                ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                    @Override
                    public void onFailure() {
                        preferences.edit().putBoolean("support_video", false).apply();
                        onFfmpegFailed();
                    }

                    @Override
                    public void onSuccess() {
                        Log.e("ffmpgTag", "onSuccess");
                        // "support_video" is written true here and false on a failure. It stays
                        // unset while neither has run.
                        preferences.edit().putBoolean("libRegister", true).putBoolean("support_video", true).apply();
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
        } else {
            onFfmpegLoaded();
        }
    }

    public void onFfmpegFailed() {

    }

    public void onFfmpegLoaded() {

    }
}
