/*
 * Plain data holder for one row of the HeartRate entity, mapped through heartRateDao in
 * DaoSession; it has the same six fields as ControlTime, with an int value, and every setter
 * stores its argument unchecked.
 */
package com.torsazo.fitness.core.data.db.gen.wear;

public class HeartRate {
    /**
     * Null until a key is assigned; time, isSync and value are primitives and cannot hold null.
     */
    private Long id;
    private long time;
    private String itemId;
    private String accountId;
    private boolean isSync;
    private int value;

    public HeartRate() {
    }

    public void setId(Long id) {
        this.id = id;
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

    public long getTime() {
        return time;
    }

    public int getValue() {
        return value;
    }

    /**
     * Fills all six fields in declaration order.
     */
    public HeartRate(Long id, long time, String itemId, String accountId, boolean isSync, int value) {
        this.id = id;
        this.time = time;
        this.itemId = itemId;
        this.accountId = accountId;
        this.isSync = isSync;
        this.value = value;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setSync(boolean isSync) {
        this.isSync = isSync;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
