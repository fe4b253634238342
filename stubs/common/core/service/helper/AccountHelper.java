// Stand-in for the maker's account service (not served): the signed-in account is the
// "account_id" / "wwid" of the app's default SharedPreferences, which a sign-in writes. The
// sign-in itself is the platform's login activity; a watch without it stays not signed in.
package common.core.service.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class AccountHelper {
    public static final String ACTION_LOGIN = "com.torsazo.account.action.LOGIN";
    public static final String ACTION_ACCOUNT = "com.torsazo.account.action.ACCOUNT";
    public static final String KEY_ACCOUNT_ID = "account_id";
    public static final String KEY_WWID = "wwid";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getAccountId(Context context) {
        return prefs(context).getString(KEY_ACCOUNT_ID, "");
    }

    public static boolean isLoggedIn(Context context) {
        return !getAccountId(context).isEmpty();
    }

    /** Stores the account a sign-in produced ("" signs out). */
    public static void setAccount(Context context, String accountId) {
        prefs(context).edit().putString(KEY_ACCOUNT_ID, accountId).putString(KEY_WWID, accountId).apply();
    }

    /** The login activity's intent; reLogin asks it to replace an expired session. */
    public static Intent buildLoginIntent(boolean reLogin) {
        return new Intent(ACTION_LOGIN).putExtra("relogin", reLogin);
    }

    public static void startLogin(Context context, boolean reLogin) {
        start(context, buildLoginIntent(reLogin));
    }

    public static void openAccountPage(Context context) {
        start(context, new Intent(ACTION_ACCOUNT));
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.i("account", "No sign-in on this device: " + intent.getAction());
        }
    }
}
