// Stand-in for the maker's flow library (not served): a step of a start-up flow. execute() does
// the work and ends with finish(Result); the callback and the subscriber hear the result once.
package base.common.flow.step.core;

public abstract class Step {
    public enum Result { Skipped, Success, Failed }

    public interface Callback {
        void onFinished(Step step, Result result);
    }

    /** success is false only for Failed; code is the result's ordinal. */
    public interface Subscriber {
        void onDone(boolean success, int code);
    }

    private Callback callback;
    private Subscriber subscriber;
    /** Set by a flow that runs this step, told after the callback. */
    Callback flowCallback;
    private Result result;

    protected abstract void execute();

    public String getName() {
        return getClass().getSimpleName();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Runs the step and tells the subscriber how it ended. */
    public void subscribe(Subscriber subscriber) {
        this.subscriber = subscriber;
        start();
    }

    public void start() {
        result = null;
        execute();
    }

    protected void finish(Result result) {
        if (this.result != null) {
            return;
        }
        this.result = result;
        if (callback != null) {
            callback.onFinished(this, result);
        }
        if (flowCallback != null) {
            flowCallback.onFinished(this, result);
        }
        if (subscriber != null) {
            subscriber.onDone(result != Result.Failed, result.ordinal());
        }
    }
}
