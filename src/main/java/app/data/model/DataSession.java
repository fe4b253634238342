/*
 * Models a sync session whose string session id is its key in the data_session table. The
 * no-argument constructor sets SessionType as the enum class so getType can map a loaded code.
 */
package app.data.model;

import com.app.common.base.util.TimeFormatter;
import com.app.health.core.data.type.SessionType;

import java.util.Locale;

/**
 * A session record identified by its session id.
 */
public class DataSession extends DataRecord<SessionType> {
    public String sessionId;

    public DataSession() {
        super(SessionType.class);
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "DataSession[{%s ~ %s}, %s, synced=%s, wwid=%s, did=%s, sid=%s]",
                TimeFormatter.format(timeFrom), TimeFormatter.format(timeTo), getType(), synced, wwid, deviceId, sessionId);
    }
}
