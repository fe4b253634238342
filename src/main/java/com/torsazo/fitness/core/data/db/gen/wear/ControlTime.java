/*
 * Plain data holder for one row of the ControlTime entity, which DaoSession registers with
 * controlTimeDao; its fields are a key, a time, item and account strings, a sync flag and an int
 * value, and every setter stores its argument with no checks.
 */
package com.torsazo.fitness.core.data.db.gen.wear;

public class ControlTime {
    /**
     * Boxed so it can be null; the other numeric fields are primitives that start at 0 or false.
     */
    private Long id;
    private long time;
    private String itemId;
    private String accountId;
    private boolean isSync;
    private int value;

    public ControlTime() {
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
     * Arguments follow the field declaration order, so positional callers must keep that order.
     */
    public ControlTime(Long id, long time, String itemId, String accountId, boolean isSync, int value) {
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
