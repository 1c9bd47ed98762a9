/*
 * Writes rendered frames as PNG files into an LSD folder under external storage, and empties that
 * folder again. saveFrame creates the folder when it is missing and names each file by the count
 * minus one, so a count of 1 gives image0.png. clearFrames removes the entries and then the
 * folder, so the next save recreates it.
 */
package com.evnovik.led;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Clase para gestionar archivos de frames
 */
public class FrameFiles {

    public static void saveFrame(int savedFrames, Bitmap frameBitmap) {

        File directory = new File(
                Environment.getExternalStorageDirectory().getAbsoluteFile()
                        + "/LSD/");
        if (!directory.exists()) {
            directory.mkdirs();
        }

        FileOutputStream fos = null;
        try {
            // A failure to open or compress is only logged, and the finally block still closes the
            // stream.
            fos = new FileOutputStream(new File(directory, "image"
                    + (savedFrames - 1) + ".png"));
            frameBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void clearFrames() {
        File directory = new File(
                Environment.getExternalStorageDirectory().getAbsoluteFile()
                        + "/LSD");
        if (directory.exists()) {
            if (directory.isDirectory()) {
                for (String child : directory.list()) {
                    new File(directory, child).delete();
                }
            }
            directory.delete();
        }
    }

}
