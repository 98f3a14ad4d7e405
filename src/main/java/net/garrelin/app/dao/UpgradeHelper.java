/*
 * Opens the database with DaoMaster's schema version. When the stored version is older, it drops
 * both tables and recreates them empty, so stored users and ads are lost.
 */
package net.garrelin.app.dao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's database; a new schema version drops the old tables and makes them again.
 */
public class UpgradeHelper extends DaoMaster.OpenHelper {

    public UpgradeHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
