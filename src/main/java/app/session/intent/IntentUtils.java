/*
 * Resolves an implicit action to one concrete activity and can start it. resolveIntent asks
 * PackageManager for the best matching activity and pins the intent to that component, returning
 * null for a null context or when nothing matches. launchIfResolvable starts the result and
 * reports whether it did.
 */
package app.session.intent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * Utilities to resolve and launch activity intents.
 */

public final class IntentUtils {
    public static boolean launchIfResolvable(Context context, String action) {
        Intent intent = IntentUtils.resolveIntent(context, action);
        if (intent != null) {
            context.startActivity(intent);
        }
        return intent != null;
    }

    public static Intent resolveIntent(Context context, String action) {
        Intent result = null;
        if (context != null) {
            Intent intent = new Intent(action);
            // The new-task flag allows starting the activity from a context that is not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager packageManager = context.getPackageManager();
            ResolveInfo info = packageManager.resolveActivity(intent, 0);
            if (info != null) {
                intent.setComponent(new ComponentName(info.activityInfo.packageName,
                        info.activityInfo.name));
                result = intent;
            }
        }
        return result;
    }
}
