/*
 * A named state with a stage and the set of states it may move to; Session asks canTransitTo
 * before changing state.
 */
package session;

import java.util.HashSet;
import java.util.Set;

public class SessionState {

    /**
     * SessionState has no equals override, so transitions match by identity.
     */
    private final Set<SessionState> transitions = new HashSet<>();

    public final String name;
    public final SessionStage stage;

    public SessionState(String name, SessionStage stage) {
        this.name = name;
        this.stage = stage;
    }

    public void addTransition(SessionState to) {
        this.transitions.add(to);
    }

    public boolean canTransitTo(SessionState to) {
        return this.transitions.contains(to);
    }

    @Override
    public String toString() {
        return "State " + name;
    }

    public void clearTransitions() {
        this.transitions.clear();
    }
}
