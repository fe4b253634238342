// Stand-in for the maker's alert library (not served): whether alerts are for a phone-mode
// device (not a watch).
package lib.common.support.app.notify.alert;

public final class AlertManager {
    private static volatile boolean phoneMode;

    private AlertManager() {
    }

    public static void setPhoneMode(boolean isPhoneMode) {
        phoneMode = isPhoneMode;
    }
}
