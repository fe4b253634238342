package com.torsazo.speech.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioDump {

    /**
     * The exponential moving average of the energy level.
     */
    private static float smoothedEnergy = 75.0F;

    /**
     * Shared by all callers; starts at 75 and changes on every computeDbLevel call.
     */
    public static void dumpAudio(byte[] data, String name, boolean isSpeex, int quality, boolean isDownload) {
        // Writes only when debug logging is on or the caller forces it with isDownload.
        if (DebugLogger.isDebugEnabled() || isDownload) {
            try {
                String logDir = DebugLogger.logDir;
                if (logDir == null) {
                    return;
                }
                if (!logDir.endsWith(File.separator)) {
                    logDir = logDir + File.separatorChar;
                }
                File file = new File(logDir);
                if (!file.exists() && !file.mkdirs()) {
                    return;
                }

                String pathName = logDir + name;
                // e.g. name "mic", quality 8, speex gives "mic_q8.speex"; otherwise "mic.pcm". Data
                // is appended to any existing file.
                pathName = isSpeex ? pathName + "_q" + quality + ".speex" : pathName + ".pcm";
                file = new File(pathName);

                if (!file.exists()) {
                    file.createNewFile();
                }

                // 追加到之前的dump文件
                FileOutputStream fileOutputStream = new FileOutputStream(file.getAbsoluteFile(), true);
                // Closed in finally so a failed write does not leak the stream.
                try {
                    fileOutputStream.write(data);
                } finally {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                Log.e("Audio Dump", "Exception", e);
            }
        }
    }

    /**
     * RMS of 16-bit little-endian samples; offset and count are in bytes, so count 4 covers two
     * samples. Count 0 throws.
     */
    public static float computeRms(byte[] sample, int offset, int count) {
        if (count != 0) {
            float sum = 0.0f;
            for (int index = offset; index < offset + count; index += 2) {
                short value = 0;
                for (int b = 0; b < 2; b++) {
                    // Low byte then high byte; the compound assignment narrows to short, so bytes
                    // 0xFF,0xFF give -1.
                    value |= (sample[index + b] & 255) << (b * 8);
                }
                // Squared in int: the extreme -32768 gives 1073741824, which still fits.
                sum += value * value;
            }
            return (float) Math.sqrt(sum / (count / 2));
        }
        throw new IllegalArgumentException();
    }

    /**
     * Computes the dB level of the audio sample using an exponential windowed
     * moving average.
     *
     * @param energy the sample's average energy level.
     * @return an energy level in dB, clamped to the range 0 to 60, or -120 when it cannot be computed.
     */
    public static float computeDbLevel(float energy) {
        // Update the exponential moving average of the energy level.
        if (smoothedEnergy < energy) {
            // Rises slowly (0.1% of the gap per call) and falls fast (5%), so short loud bursts
            // barely lift the baseline.
            smoothedEnergy = 0.999f * smoothedEnergy + 0.001f * energy;
        } else {
            smoothedEnergy = 0.95f * smoothedEnergy + 0.05f * energy;
        }

        // Use the exponential moving average and the current energy level to
        // calculate an analog of a decibel range.
        // Set the largest dB range to 60 dB.
        if (smoothedEnergy <= 0.0f || energy / smoothedEnergy <= 1e-06) {
            // -120 marks a baseline of zero or less, or an energy ratio of 1e-6 or below.
            return -120.0f;
        } else {
            // From 75, energy 750 moves the average to 75.675; 750/75.675 ≈ 9.91, about 9.96 dB.
            // Ratios below 1 clamp to 0.
            return Math.min(Math.max(0.0f, 10.0f * (float) Math.log10(energy / smoothedEnergy)), 1.0f * 60.0f);
        }
    }

}
