// Stand-in for the maker's alert library (not served): told whether the device is a phone rather
// than a watch. No alert of the library is used here, so nothing reads it.
package lib.common.support.app.notify.alert;

public final class AlertManager {

    private AlertManager() {
    }

    public static void setPhoneMode(boolean isPhoneMode) {
    }
}
