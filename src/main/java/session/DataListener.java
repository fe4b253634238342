package session;

/**
 * Callbacks from a DataSource. The source argument can be null when events are bridged.
 */
public interface DataListener<Data> {

    /**
     * 当得到新的数据后触发该事件
     *
     * @param source 产生数据的数据源
     * @param data   新的数据
     */
    void onData(DataSource<Data> source, Data data);

    /**
     * 当发生错误后触发该事件
     *
     * @param source 发出错误的数据源
     * @param e      错误
     */
    void onError(DataSource<Data> source, Throwable e);

}
