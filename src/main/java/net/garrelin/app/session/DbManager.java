package net.garrelin.app.session;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.garrelin.app.dao.DaoMaster;
import net.garrelin.app.dao.DaoSession;
import net.garrelin.app.dao.UpgradeHelper;
import net.garrelin.app.dao.UserDao;
import net.garrelin.app.log.Logger;
import net.garrelin.app.rest.model.MainAds;
import net.garrelin.app.rest.model.User;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;

/**
 * Stores users and main ads with greenDAO in a database opened through UpgradeHelper, and serves
 * them through one shared instance. Each read or write opens a fresh readable or writable session,
 * which replaces the previous database, master and session fields, then runs one DAO call and
 * clears the session cache. Failures are printed and swallowed: the save and insert methods return
 * their argument, and the reads return null. close tears down the session, database and helper and
 * clears the shared instance, so the next getInstance builds a new manager; UserSession follows
 * this get, call, close pattern on each use.
 */
public class DbManager implements AsyncOperationListener {

    private static final String TAG = DbManager.class.getCanonicalName();

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    private static volatile DbManager instance = null;

    private Context context;
    private Database database;
    private UpgradeHelper upgradeHelper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private AsyncSession asyncSession;

    private List<AsyncOperation> completedOperations;

    public DbManager(Context context) {
        this.context = context;
        // The helper is made once per manager; close discards it, so this object cannot open
        // sessions again afterwards.
        this.upgradeHelper = new UpgradeHelper(this.context, "ahz123-db");

        // Thread-safe list
        this.completedOperations = new CopyOnWriteArrayList<>();

    }

    /**
     * Only the first caller's context is kept; later calls reuse that manager until close clears
     * it, even if they pass another context.
     */
    public static DbManager getInstance(Context context) {
        if (instance==null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Completed operations are only appended; nothing reads or clears the list.
     */
    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        this.completedOperations.add(operation);
    }

    /**
     * Builds a new master, session and async session over the readable database, overwriting the
     * previous ones; completed async operations report back to this manager.
     */
    public synchronized void openReadableSession() {
        this.database = upgradeHelper.getReadableDb();
        this.daoMaster = new DaoMaster(this.database);
        this.daoSession = this.daoMaster.newSession();
        this.asyncSession = this.daoSession.startAsyncSession();
        this.asyncSession.setListener(this);
    }

    /**
     * Same as openReadableSession but over the writable database, which the save, insert and
     * delete methods use.
     */
    public synchronized void openWritableSession() {
        this.database = upgradeHelper.getWritableDb();
        this.daoMaster = new DaoMaster(this.database);
        this.daoSession = this.daoMaster.newSession();
        this.asyncSession = this.daoSession.startAsyncSession();
        this.asyncSession.setListener(this);
    }

    public synchronized void close() {
        if (this.daoSession != null) {
            // 清理Session缓存
            this.daoSession.clear();
            this.daoSession = null;
        }

        if (this.database != null) {
            this.database.close();
        }

        if (this.upgradeHelper != null) {
            this.upgradeHelper.close();
            this.upgradeHelper = null;
        }

        // Clearing the shared instance makes the next getInstance create a new manager with a new
        // helper instead of this closed one.
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Inserts the user or overwrites the row with the same key; a null user does nothing and is
     * returned as is.
     */
    public synchronized User saveUser(User user) {
        try {
            if (user != null) {
                openWritableSession();
                daoSession.insertOrReplace(user);
                Logger.log(TAG, "InsertOrUpdateUser user: " + user + " from the schema.");
                daoSession.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    public synchronized User getUserByToken(String token) {
        User user = null;
        try {
            openReadableSession();
            // Takes at most one user whose token equals the given one; null when none matches.
            List<User> users = daoSession.getUserDao().queryBuilder().where(UserDao.Properties.Token.eq(token)).limit(1).list();
            user = (users != null && !users.isEmpty()) ? users.get(0) : null;
            daoSession.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return user;
    }

    public synchronized void deleteAllUsers() {
        try {
            openWritableSession();
            daoSession.getUserDao().deleteAll();
            daoSession.clear();
            Logger.log(TAG, "Delete all users from the schema.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain insert, unlike saveMainAds; if it throws, the exception is printed and ads is still
     * returned.
     */
    public synchronized MainAds insertMainAds(MainAds ads) {
        try {
            if (ads != null) {
                openWritableSession();
                daoSession.getMainAdsDao().insert(ads);
                Logger.log(TAG, "Inserted main ads: " + ads + " to the schema.");
                daoSession.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ads;
    }

    public synchronized MainAds saveMainAds(MainAds ads) {
        try {
            if (ads != null) {
                openWritableSession();
                daoSession.insertOrReplace(ads);
                Logger.log(TAG, "InsertOrUpdate main ads: " + ads + " from the schema.");
                daoSession.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ads;
    }

    /**
     * Loads by primary key; null when no row has that id or the load fails.
     */
    public synchronized MainAds getMainAdsById(Long id) {
        MainAds ads = null;
        try {
            openReadableSession();
            ads = daoSession.getMainAdsDao().load(id);
            daoSession.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ads;
    }

    public synchronized void deleteAllMainAds() {
        try {
            openWritableSession();
            daoSession.getMainAdsDao().deleteAll();
            daoSession.clear();
            Logger.log(TAG, "Delete all main ads from the schema.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
