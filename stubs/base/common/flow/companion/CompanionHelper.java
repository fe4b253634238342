// Stand-in for the maker's flow library (not served): the companion phone app, its name and
// the intent that opens it on the phone.
package base.common.flow.companion;

import android.content.Context;
import android.content.Intent;

public class CompanionHelper {
    public static final String ACTION_OPEN_ON_PHONE = "com.torsazo.wear.action.OPEN_COMPANION";

    public static String getName(Context context) {
        return "Torsazo";
    }

    public static Intent getIntent(Context context) {
        return new Intent(ACTION_OPEN_ON_PHONE).putExtra("package", context.getPackageName());
    }
}
