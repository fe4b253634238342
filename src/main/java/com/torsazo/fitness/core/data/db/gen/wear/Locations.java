/*
 * Holds one stored location fix: its time, coordinates and accuracy, plus an item id, an account
 * id and a sync flag. Values come in through the full constructor or the setters and go out
 * through the getters, with no checks or derived values.
 */
package com.torsazo.fitness.core.data.db.gen.wear;

/**
 * 地理位置表项
 */
public class Locations {
    /**
     * Field order follows the LOCATIONS columns that LocationsDao reads and binds.
     */
    private Long id;
    private long time;
    private String itemId;
    private String accountId;
    /**
     * False for rows made with the no-argument constructor until setSync is called.
     */
    private boolean isSync;
    /**
     * lat and lon are primitives written to NOT NULL REAL columns, so an unset coordinate is
     * stored as 0.0, not NULL.
     */
    private double lat;
    private double lon;
    /**
     * A float written to a REAL column through bindDouble and read back with getFloat.
     */
    private float acc;

    /**
     * Leaves id null, which LocationsDao binds as NULL so that an insert gets a new row id.
     */
    public Locations() {
    }

    /**
     * A non-null id is bound instead of NULL, so the row keeps this id rather than being given a
     * new one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public Long getId() {
        return id;
    }

    public boolean isSync() {
        return isSync;
    }

    public String getItemId() {
        return itemId;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public long getTime() {
        return time;
    }

    /**
     * Takes every column, id first, with no validation, so a row read back can be rebuilt in one
     * call.
     */
    public Locations(Long id, long time, String itemId, String accountId, boolean isSync, double lat, double lon, float acc) {
        this.id = id;
        this.time = time;
        this.itemId = itemId;
        this.accountId = accountId;
        this.isSync = isSync;
        this.lat = lat;
        this.lon = lon;
        this.acc = acc;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public float getAcc() {
        return acc;
    }

    /**
     * No range check: zero or negative accuracy is stored as given.
     */
    public void setAcc(float acc) {
        this.acc = acc;
    }
}
