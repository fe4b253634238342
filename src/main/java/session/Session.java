/*
 * Runs a data-collection session as a state machine over shared static states, driving every
 * registered pausable source through prepare, start, pause, auto-pause and stop. Subclasses
 * register sources in onPrepare through SessionContext; bound sources send events via
 * BridgeListener to the context listener, which after the first start is a SessionDataAdapter
 * re-dispatching them from the session's own DataSource to outside listeners. A requested
 * transition is checked against the transition table, applied by enterState, and only on success
 * stored and published to the state observable. Stopping detaches the listener and clears all
 * registrations, so a new prepare must register again.
 */
package session;

import android.os.SystemClock;

import lib.common.base.util.log.Log2;
import common.wear.sport.core.lifecycle.MutableObservable;
import lib.common.app.core.lifecycle.Observable;
import com.app.sport.core.sensor.profile.UserProfile;
import com.app.sport.core.support.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是传感器采集的抽象类，包含以下功能
 * <ul>
 * <li>管理并控制所有的Sensor采集</li>
 * <li>建立一个马甲采集器以存储所有的Sensor</li>
 * <li>响应各种状态变更（start/stop/pause）</li>
 * <li>Session与具体的UI高度解耦合</li>
 * </ul>
 */
public abstract class Session<TSportData> {

    /**
     * These states are static, so their transition sets are shared by every Session instance and
     * by subclasses that add transitions.
     */
    public static final SessionState INIT_STATE = new SessionState("Init", SessionStage.Init);
    public static final SessionState PREPARING_STATE = new SessionState("Preparing", SessionStage.Preparing);
    public static final SessionState STARTED_STATE = new SessionState("Started", SessionStage.Running);

    public static final SessionState PAUSING_STATE = new SessionState("Pausing", SessionStage.Pausing);
    public static final SessionState AUTO_PAUSING_STATE = new SessionState("AutoPausing", SessionStage.AutoPausing);
    public static final SessionState STOPPED_STATE = new SessionState("Stopped", SessionStage.Stopped);

    private final SessionContext context;
    private final String name;
    private SessionState state = INIT_STATE;
    private final MutableObservable<SessionState> stateObservable = new MutableObservable<>();
    private final DataSource<TSportData> dataSource = new DataSource<>();
    private UserProfile userProfile;

    public Session(String name) {
        this.name = name;
        this.context = new SessionContext();
        // initTransitions runs during construction, before subclass field initialisers;
        // addTransition uses a set, so repeated construction adds no duplicate edges.
        initTransitions();
        // Publishes INIT_STATE so observers have a value from the start.
        notifyState();
    }

    protected static String logTag() {
        return Constants.PREFIX + "data.session";
    }

