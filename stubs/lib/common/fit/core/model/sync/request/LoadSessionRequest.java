// Stand-in for the maker's fitness sync model (not served): the phone asks for the sessions of
// a time range (epoch milliseconds).
package lib.common.fit.core.model.sync.request;

import lib.common.fit.core.model.sync.SyncRequest;

public class LoadSessionRequest extends SyncRequest {
    public long time_from;
    public long time_to;

    @Override
    public String toString() {
        return "LoadSessionRequest{" + time_from + " ~ " + time_to + "}";
    }
}
