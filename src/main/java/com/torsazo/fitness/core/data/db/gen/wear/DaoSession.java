/*
 * Holds one DAO per entity for a single session: the constructor copies each config from the map
 * DaoMaster filled, applies the requested identity scope, builds the DAO on top of it and
 * registers it under its entity class, after which the getters hand out those same DAO instances.
 */
package com.torsazo.fitness.core.data.db.gen.wear;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@link AbstractDaoSession} for accessing currently available DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DAO configs; each carries this session's identity scope.
     */
    private final DaoConfig itemConfig;
    private final DaoConfig heartRateConfig;
    private final DaoConfig controlTimeConfig;
    private final DaoConfig stepsConfig;
    private final DaoConfig locationsConfig;

    private final ItemDao itemDao;
    private final HeartRateDao heartRateDao;
    private final ControlTimeDao controlTimeDao;
    private final StepsDao stepsDao;
    private final LocationsDao locationsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the scope out of DaoMaster's shared map, so two sessions never share a
        // cache; if a DAO class was not registered, get returns null and clone throws
        // NullPointerException.
        itemConfig = daoConfigMap.get(ItemDao.class).clone();
        itemConfig.initIdentityScope(type);

        heartRateConfig = daoConfigMap.get(HeartRateDao.class).clone();
        heartRateConfig.initIdentityScope(type);

        controlTimeConfig = daoConfigMap.get(ControlTimeDao.class).clone();
        controlTimeConfig.initIdentityScope(type);

        stepsConfig = daoConfigMap.get(StepsDao.class).clone();
        stepsConfig.initIdentityScope(type);

        locationsConfig = daoConfigMap.get(LocationsDao.class).clone();
        locationsConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, and each one receives this
        // session.
        itemDao = new ItemDao(itemConfig, this);
        heartRateDao = new HeartRateDao(heartRateConfig, this);
        controlTimeDao = new ControlTimeDao(controlTimeConfig, this);
        stepsDao = new StepsDao(stepsConfig, this);
        locationsDao = new LocationsDao(locationsConfig, this);

        // Maps each entity class to its DAO for the session's generic calls.
        registerDao(Item.class, itemDao);
        registerDao(HeartRate.class, heartRateDao);
        registerDao(ControlTime.class, controlTimeDao);
        registerDao(Steps.class, stepsDao);
        registerDao(Locations.class, locationsDao);
    }

    /**
     * Returns the same instance on every call for the life of the session.
     */
    public ControlTimeDao getControlTimeDao() {
        return controlTimeDao;
    }

    public HeartRateDao getHeartRateDao() {
        return heartRateDao;
    }

    public ItemDao getItemDao() {
        return itemDao;
    }

    public LocationsDao getLocationsDao() {
        return locationsDao;
    }

    public StepsDao getStepsDao() {
        return stepsDao;
    }

}
