/*
 * Remembers the last data value and last error and replays them to each listener as it is added,
 * the error taking precedence.
 */
package session;

public class StickyDataSource<Data> extends DataSource<Data> {

    private boolean hasValue = false;
    private Throwable error;
    private Data value;

    @Override
    public final void dispatchError(Throwable e) {
        super.dispatchError(e);
        this.error = e;
    }

    @Override
    public final void dispatchData(Data data) {
        super.dispatchData(data);
        this.hasValue = true;
        this.value = data;
    }

    /**
     * Only hides the value from later replays; a recorded error is kept and still replayed.
     */
    public final void reset() {
        this.hasValue = false;
    }

    @Override
    public final void addListener(DataListener<Data> listener) {
        super.addListener(listener);
        if (this.error != null) {
            listener.onError(this, error);
        } else if (this.hasValue) {
            listener.onData(this, value);
        }
    }
}
