/*
 * Plain data holder for one row of the Steps entity, which StepsDao maps to the STEPS table column
 * by column; unlike HeartRate and ControlTime, its value is a long.
 */
package com.torsazo.fitness.core.data.db.gen.wear;

public class Steps {
    /**
     * Null until StepsDao.updateKeyAfterInsert stores the row id after an insert.
     */
    private Long id;
    private long time;
    private String itemId;
    private String accountId;
    private boolean isSync;
    /**
     * Written with bindLong and read back with getLong, so any long fits without narrowing.
     */
    private long value;

    public Steps() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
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

    public long getValue() {
        return value;
    }

    /**
     * The argument order matches the cursor offsets StepsDao.readEntity passes, 0 through 5.
     */
    public Steps(Long id, long time, String itemId,String accountId, boolean isSync, long value) {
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

    public void setValue(long value) {
        this.value = value;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }
}
