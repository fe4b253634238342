/*
 * Gives each session its own SportRecordDao and DbSportPointDao, built from private copies of the
 * configs DaoMaster registered, and registers them so generic session calls on SportRecord or
 * SportPoint reach the right DAO.
 */
package com.torsazo.fitness.core.data.db.gen;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@link AbstractDaoSession} for the DAOs of the current schema.
 */
public class DaoSession extends AbstractDaoSession {

    private final SportRecordDao sportRecordDao;
    private final DbSportPointDao sportPointDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone keeps the identity scope set here local to this session; without it every session
        // would change the one config in the shared map. A class missing from the map makes get
        // return null and this line throw.
        DaoConfig sportRecordConfig = daoConfigMap.get(SportRecordDao.class).clone();
        sportRecordConfig.initIdentityScope(type);
        DaoConfig sportPointConfig = daoConfigMap.get(DbSportPointDao.class).clone();
        sportPointConfig.initIdentityScope(type);

        sportRecordDao = new SportRecordDao(sportRecordConfig, this);
        sportPointDao = new DbSportPointDao(sportPointConfig, this);

        registerDao(SportRecord.class, sportRecordDao);
        registerDao(SportPoint.class, sportPointDao);
    }

    public SportRecordDao getSportRecordDao() {
        return sportRecordDao;
    }

    public DbSportPointDao getSportPointDao() {
        return sportPointDao;
    }
}
