/*
 * Decides whether the device counts as fast from cpu0's frequency statistics in sysfs. It reads
 * each frequency line, keeps the highest frequency the core has spent any time at, converts it to
 * MHz and compares it with a fixed threshold.
 */
package com.evnovik.led;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CpuSpeedChecker {

    public static boolean isHighPerformance() {
        // The test is strict, so exactly 1300 gives false. The -1 left when nothing could be read
        // also gives false.
        return getMaxCpuFreq() > 1300;
    }

    // Highest frequency (in MHz) of cpu0 that has a non-zero time spent
    private static int getMaxCpuFreq() {
        int result = -1;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        while (reader != null) {
            String line = null;
            try {
                line = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A read error leaves line null, so it ends the loop the same way end of file does.
            if (line == null) break;

            String[] splits = line.split("\\s+");
            assert (splits.length == 2);
            if (Integer.parseInt(splits[1]) > 0) {
                // Example: the line "1500000 842" has non-zero time, so 1500000 / 1000 = 1500
                // becomes the candidate.
                int cpuFrequency = Integer.parseInt(splits[0]) / 1000;
                if (cpuFrequency > result) {
                    result = cpuFrequency;
                }
            }
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.i("Max speed", "Max " + result);
        return result;
    }

}
