/*
 * Copies unsynced workouts from the old wear tables into the main schema, taking it from 1011 to
 * 1012. migrate creates the main tables, turns each qualifying Item into a SportRecord, pairs its
 * ControlTime rows into pause intervals, and converts its steps, heart rate and location rows into
 * SportPoints checked against those intervals. These points are written through SportPointWriter,
 * and the wear tables are dropped only after every item is done. Both sessions wrap the same
 * SQLiteDatabase, so reads and writes share one connection and any open transaction.
 */
package com.torsazo.fitness.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.core.util.Pair;

import com.torsazo.fitness.core.data.db.gen.SportRecord;
import com.torsazo.fitness.core.data.db.gen.wear.ControlTime;
import com.torsazo.fitness.core.data.db.gen.wear.ControlTimeDao;
import com.torsazo.fitness.core.data.db.gen.wear.DaoMaster;
import com.torsazo.fitness.core.data.db.gen.wear.DaoSession;
import com.torsazo.fitness.core.data.db.gen.wear.HeartRate;
import com.torsazo.fitness.core.data.db.gen.wear.HeartRateDao;
import com.torsazo.fitness.core.data.db.gen.wear.Item;
import com.torsazo.fitness.core.data.db.gen.wear.ItemDao;
import com.torsazo.fitness.core.data.db.gen.wear.Locations;
import com.torsazo.fitness.core.data.db.gen.wear.LocationsDao;
import com.torsazo.fitness.core.data.db.gen.wear.Steps;
import com.torsazo.fitness.core.data.db.gen.wear.StepsDao;
import com.torsazo.fitness.db.migration.FitnessSessionProvider;
import com.torsazo.fitness.db.migration.WearSessionFactory;
import com.torsazo.fitness.sport.data.db.SportPointWriter;
import com.torsazo.fitness.sport.data.db.migration.Migration;
import com.torsazo.fitness.sport.data.db.migration.MigrationStep;
import com.torsazo.fitness.sport.data.util.PauseClipper;
import com.torsazo.fitness.sport.metrics.LocationRecord;
import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportPointBuffer;

import java.util.ArrayList;
import java.util.List;

public class SportRecordMigration extends Migration {
    
    @Override
    public int migrate(SQLiteDatabase db, int fromVersion) {
        beforeMigrate(db, fromVersion);
        
        // Main tables are created with ifNotExists, so any that already exist are kept and the
        // inserts below have a target.
        com.torsazo.fitness.core.data.db.gen.DaoMaster.createAllTables(db, true);
        
        migrateRecords(db);
        
        // This drops only the gen.wear tables, and it is reached only if every record was copied
        // without throwing.
        DaoMaster.dropAllTables(db, true);
        
        return getToVersion();
    }
    
    @Override
    public MigrationStep nextMigration() {
        return new InitialSchemaMigration();
    }
    
    private void migrateRecords(SQLiteDatabase db) {
        Log.d("fit.db.migration", "start migrate record db from 1011 to 1012");
        // Two sessions over one handle: the wear schema for reading and the main schema for
        // writing.
        DaoSession oldSession = WearSessionFactory.newWearSession(db);
        com.torsazo.fitness.core.data.db.gen.DaoSession newSession = FitnessSessionProvider.createSession(db);

        // Only items with IsSync false and an Id other than "-1" are copied, oldest Time first;
        // every other item is lost when the wear tables are dropped.
        List<Item> items = oldSession.getItemDao()
                .queryBuilder()
                .where(
                        ItemDao.Properties.IsSync.eq(false),
                        ItemDao.Properties.Id.notEq("-1"))
                .orderAsc(ItemDao.Properties.Time)
                .list();
        
        /*
         *     name: label
         *     visible: status
         *     isSynced: upload
         *     startTime: startTime
         *     endTime: sportPointId
         *     syncTime: item id
         *     speed: average speed
         *     steps: score
         *     heartRate: rank
         *     duration: zone
         *     timestamp: time
         *     Weight: calibration
         *     type: value
         *     status: index
         *     description: source
         */
        
        for (Item item : items) {
            migrateRecord(oldSession, newSession, item);
        }
        
        Log.d("fit.db.migration", "end migrate record db");
    }
    
