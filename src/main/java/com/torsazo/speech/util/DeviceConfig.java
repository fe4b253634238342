/*
 * Holds static device and SDK settings initialised to defaults, and resolveVariant maps an
 * application id to one of two variant names.
 */
package com.torsazo.speech.util;

import android.os.Build;

import com.torsazo.speech.VadType;

public class DeviceConfig {
    public static final String deviceModel = Build.MODEL;

    /**
     * AudioHotwordDetector derives its static keys from this value when that class loads, so a
     * value set afterwards is not seen there.
     */
    private static volatile String sdkVersion;
    /**
     * A boxed Boolean that DebugLogger reads once when it loads.
     */
    public static Boolean debugEnabled = false;
    private static int audioBufferSize = 40000;
    private static float energyThreshold = 75;
    private static String defaultLocation = "示例国,示例省,示例市,示例大厦,,,0.000000,0.000000";
    private static String appId = "";
    private static String serverUrl = "";
    private static boolean vadEnabled = false;
    private static boolean logEnabled = false;

    private static VadType vadType = VadType.SnrVad;

    private static int recordSeconds = 60;
    private static int shortDelayMs = 1000;
    private static int longDelayMs = 5000;
    private static int retryDelayMs = 1000;
    private static int waitTimeoutMs = 5000;
    private static int maxWaitMs = 30000;

    public static final String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Only exact matches count: "com.torsazo.rom.taiwan" gives "oktico", "com.torsazo.vehicle"
     * gives "nihaowenwen".
     */
    public static String resolveVariant(String applicationId) {
        if ("com.torsazo.rom.global".equals(applicationId)) {
            return "oktico";
        }
        if ("com.torsazo.rom.taiwan".equals(applicationId)) {
            return "oktico";
        }
        if ("com.torsazo.vehicle".equals(applicationId)) {
            return "nihaowenwen";
        }
        if ("com.torsazo.assistant".equals(applicationId)) {
            return "nihaowenwen";
        }
        if (!"com.torsazo.home".equals(applicationId) && !"15C36A7A171D344371A7D0003F8D5CC1".equals(applicationId)
                && "07FE86E45EB9A08CD6E4484C3ED643FA".equals(applicationId)) {
        }

        // Every id not matched above, including null, ends here with "nihaowenwen".
        return "nihaowenwen";
    }

}
