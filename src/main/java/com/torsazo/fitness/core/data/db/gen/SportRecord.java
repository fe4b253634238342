/*
 * Carries one RECORD row between SportRecordDao and its callers: the DAO builds it through the
 * 23-argument constructor or refills it through the setters, and reads the getters when binding a
 * statement. Primitive fields feed the NOT NULL columns and are always written, while a null boxed
 * field becomes a NULL column. The id stays null until an insert, when the DAO sets it from the
 * new row id.
 */
package com.torsazo.fitness.core.data.db.gen;

/**
 * Plain data holder with no validation. Boxed fields start null with the no-arg constructor, and
 * any setter may set them back to null. index, status, uploaded and time are primitives and
 * default to 0 or false.
 */
public class SportRecord {

    private Long id;
    private String label;
    /**
     * Primitive, so a record made with the empty constructor still satisfies the NOT NULL INDEX
     * column, with 0.
     */
    private int index;
    private Integer value;
    private Float calibration;
    private String source;
    private int status;
    /**
     * Stored as 1 or 0 in UPLOADED; any nonzero value reads back as true.
     */
    private boolean uploaded;
    private Long startTime;
    /**
     * Stored as a plain INTEGER; the RECORD table declares no foreign key to POINT.
     */
    private Long sportPointId;
    private Long itemId;
    /**
     * Unlike startTime, time is primitive: an unset time is written as 0, not NULL.
     */
    private long time;
    private Integer averageValue;
    private Float score;
    private Integer rank;
    private Integer zone;
    private String remark;
    private Float weight;
    private Integer lowCount;
    private Integer highCount;
    private Integer restCount;
    private String accountId;
    /**
     * Nothing in this class assigns a default, so an unset version is written as NULL.
     */
    private Integer version;

    public SportRecord() {
    }

    public String getSource() {
        return this.source;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setCalibration(Float calibration) {
        this.calibration = calibration;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getAverageValue() {
        return this.averageValue;
    }

    public long getTime() {
        return this.time;
    }

    public Long getSportPointId() {
        return this.sportPointId;
    }

    /**
     * A null here makes getValue return null and leaves VALUE NULL on the next write.
     */
    public void setValue(Integer value) {
        this.value = value;
    }

    public String getLabel() {
        return this.label;
    }

    public Integer getZone() {
        return this.zone;
    }

    /**
     * SportPoint.setHeartRate copies this value into its heartRateId. Linking a heart rate before
     * it has an id therefore leaves that link id null.
     */
    public Long getId() {
        return this.id;
    }

    public Integer getVersion() {
        return this.version;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public Integer getRank() {
        return this.rank;
    }

    public Integer getLowCount() {
        return this.lowCount;
    }

    public Integer getHighCount() {
        return this.highCount;
    }

    public Integer getRestCount() {
        return this.restCount;
    }

    public Float getWeight() {
        return this.weight;
    }

    /**
     * Primitive, so unlike the boxed getters this one cannot return null; SportRecordDao binds it
     * without a check.
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * Boxed. A caller that unboxes this into an int gets a NullPointerException when no value was
     * set.
     */
    public Integer getValue() {
        return this.value;
    }

    public Float getCalibration() {
        return this.calibration;
    }

    public Long getItemId() {
        return this.itemId;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * All 23 arguments are positional and follow field order. Several neighbours share a type
     * (Long startTime, sportPointId, itemId; Integer lowCount, highCount, restCount), so swapping
     * two of them still compiles.
     */
    public SportRecord(Long id, String label, int index, Integer value, Float calibration, String source, int status, boolean uploaded, Long startTime, Long sportPointId, Long itemId, long time, Integer averageValue, Float score, Integer rank, Integer zone, String remark, Float weight, Integer lowCount, Integer highCount, Integer restCount, String accountId, Integer version) {
        // Stores each argument as given; nulls in boxed parameters are kept, not unboxed, so none
        // of them throws here.
        this.id = id;
        this.label = label;
        this.index = index;
        this.value = value;
        this.calibration = calibration;
        this.source = source;
        this.status = status;
        this.uploaded = uploaded;
        this.startTime = startTime;
        this.sportPointId = sportPointId;
        this.itemId = itemId;
        this.time = time;
        this.averageValue = averageValue;
        this.score = score;
        this.rank = rank;
        this.zone = zone;
        this.remark = remark;
        this.weight = weight;
        this.lowCount = lowCount;
        this.highCount = highCount;
        this.restCount = restCount;
        this.accountId = accountId;
        this.version = version;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Named isUploaded rather than getUploaded; SportRecordDao reads the flag through it.
     */
    public boolean isUploaded() {
        return this.uploaded;
    }

    /**
     * Like the other Long links, accepts null and stores it as a NULL column.
     */
    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setLowCount(Integer lowCount) {
        this.lowCount = lowCount;
    }

    public void setHighCount(Integer highCount) {
        this.highCount = highCount;
    }

    public void setRestCount(Integer restCount) {
        this.restCount = restCount;
    }

    public String getRemark() {
        return this.remark;
    }

    /**
     * Any int is accepted; no range is checked here.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public Float getScore() {
        return this.score;
    }

    /**
     * Accepts null, which SportRecordDao writes as a NULL START_TIME.
     */
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setZone(Integer zone) {
        this.zone = zone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAccountId() {
        return this.accountId;
    }

    /**
     * Nothing here keeps this in step with a SportPoint's heartRateId. Each side is set on its
     * own.
     */
    public void setSportPointId(Long sportPointId) {
        this.sportPointId = sportPointId;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * Primitive parameter: time cannot be cleared to null the way startTime can.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Null is kept and written as a NULL AVERAGE_VALUE.
     */
    public void setAverageValue(Integer averageValue) {
        this.averageValue = averageValue;
    }

    public void setScore(Float score) {
        this.score = score;
    }
}