    private void migrateRecord(DaoSession oldSession, com.torsazo.fitness.core.data.db.gen.DaoSession newSession, Item item) {
        SportRecord record = toRecord(item);
        // A null start time or a null end time (the end time is held in sportPointId) means the
        // workout never finished, so nothing is written for this item.
        if (record.getStartTime() == null || record.getSportPointId() == null) {
            //not finished
            return;
        }
        
        newSession.getSportRecordDao().insert(record);

        // Sample rows link to their item through the item's name, not through its Id.
        String itemId = item.getName();
        // Each sample query keeps only unsynced rows, in ascending time, and the pause pairing
        // below depends on that order.
        List<ControlTime> controls = oldSession.getControlTimeDao()
                .queryBuilder()
                .where(ControlTimeDao.Properties.IsSync.eq(false), ControlTimeDao.Properties.ItemId.eq(itemId))
                .orderAsc(ControlTimeDao.Properties.Time)
                .list();
        List<Steps> stepsList = oldSession.getStepsDao()
                .queryBuilder()
                .where(StepsDao.Properties.IsSync.eq(false), StepsDao.Properties.ItemId.eq(itemId))
                .orderAsc(StepsDao.Properties.Time)
                .list();
        List<HeartRate> heartRates = oldSession.getHeartRateDao()
                .queryBuilder()
                .where(HeartRateDao.Properties.IsSync.eq(false), HeartRateDao.Properties.ItemId.eq(itemId))
                .orderAsc(HeartRateDao.Properties.Time)
                .list();
        List<Locations> locations = oldSession.getLocationsDao()
                .queryBuilder()
                .where(LocationsDao.Properties.IsSync.eq(false), LocationsDao.Properties.ItemId.eq(itemId))
                .orderAsc(LocationsDao.Properties.Time)
                .list();
        // Java division truncates, so only zero controls give -1 and skip the item: one control
        // gives (1-2)/2 = 0, and four give 1. The record inserted above stays even when its points
        // are skipped, and pauseSize only sizes the list.
        int pauseSize = (controls.size() - 2) / 2;
        if (pauseSize < 0) {
            Log.e("fit.db.migration", "Sport record " + itemId + " not complete, skip");
            return;
        }
        List<Pair<Long, Long>> pauses = new ArrayList<>(pauseSize);
        // 0 means no interval is open. A value-2 control opens one and the next value-3 control
        // closes it; other values, repeated 2s and unmatched 3s are ignored. Values 1,2,3,2,3 at
        // times 10,20,30,40,50 give pauses (20,30) and (40,50), and a trailing 2 with no 3 adds no
        // pair.
        long lastStart = 0L;
        for (ControlTime control : controls) {
            if (lastStart == 0) { //finding start time
                if (control.getValue() == 2) {
                    lastStart = control.getTime();
                }
            } else { //finding end time
                if (control.getValue() == 3) {
                    long lastEnd = control.getTime();
                    pauses.add(Pair.create(lastStart, lastEnd));
                    lastStart = 0L;
                }
            }
        }

        // All three kinds of sample go into one buffer, and each point carries only one kind of
        // value.
        SportPointBuffer buffer = new SportPointBuffer();
        for (Steps steps : stepsList) {
            SportPoint stepsPoint = toStepsPoint(steps);
            // Each point is clipped using its sample time, the record's start, its sportPointId
            // (the item's end time) and the pauses, then kept only if it is non-null and in range.
            stepsPoint = PauseClipper.clip(stepsPoint, steps.getTime(), record.getStartTime(), record.getSportPointId(), pauses);
            addPointIfInRange(buffer, stepsPoint, steps.getTime(), record.getStartTime(), pauses);
        }
        for (HeartRate heartRate : heartRates) {
            SportPoint heartRatePoint = toHeartRatePoint(heartRate);
            heartRatePoint = PauseClipper.clip(heartRatePoint, heartRate.getTime(), record.getStartTime(), record.getSportPointId(), pauses);
            addPointIfInRange(buffer, heartRatePoint, heartRate.getTime(), record.getStartTime(), pauses);
        }
        for (Locations location : locations) {
            SportPoint locationPoint = toLocationPoint(location);
            locationPoint = PauseClipper.clip(locationPoint, location.getTime(), record.getStartTime(), record.getSportPointId(), pauses);
            addPointIfInRange(buffer, locationPoint, location.getTime(), record.getStartTime(), pauses);
        }

        // An item with no surviving points skips both the write and the transaction.
        if (buffer.size() > 0) {
            // If a transaction is already open, as during an open helper upgrade, the write joins
            // it; begin, mark successful and end run only for a transaction that this method
            // started itself.
            boolean startedTransaction = newSession.getDatabase().inTransaction();
            try {
                if (!startedTransaction) {
                    newSession.getDatabase().beginTransaction();
                }

                SportPointWriter.forSession(newSession)
                        .forRecord(record)
                        .write(buffer);

                if (!startedTransaction) {
                    newSession.getDatabase().setTransactionSuccessful();
                }
            } catch (Exception e) {
                Log.e("SportDb", "Error when save points", e);
                // Fails the upgrade, so the wear tables are not dropped with the unwritten points.
                throw e;
            } finally {
                if (!startedTransaction) {
                    newSession.getDatabase().endTransaction();
                }
            }
        }

        Log.d("fit.db.migration", "migrated record " + itemId + ", for " + buffer.size() + " points");
    }