    private void notifyState() {
        stateObservable.setValue(state);
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public void removeListener(DataListener<TSportData> sportDataListener) {
        this.dataSource.removeListener(sportDataListener);
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    /**
     * Table consulted by transitTo before enterState; a request not listed here is logged as an
     * error and leaves the state unchanged.
     */
    protected void initTransitions() {
        INIT_STATE.addTransition(PREPARING_STATE);
        PREPARING_STATE.addTransition(STARTED_STATE);
        PREPARING_STATE.addTransition(STOPPED_STATE);

        STARTED_STATE.addTransition(PAUSING_STATE);
        STARTED_STATE.addTransition(AUTO_PAUSING_STATE);
        STARTED_STATE.addTransition(STOPPED_STATE);

        AUTO_PAUSING_STATE.addTransition(STARTED_STATE);
        AUTO_PAUSING_STATE.addTransition(STOPPED_STATE);

        PAUSING_STATE.addTransition(STARTED_STATE);
        PAUSING_STATE.addTransition(STOPPED_STATE);

        STOPPED_STATE.addTransition(STARTED_STATE);
        STOPPED_STATE.addTransition(PREPARING_STATE);
    }

    /**
     * 暂停会话的方法
     */
    public void pause() {
        transitTo(PAUSING_STATE);
    }

    /**
     * 准备会话的方法
     */
    public void prepare() {
        transitTo(PREPARING_STATE);
    }

    /**
     * 开始会话的方法
     */
    public void start() {
        transitTo(STARTED_STATE);
    }

    /**
     * 停止会话的方法
     */
    public void stop() {
        transitTo(STOPPED_STATE);
    }

     /**
     * Sets the current session time
     * @param elapsed time in millis
     */
    protected void setTime(long elapsed) {
        // Throws IllegalStateException only while still in Init; after a stop the source list is
        // empty, so the call then changes nothing.
        ensurePrepared("set time");
        long now = SystemClock.elapsedRealtime();
        for (PausableSource clock : context.sessionSources) {
            clock.setTime(now, elapsed);
        }
    }

    /**
     * Restore the session with the given sport-data
     * @param sportData the data to be dispatched
     */
    public void restore(TSportData sportData) {
        ensurePrepared("restore");
        // Hands the data to the Sink registered for its exact runtime class; data with no source
        // or a non-sink source is dropped.
        context.dispatch(sportData);
    }

    public Observable<SessionState> getStateObservable() {
        return stateObservable;
    }

    /**
     * 完整的状态变化流程，包括做正确性检查、更新状态、分派通知、状态切换等任务
     *
     * @param to 转换到的新状态
     */
    protected void transitTo(SessionState to) {
        // The && short-circuits, so enterState runs only for transitions in the table; if it
        // returns false the state is not changed.
        if (state.canTransitTo(to) && enterState(to)) {
            Log2.info(logTag(), "%s: State changed to %s", this.name, to.name);
            state = to;
            notifyState();
        } else {
            Log2.error(logTag(), "%s: Can not transit state %s -> %s", this.name, state, to);
        }
    }

    public void addListener(DataListener<TSportData> sportDataListener) {
        this.dataSource.addListener(sportDataListener);
    }

    /**
     * 发送采集的数据
     *
     * @param data 传入的数据
     */
    protected void dispatchData(TSportData data) {
        this.dataSource.dispatchData(data);
    }

    /**
     * 发出采集Session终止的事件，之后的状态将保持一致，直到再次触发转换。
     *
     * @param e 采集中出现的错误
     */
    public void dispatchError(Throwable e) {
        this.dataSource.dispatchError(e);
    }

    public SessionState getState() {
        return this.state;
    }

    /**
     * Returns the source registered for exactly this class, or null if none is registered or a
     * stop cleared the registry.
     */
    protected <TData> DataSource<TData> getSource(Class<TData> type) {
        return context.registry.get(type);
    }

    protected abstract void onPrepare(SessionContext context);

    /**
     * Performs the side effects of a transition against the state being left, which is still the
     * stored state here. Returns false only for Started requested from a stage other than
     * Preparing, Pausing or AutoPausing.
     */
    protected boolean enterState(SessionState to) {
        if (to == PREPARING_STATE) {
            Log2.debug(logTag(), "%s: prepare, with user-profile %s", this.name, userProfile);
            // The subclass registers its sources first so the loop below prepares them.
            onPrepare(context);
            for (PausableSource source : context.sessionSources) {
                source.prepare();
            }
        } else if (to == STARTED_STATE) {
            if (state.stage == SessionStage.Preparing) {
                // Attaching fires each registry hook's onStart and installs the adapter; from then
                // on bridged data reaches session listeners, before that it is dropped.
                context.attach(new SessionDataAdapter(this));
                for (PausableSource source : context.sessionSources) {
                    // resume restarts each source clock from zero, whereas start below keeps the
                    // time counted before the pause.
                    source.resume();
                }
            } else if (state.stage == SessionStage.Pausing
                    || state.stage == SessionStage.AutoPausing) {
                for (PausableSource source : context.sessionSources) {
                    source.start();
                }
            } else {
                return false;
            }
        } else if (to == PAUSING_STATE) {
            for (PausableSource source : context.sessionSources) {
                source.pause();
            }
        } else if (to == AUTO_PAUSING_STATE) {
            for (PausableSource source : context.sessionSources) {
                source.autoPause();
            }
        } else if (to == STOPPED_STATE) {
            for (PausableSource source : context.sessionSources) {
                source.stop();
            }
            // Sources stop while the listener is still set, so events they emit in onStop are
            // still forwarded; detach then runs registry onStop hooks, and clear drops every
            // registration and removes the bridge listeners.
            context.detach();
            context.clear();
        }
        return true;
    }

    private void ensurePrepared(String feature) {
        if (getState().stage == SessionStage.Init) {
            throw new IllegalStateException("Can not " + feature + " when not prepared");
        }
    }

    /**
     * Holds a session's registrations: the type registry, the pausable sources driven by lifecycle
     * changes, the registry hooks and bridge bindings, plus the listener that bridged events go
     * to.
     */
    public class SessionContext {

        private final SourceRegistry registry = new SourceRegistry();
        private final List<PausableSource> sessionSources = new ArrayList<>();
        private final List<RegistryListener> lifecycleHooks = new ArrayList<>();
        private final List<Binding<? extends TSportData>> bindings = new ArrayList<>();
        private boolean attached = false;
        DataListener<TSportData> listener;

        public void detach() {
            // Detach and attach are guarded by attached, so hooks fire at most once per attach
            // cycle.
            if (!attached) {
                return;
            }
            for (RegistryListener hook : lifecycleHooks) {
                hook.onStop(registry);
            }
            listener = null;
            attached = false;
        }

        public <D extends TSportData> void register(Class<D> type, DataSource<D> source) {
            this.register(type, source, true);
        }

        public <D extends TSportData> void register(Class<D> type, DataSource<D> source, boolean bind) {
            // The registry keeps one source per class and replaces an earlier one, but the lists
            // below append, so registering a type twice keeps both sources there.
            registry.register(type, source);

            if (source instanceof PausableSource) {
                sessionSources.add((PausableSource) source);
            }

            if (source instanceof RegistryListener) {
                lifecycleHooks.add((RegistryListener) source);
            }

            // Binding gives the source its own BridgeListener and remembers the pair so clear can
            // remove exactly that listener.
            if (bind) {
                Binding<D> binding = new Binding<D>(source, new BridgeListener(this));
                bindings.add(binding);
                binding.attach();
            }
        }

        public void clear() {
            sessionSources.clear();
            lifecycleHooks.clear();
            registry.clear();

            for (Binding binding : bindings) {
                binding.detach();
            }
            bindings.clear();
        }

        public void attach(DataListener<TSportData> listener) {
            if (attached) {
                return;
            }
            for (RegistryListener hook : lifecycleHooks) {
                hook.onStart(registry);
            }
            this.listener = listener;
            attached = true;
        }

        /**
         * data must be non-null because its runtime class selects the sink; a subclass instance
         * will not match a source registered under its superclass.
         */
        @SuppressWarnings("unchecked")
        private <D extends TSportData> void dispatch(D data) {
            // Only sources that accept data can be restored
            if (registry.get(data.getClass()) instanceof Sink) {
                ((Sink<D>) registry.get(data.getClass())).accept(data);
            }
        }
    }

    /**
     * Pairs a source with the listener added to it so that listener can later be removed.
     */
    private static class Binding<Data> {

        public final DataSource<Data> source;
        public final DataListener<Data> listener;

        private Binding(DataSource<Data> source, DataListener<Data> listener) {
            this.source = source;
            this.listener = listener;
        }

        private void attach() {
            source.addListener(listener);
        }

        private void detach() {
            source.removeListener(listener);
        }
    }

}
