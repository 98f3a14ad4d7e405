/*
 * Gives each session its own copy of the two DAO configs and one DAO per table, so sessions share
 * the database but not their cached entities.
 */
package net.garrelin.app.dao;

import java.util.Map;

import net.garrelin.app.rest.model.MainAds;
import net.garrelin.app.rest.model.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The session of the User and MainAds DAOs, in the form greenDAO generates.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig mainAdsDaoConfig;

    private final UserDao userDao;
    private final MainAdsDao mainAdsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope out of the master's shared config, which
        // later sessions clone again.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        mainAdsDaoConfig = daoConfigMap.get(MainAdsDao.class).clone();
        mainAdsDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        mainAdsDao = new MainAdsDao(mainAdsDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic insert, load and delete calls
        // find the right table.
        registerDao(User.class, userDao);
        registerDao(MainAds.class, mainAdsDao);
    }

    public void clear() {
        userDaoConfig.clearIdentityScope();
        mainAdsDaoConfig.clearIdentityScope();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public MainAdsDao getMainAdsDao() {
        return mainAdsDao;
    }
}
