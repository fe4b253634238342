// Stand-in for the maker's fitness sync model (not served): a request from the phone app.
package lib.common.fit.core.model.sync;

public class SyncRequest {
}
