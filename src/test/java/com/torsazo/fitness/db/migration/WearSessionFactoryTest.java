package com.torsazo.fitness.db.migration;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.torsazo.fitness.core.data.db.gen.wear.DaoMaster;
import com.torsazo.fitness.core.data.db.gen.wear.DaoSession;
import com.torsazo.fitness.core.data.db.gen.wear.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WearSessionFactoryTest {
    @Test
    public void legacySessionStoresAndReadsItems() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DaoMaster.createAllTables(db, false);
        DaoSession session = WearSessionFactory.newWearSession(db);
        Item item = new Item();
        item.setName("run-1");
        item.setType(1);
        session.getItemDao().insert(item);
        assertEquals(1, session.getItemDao().loadAll().size());
    }
}
