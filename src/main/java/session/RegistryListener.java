package session;

/**
 * Sources implementing this are told when the session context attaches and detaches.
 */
public interface RegistryListener {

    /**
     * 从SourceRegistry发出生命周期开始的通知
     *
     * @param registry 送出通知的registry
     */
    void onStart(SourceRegistry registry);

    /**
     * 从SourceRegistry发出生命周期结束的通知
     *
     * @param registry 发送通知的registry
     */
    void onStop(SourceRegistry registry);
}