    /**
     * Drops null points and any point that PauseClipper.isInRange rejects, given the point's
     * sequence, the sample time, the record start and the pauses.
     */
    private void addPointIfInRange(SportPointBuffer buffer, SportPoint point, long time, long startTime, List<Pair<Long, Long>> pauses) {
        if (point != null && PauseClipper.isInRange(point.sequence, time, startTime, pauses)) {
            buffer.addPoint(point);
        }
    }
    
    /**
     * Builds the record field by field with no validation; null start or end times pass through
     * for migrateRecord to check.
     */
    private SportRecord toRecord(Item item) {
        SportRecord record = new SportRecord();
        record.setLabel(item.getName());
        record.setStatus(item.isVisible() ? 1 : 0);
        record.setUploaded(item.isSynced());

        record.setStartTime(item.getStartTime());
        record.setSportPointId(item.getEndTime());
        record.setItemId(item.getSyncTime());
        
        // Speed is scaled by 1000 and truncated toward zero, so 2.5678 becomes 2567.
        record.setAverageValue((int) (item.getSpeed() * 1000));
        record.setScore((float) item.getSteps());
        record.setRank(item.getHeartRate());
        record.setZone(item.getDuration());
        // The 1000L literal keeps the multiplication in long arithmetic even if the getter returns
        // an int: 1234 becomes 1234000.
        record.setTime(item.getTimestamp() * 1000L);
        record.setCalibration(item.getWeight());
        record.setValue(item.getType());
        record.setIndex(item.getStatus());
        record.setSource(item.getDescription());
        
        return record;
    }
    
    private SportPoint toStepsPoint(Steps steps) {
        SportPoint point = new SportPoint();
        // The cast narrows the stored value to an int.
        point.steps = (int) steps.getValue();
        return point;
    }
    
    private SportPoint toHeartRatePoint(HeartRate heartRate) {
        SportPoint point = new SportPoint();
        point.heartRate = heartRate.getValue();
        return point;
    }
    
    /**
     * Only latitude, longitude and accuracy are copied; the sample time is passed to clip
     * separately.
     */
    private SportPoint toLocationPoint(Locations location) {
        SportPoint point = new SportPoint();

        LocationRecord loc = new LocationRecord();
        loc.latitude = location.getLat();
        loc.longitude = location.getLon();
        loc.accuracy = location.getAcc();

        point.location = loc;

        return point;
    }

    @Override
    public int getFromVersion() {
        return 1011;
    }

    public int getToVersion() {
        return 1012;
    }

}
