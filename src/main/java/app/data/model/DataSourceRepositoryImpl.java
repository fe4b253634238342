/*
 * Looks up stored data points through the content provider at DataUris.POINT_URI, scoped to the
 * current wwid. It also publishes DataRequest events on the main thread whenever a refresh is
 * asked for. setWwid changes the scope and immediately triggers refresh, which posts a request
 * covering time 0 up to now for all types.
 */
package app.data.model;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.provider.ContentUtils;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import com.common.health.core.data.type.DataType;
import lib.common.fit.core.observable.Subject;
import com.wearable.sensing.core.reactive.SubjectImpl;

public class DataSourceRepositoryImpl implements DataSourceRepository {
    private String wwid = "";
    private final Subject<DataRequest> requestSubject = new SubjectImpl<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds the WHERE clause. wwid must match and time_to must lie in [startTime, endTime], both
     * ends inclusive. Device and type filters are added only when non-null; for example, a null
     * deviceId matches points from every device.
     */
    private OperatorGroup buildQuery(String deviceId, DataType sensorType, long startTime, long endTime)
    {
        // 默认查询条件
        OperatorGroup query = OperatorGroup.clause(DataPointTable.COLUMN_WWID.eq(wwid));

        query.and(DataPointTable.COLUMN_TIME_TO.greaterThanOrEq(startTime));
        query.and(DataPointTable.COLUMN_TIME_TO.lessThanOrEq(endTime));

        if (deviceId != null)
            query.and(DataPointTable.COLUMN_DEVICE_ID.eq(deviceId));

        if (sensorType != null)
            query.and(DataPointTable.COLUMN_TYPE.eq(sensorType.getCode()));
        return query;
    }

    public DataPoint findDataSource(String deviceId, DataType sensorType, long startTime, long endTime) {
        OperatorGroup query = buildQuery(deviceId, sensorType, startTime, endTime);
        return queryFirst(query);
    }

    /**
     * Sorts by time_to descending and appends LIMIT 1 to that sort string, so the single row
     * returned is the matching point with the latest time_to. A null cursor from the provider
     * yields null.
     */
    private DataPoint queryFirst(OperatorGroup query) {
        OrderBy order = OrderBy.fromProperty(DataPointTable.COLUMN_TIME_TO);
        order.descending();

        String where = order.getQuery() + " LIMIT 1";
        Cursor cursor = runQuery(query, where);
        if (cursor == null)
            return null;
        return FlowManager.getModelAdapter(DataPoint.class).getSingleModelLoader().load(FlowCursor.from(cursor));
    }

    public void refresh()
    {
        postRequest(null, 0L, currentTime());
    }

    /**
     * The subject is fed from a posted runnable, so subscribers receive the request on the main
     * thread, after this method has already returned.
     */
    private void postRequest(DataType sensorType, long startTime, long endTime)
    {
        // make sure to dispatch data request in ui thread
        mainHandler.post(() -> requestSubject.next(new DataRequest(sensorType, startTime, endTime)));
    }

    /**
     * The new wwid is used by later queries, and the posted refresh request follows the change.
     */
    public void setWwid(String wwid)
    {
        this.wwid = wwid;
        refresh();
    }

    /**
     * Passes the condition group as the selection and the order/limit string as the sort order of
     * a content-resolver query.
     */
    private Cursor runQuery(OperatorGroup selector, String where)
    {
        return ContentUtils.query(
                FlowManager.getContext().getContentResolver(),
                DataUris.POINT_URI,
                selector, where
        );
    }

    /**
     * refresh reads its end time through this package-private method.
     */
    long currentTime()
    {
        return System.currentTimeMillis();
    }
}
