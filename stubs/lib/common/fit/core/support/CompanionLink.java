// Stand-in for the maker's fitness companion link (not served): the "/sports" messages from the
// phone app. The phone's settings it sends are kept (a "/sports/fused_gps" message switches GPS
// fusion with the phone's location); other paths are logged and dropped, as nothing here answers
// them.
package lib.common.fit.core.support;

import android.util.Log;

import java.nio.charset.StandardCharsets;

public class CompanionLink {
    private static final CompanionLink INSTANCE = new CompanionLink();
    private volatile boolean fusedGpsEnabled;

    public static CompanionLink getInstance() {
        return INSTANCE;
    }

    public static String bytesToString(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    public void handleMessage(String path, byte[] data) {
        if ("/sports/fused_gps".equals(path)) {
            fusedGpsEnabled = Boolean.parseBoolean(bytesToString(data).trim());
        } else {
            Log.d("fit.companion", "No handler for " + path);
        }
    }

    public boolean isFusedGpsEnabled() {
        return fusedGpsEnabled;
    }
}
