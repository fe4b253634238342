// Stand-in for the maker's record query support (not served): which records a query takes;
// a null field does not filter.
package lib.common.app.core.support;

public class QueryFilter {
    public final Boolean synced;

    private QueryFilter(Boolean synced) {
        this.synced = synced;
    }

    public static QueryFilter synced(boolean synced) {
        return new QueryFilter(synced);
    }

    public boolean matches(boolean recordSynced) {
        return synced == null || synced == recordSynced;
    }
}
