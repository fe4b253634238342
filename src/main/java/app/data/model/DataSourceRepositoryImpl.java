package app.data.model;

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
     * The wwid filter and both time bounds on COLUMN_TIME_TO always apply. A null deviceId or
     * sensorType leaves that column unfiltered.
     */
    private c.d.a.a.f.a.o buildQuery(String deviceId, DataType sensorType, long startTime, long endTime)
    {
        // 默认查询条件
        c.d.a.a.f.a.o query = c.d.a.a.f.a.o.b(DataPointTable.COLUMN_WWID.a(wwid));

        query.a(DataPointTable.COLUMN_TIME_TO.b(startTime));
        query.a(DataPointTable.COLUMN_TIME_TO.c(endTime));

        if (deviceId != null)
            query.a(DataPointTable.COLUMN_DEVICE_ID.a(deviceId));

        if (sensorType != null)
            query.a(DataPointTable.COLUMN_TYPE.a(sensorType.getCode()));
        return query;
    }

    /**
     * Returns null when the provider gives no cursor.
     */
    public DataPoint findDataSource(String deviceId, DataType sensorType, long startTime, long endTime) {
        c.d.a.a.f.a.o query = buildQuery(deviceId, sensorType, startTime, endTime);
        return queryFirst(query);
    }

    private DataPoint queryFirst(c.d.a.a.f.a.o query) {
        c.d.a.a.f.a.p order = c.d.a.a.f.a.p.a(DataPointTable.COLUMN_TIME_TO);
        order.d();

        // LIMIT 1 is appended to the ordering string, so at most one row comes back.
        String where = order.a() + " LIMIT 1";
        Cursor cursor = runQuery(query, where);
        if (cursor == null)
            return null;
        return c.d.a.a.b.n.c(DataPoint.class).d().a(c.d.a.a.g.a.i.a(cursor));
    }

    public void refresh()
    {
        // A null sensor type with the range 0 to now asks for every type over all time.
        postRequest(null, 0L, currentTime());
    }

    private void postRequest(DataType sensorType, long startTime, long endTime)
    {
        // make sure to dispatch data request in ui thread
        mainHandler.post(() -> requestSubject.next(new DataRequest(sensorType, startTime, endTime)));
    }

    /**
     * Every call posts a refresh, even if the wwid is unchanged.
     */
    public void setWwid(String wwid)
    {
        this.wwid = wwid;
        refresh();
    }

    private Cursor runQuery(c.d.a.a.f.a.o selector, String where)
    {
        return c.d.a.a.g.b.a_2.a(
                c.d.a.a.b.n.b().getContentResolver(),
                DataUris.POINT_URI,
                selector, where
        );
    }

    /**
     * Package-private and overridable, so the end of refresh's range can be replaced.
     */
    long currentTime()
    {
        return System.currentTimeMillis();
    }
}
