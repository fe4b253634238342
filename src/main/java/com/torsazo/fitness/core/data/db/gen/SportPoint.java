/*
 * Holds one sampled point of a sport session: a timestamp, a position with its accuracy, optional
 * speed, pace, heart rate, calorie, step and type values, a duration, and a start and end index.
 * The seventeen-argument constructor fills every value field at once, while the no-argument
 * constructor leaves them at their defaults for the setters to fill. setDaoSession stores a
 * session and caches the point DAO it yields. setHeartRate keeps the related SportRecord,
 * heartRateId and heartRateIdCache in step under the object's lock.
 */
package com.torsazo.fitness.core.data.db.gen;

public class SportPoint {

    /**
     * Boxed so it can stay null until setId or the full constructor supplies a value.
     */
    private Long id;
    private long timestamp;
    /**
     * startIndex, endIndex and the other boxed fields can be null when unset, unlike timestamp,
     * latitude, longitude or duration, which default to zero.
     */
    private Integer startIndex;
    private Integer endIndex;
    private double latitude;
    private double longitude;
    private float accuracy;
    private Integer speedLevel;
    private Float speed;
    private Float pace;
    private Long heartRateId;
    /**
     * Three states: true, false or null when never set, so callers that unbox getValid must handle
     * null.
     */
    private Boolean valid;
    private Float calorie;
    private Integer heartRateValue;
    private Integer step;
    private Integer type;
    private long duration;
    /**
     * Both fields are transient runtime links to the session and its DAO, so Java serialization
     * leaves them out.
     */
    private transient DaoSession daoSession;
    private transient DbSportPointDao sportPointDao;
    /**
     * Related record stored by setHeartRate, which also copies its id into heartRateId.
     */
    private SportRecord heartRate;
    // Heart rate id recorded when the related heart rate was last set
    private Long heartRateIdCache;

    /**
     * Leaves every primitive at zero and every boxed field, including id, null.
     */
    public SportPoint() {
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // The DAO is taken from the same session, so both fields always refer to one session.
        // Passing null clears both rather than keeping a DAO from an earlier session.
        this.sportPointDao = daoSession != null?daoSession.getSportPointDao():null;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public void setEndIndex(Integer endIndex) {
        this.endIndex = endIndex;
    }

    public Integer getStartIndex() {
        return this.startIndex;
    }

    public Long getId() {
        return this.id;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public Long getHeartRateId() {
        return this.heartRateId;
    }

    public Boolean getValid() {
        return this.valid;
    }

    public Float getSpeed() {
        return this.speed;
    }

    public Integer getEndIndex() {
        return this.endIndex;
    }

    public Integer getHeartRateValue() {
        return this.heartRateValue;
    }

    public Integer getStep() {
        return this.step;
    }

    public Float getCalorie() {
        return this.calorie;
    }

    public Integer getType() {
        return this.type;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public long getDuration() {
        return this.duration;
    }

    /**
     * Assigns the seventeen value fields in declaration order. The session, DAO, heartRate and
     * heartRateIdCache stay null, so a point built this way can carry a heartRateId without a
     * loaded record.
     */
    public SportPoint(Long id, long timestamp, Integer startIndex, Integer endIndex, double latitude, double longitude, float accuracy, Integer speedLevel, Float speed, Float pace, Long heartRateId, Boolean valid, Float calorie, Integer heartRateValue, Integer step, Integer type, long duration) {
        this.id = id;
        this.timestamp = timestamp;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.speedLevel = speedLevel;
        this.speed = speed;
        this.pace = pace;
        this.heartRateId = heartRateId;
        this.valid = valid;
        this.calorie = calorie;
        this.heartRateValue = heartRateValue;
        this.step = step;
        this.type = type;
        this.duration = duration;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Integer getSpeedLevel() {
        return this.speedLevel;
    }

    public void setHeartRateValue(Integer heartRateValue) {
        this.heartRateValue = heartRateValue;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public void setCalorie(Float calorie) {
        this.calorie = calorie;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Float getPace() {
        return this.pace;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Changes only heartRateId. heartRate and heartRateIdCache keep what setHeartRate last stored,
     * so they can then differ from this id.
     */
    public void setHeartRateId(Long heartRateId) {
        this.heartRateId = heartRateId;
    }

    public float getAccuracy() {
        return this.accuracy;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setSpeedLevel(Integer speedLevel) {
        this.speedLevel = speedLevel;
    }

    public void setPace(Float pace) {
        this.pace = pace;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public void setHeartRate(SportRecord heartRate) {
        // Locking keeps the record, the id and the cache updated as one step. For a null record
        // both ids become null; otherwise both take the record's getId(). For example, a record
        // with id 42 leaves heartRateId and heartRateIdCache at 42.
        synchronized(this) {
            this.heartRate = heartRate;
            Long heartRateId1;
            if(heartRate == null) {
                heartRateId1 = null;
            } else {
                heartRateId1 = heartRate.getId();
            }

            this.heartRateId = heartRateId1;
            this.heartRateIdCache = this.heartRateId;
        }
    }
}
