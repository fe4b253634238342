/*
 * Keeps a list of listeners and delivers data and error events to each in the order they were
 * added; adding a listener already present is ignored.
 */
package session;

import java.util.ArrayList;
import java.util.List;

public class DataSource<Data> {

    private final List<DataListener<Data>> listeners = new ArrayList<>(1);

    /**
     * 发送错误事件
     * @param e 错误
     */
    public void dispatchError(Throwable e) {
        // Iterating a copy lets listeners add or remove listeners during delivery; such changes
        // apply from the next dispatch.
        for (DataListener<Data> listener : new ArrayList<>(listeners)) {
            listener.onError(this, e);
        }
    }

    /**
     * 发送数据事件
     * @param data 数据
     */
    public void dispatchData(Data data) {
        for (DataListener<Data> listener : new ArrayList<>(listeners)) {
            listener.onData(this, data);
        }
    }

    public void addListener(DataListener<Data> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DataListener<Data> listener) {
        listeners.remove(listener);
    }
}
