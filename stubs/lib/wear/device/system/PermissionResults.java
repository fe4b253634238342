// Stand-in for the maker's permission library (not served): the answer to a runtime permission
// request, per permission.
package lib.wear.device.system;

import android.content.pm.PackageManager;

public class PermissionResults {
    public interface Callback {
        void onResult(PermissionResults results);
    }

    public final String[] permissions;
    public final int[] grantResults;

    public PermissionResults(String[] permissions, int[] grantResults) {
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public boolean isGranted(String permission) {
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(permission)) {
                return i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /** True when every permission asked for was granted (and vacuously for none). */
    public boolean isAllGranted() {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }
}
