// Stand-in for the maker's permission library (not served): runtime permissions on the
// framework's calls. A request first shows the rationale when the system says one is due, asks
// through a headless fragment that hears the answer, and when a permission stays denied for good
// shows the settings explanation with a way to the app's settings page.
package lib.wear.device.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import lib.wear.device.system.PermissionResults;

public class PermissionRequest {
    private static final String FRAGMENT_TAG = "lib.wear.device.permission";
    private final Activity activity;
    private String rationale;
    private String settingsExplain;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest from(Activity activity) {
        return new PermissionRequest(activity);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAllGranted(PermissionResults results) {
        return results != null && results.isAllGranted();
    }

    /** The text shown before asking, from a resource (formatted with the arguments, if any). */
    public PermissionRequest setRationale(int resId, Object... formatArgs) {
        rationale = activity.getString(resId, formatArgs);
        return this;
    }

    /** The text shown when a permission is denied for good. */
    public PermissionRequest setSettingsExplain(int resId, Object... formatArgs) {
        settingsExplain = activity.getString(resId, formatArgs);
        return this;
    }

    /**
     * True while the system can still show its permission dialog: never asked, or denied once
     * (the system then wants a rationale). False once granted or denied for good.
     */
    public boolean shouldRequest(String permission) {
        if (hasPermission(activity, permission)) {
            return false;
        }
        return !asked().getBoolean(permission, false)
                || activity.shouldShowRequestPermissionRationale(permission);
    }

    public void request(String[] permissions, PermissionResults.Callback callback) {
        int[] granted = new int[permissions.length];
        boolean all = true;
        boolean rationaleDue = false;
        for (int i = 0; i < permissions.length; i++) {
            granted[i] = activity.checkSelfPermission(permissions[i]);
            all &= granted[i] == PackageManager.PERMISSION_GRANTED;
            rationaleDue |= activity.shouldShowRequestPermissionRationale(permissions[i]);
        }
        if (all) {
            deliver(callback, new PermissionResults(permissions, granted));
            return;
        }
        if (rationaleDue && rationale != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (d, w) -> ask(permissions, callback))
                    .setNegativeButton(android.R.string.cancel, (d, w) ->
                            deliver(callback, new PermissionResults(permissions, granted)))
                    .show();
        } else {
            ask(permissions, callback);
        }
    }

    /** For permissions the system will not ask again: opens this app's settings page. */
    public void request(PermissionResults.Callback callback) {
        openSettings();
    }

    private void ask(String[] permissions, PermissionResults.Callback callback) {
        SharedPreferences.Editor editor = asked().edit();
        for (String permission : permissions) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = permissions;
            fragment.onResult = results -> onAnswer(results, callback);
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            activity.requestPermissions(permissions, RequestFragment.REQUEST_CODE);
        }
    }

    private void onAnswer(PermissionResults results, PermissionResults.Callback callback) {
        boolean deniedForGood = false;
        for (String permission : results.permissions) {
            if (!results.isGranted(permission) && !activity.shouldShowRequestPermissionRationale(permission)) {
                deniedForGood = true;
            }
        }
        if (deniedForGood && settingsExplain != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(settingsExplain)
                    .setPositiveButton(android.R.string.ok, (d, w) -> openSettings())
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
        deliver(callback, results);
    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No settings app on this device.
        }
    }

    private SharedPreferences asked() {
        return activity.getSharedPreferences("permission_asked", Context.MODE_PRIVATE);
    }

    private static void deliver(PermissionResults.Callback callback, PermissionResults results) {
        if (callback != null) {
            callback.onResult(results);
        }
    }

    /** Asks once it is added and hands the answer on, then removes itself. */
    public static class RequestFragment extends Fragment {
        static final int REQUEST_CODE = 0x5e;
        String[] permissions;
        PermissionResults.Callback onResult;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms,
                @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (onResult != null) {
                onResult.onResult(new PermissionResults(perms, grantResults));
            }
        }
    }
}
