/*
 * Plain data holder for one Item row, registered with itemDao in DaoSession, carrying eighteen
 * fields that each have one getter and one setter with no checks. Unlike the other entities here,
 * it has no item or account id strings; it holds a name, a description, visibility and sync flags,
 * three nullable times, a primitive timestamp, and numeric fields such as speed, distance,
 * calories, steps, heart rate, duration, weight, type and status.
 */
package com.torsazo.fitness.core.data.db.gen.wear;

public class Item {

    /**
     * Boxed, like startTime, endTime and syncTime, so it can be null; every other number is
     * primitive and starts at 0.
     */
    private Long id;
    private String name;
    private boolean visible;
    private boolean synced;
    private Long startTime;
    private Long endTime;
    private Long syncTime;
    private float speed;
    private float distance;
    private float calories;
    private int steps;
    private int heartRate;
    private int duration;
    /**
     * A primitive long, so unlike the three boxed times it can never be null and reads 0 until
     * set.
     */
    private long timestamp;
    private float weight;
    /**
     * type and status accept any int; nothing here limits their range.
     */
    private int type;
    private int status;
    private String description;

    public Item() {
    }

    /**
     * Changes only the flag; syncTime is set separately through setSyncTime.
     */
    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isSynced() {
        return synced;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public Long getId() {
        return id;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getSpeed() {
        return speed;
    }

    public float getCalories() {
        return calories;
    }

    public float getDistance() {
        return distance;
    }

    public Long getStartTime() {
        return startTime;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getType() {
        return type;
    }

    public float getWeight() {
        return weight;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Takes all eighteen fields in declaration order; startTime, endTime and syncTime are three
     * adjacent Longs, so passing them out of order compiles and silently swaps them.
     */
    public Item(Long id, String name, boolean visible, boolean synced, Long startTime, Long endTime, Long syncTime, float speed, float distance, float calories, int steps, int heartRate, int duration, long timestamp, float weight, int type, int status, String description) {
        this.id = id;
        this.name = name;
        this.visible = visible;
        this.synced = synced;
        this.startTime = startTime;
        this.endTime = endTime;
        this.syncTime = syncTime;
        this.speed = speed;
        this.distance = distance;
        this.calories = calories;
        this.steps = steps;
        this.heartRate = heartRate;
        this.duration = duration;
        this.timestamp = timestamp;
        this.weight = weight;
        this.type = type;
        this.status = status;
        this.description = description;
    }

    /**
     * Stores null as given, so getEndTime may return null and a caller unboxing it would throw
     * NullPointerException.
     */
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setSyncTime(Long syncTime) {
        this.syncTime = syncTime;
    }

    public int getSteps() {
        return steps;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getSyncTime() {
        return syncTime;
    }
}
