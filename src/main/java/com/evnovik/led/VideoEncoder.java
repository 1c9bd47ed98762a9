/*
 * Encodes the numbered PNG frames in the LSD folder on external storage into one MP4 with the
 * FFmpeg wrapper library and reports through an EncoderListener. encode clears the output folder,
 * counts the frames for progress, builds the command and hands it to the shared FFmpeg instance,
 * whose callbacks arrive later. The listener is used without a null check, so setListener must
 * come before encode.
 */
package com.evnovik.led;

import android.content.Context;
import android.os.Environment;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.File;

public class VideoEncoder {

    private EncoderListener listener;
    int frameCount = 0;

    public interface EncoderListener {
        void onProgress(int progress);

        void onVideoReady(String path);

        void onError();
    }

    public void encode(Context context) {
        deleteOutputs();
        File dir = new File(Environment.getExternalStorageDirectory()+"/LSD/");
        // Every entry in the folder counts as a frame. The folder must exist, since listFiles
        // returns null otherwise.
        frameCount = dir.listFiles().length;
        String[] command = {"-f", "image2", "-framerate", "24", "-i", Environment.getExternalStorageDirectory() + "/LSD/" + "image%d.png", "-c:a", "copy","-vf","fps=24","-pix_fmt","yuv420p", "-shortest", Environment.getExternalStorageDirectory() + "/LSDOutputVideo/" + "LedScrollingVideo.mp4"};
        File dest = new File(Environment.getExternalStorageDirectory() + "/LSDOutputVideo/");
        // Recreates the folder that deleteOutputs just removed, so FFmpeg can write the file
        // there.
        dest.mkdirs();
        final String outputPath = dest.getAbsolutePath() + "/LedScrollingVideo.mp4";

        try {
            FFmpeg ffmpeg = FFmpeg.getInstance(context);
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String message) {
                    listener.onError();
                }

                @Override
                public void onSuccess(String message) {
                    listener.onVideoReady(outputPath);
                }

                @Override
                public void onProgress(String message) {
                    // Example: "frame=  120 fps= 30" yields the text between the "=" and the space
                    // before fps, which is "120" once spaces are removed. With 240 frames, 120 /
                    // 240 * 50 + 50 = 75, so progress runs from 50 to 100.
                    if(message.contains("frame= ")){
                        int start = message.indexOf("frame= ");
                        int end = message.indexOf("fps=");
                        String frame = message.substring(start + 6, end - 1);
                        frame = frame.replaceAll("\\s+","");
                        Integer currentPos = Integer.valueOf(frame);
                        listener.onProgress((int) ((currentPos /((float)frameCount))*50f + 50));
                    }else if (message.contains("CANNOT LINK EXECUTABLE")){
                        listener.onError();
                    }

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onStart() {

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
            listener.onError();
        }
    }

    public void cancelEncode(Context context) {
        FFmpeg ffmpeg = FFmpeg.getInstance(context);
        ffmpeg.killRunningProcesses();

    }

    /**
     * Deletes only the folder's direct entries and then the folder itself. File.delete fails
     * quietly on a non-empty subfolder, which also leaves the folder in place.
     */
    public void deleteOutputs() {
        File dest = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/LSDOutputVideo");
        if (dest.exists()) {
            if (dest.isDirectory())

            {
                String[] children = dest.list();
                for (String child : children) {
                    new File(dest, child).delete();
                }
            }
            dest.delete();
        }
    }

    public void setListener(EncoderListener listener) {
        this.listener = listener;
    }

}
