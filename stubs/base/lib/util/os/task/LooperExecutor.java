// Stand-in for the maker's task library (not served): an Executor running tasks on a Looper.
package base.lib.util.os.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class LooperExecutor implements Executor {
    private final Handler handler;

    public LooperExecutor(Looper looper) {
        handler = new Handler(looper);
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void execute(Runnable task) {
        handler.post(task);
    }
}
