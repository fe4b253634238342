// Stand-in for the maker's launch library (not served): starts an activity and reports to the
// receiver 0 when it started, 1 when nothing could take the intent.
package base.platform.app.launch.result;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

public class ActivityLauncher {
    public static void launch(Context context, Intent intent, ResultReceiver receiver) {
        int code;
        try {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            code = 0;
        } catch (ActivityNotFoundException | SecurityException e) {
            code = 1;
        }
        if (receiver != null) {
            receiver.send(code, null);
        }
    }
}
