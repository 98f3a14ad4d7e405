/*
 * Maps MainAds objects to rows of the MAIN_ADS table and back. The column order in createTable,
 * the Properties ordinals and the positions used by bindValues and readEntity all agree: a column
 * with ordinal n is bound at parameter n+1 and read at cursor offset+n. Adding or moving a field
 * therefore means changing all four places together. The key is a nullable Long, so a new ad can
 * be inserted without an id and receives the one SQLite assigns.
 */
package net.garrelin.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.garrelin.app.rest.model.MainAds;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MAIN_ADS", in the form greenDAO generates.
 */
public class MainAdsDao extends AbstractDao<MainAds, Long> {

    public static final String TABLENAME = "MAIN_ADS";

    /**
     * Properties of entity MainAds.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 follow the table's column order, and the last argument is the column
         * name used in SQL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Image = new Property(1, String.class, "image", false, "IMAGE");
        public final static Property Frequence = new Property(2, int.class, "frequence", false, "FREQUENCE");
        public final static Property PopupMaxTimes = new Property(3, int.class, "popupMaxTimes", false, "POPUP_MAX_TIMES");
        public final static Property LastPopupTime = new Property(4, java.util.Date.class, "lastPopupTime", false, "LAST_POPUP_TIME");
        public final static Property Today = new Property(5, java.util.Date.class, "today", false, "TODAY");
        public final static Property TodayHasPopupTimes = new Property(6, int.class, "todayHasPopupTimes", false, "TODAY_HAS_POPUP_TIMES");
    }

    public MainAdsDao(DaoConfig config) {
        super(config);
    }

    public MainAdsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Dates are kept as INTEGER milliseconds, and the three counters are NOT NULL because
        // their fields are primitives and always have a value.
        db.execSQL("CREATE TABLE " + constraint + "\"MAIN_ADS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"IMAGE\" TEXT ," +
                "\"FREQUENCE\" INTEGER NOT NULL ," +
                "\"POPUP_MAX_TIMES\" INTEGER NOT NULL ," +
                "\"LAST_POPUP_TIME\" INTEGER ," +
                "\"TODAY\" INTEGER ," +
                "\"TODAY_HAS_POPUP_TIMES\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIN_ADS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MainAds entity) {
        // Clearing first leaves every skipped parameter as SQL NULL, so a null field never keeps
        // the value an earlier row bound to the same statement.
        stmt.clearBindings();
        // With no id bound, the _id INTEGER PRIMARY KEY gets a new rowid on insert.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.image != null) {
            stmt.bindString(2, entity.image);
        }
        stmt.bindLong(3, entity.frequence);
        stmt.bindLong(4, entity.popupMaxTimes);
        if (entity.lastPopupTime != null) {
            // Stored as epoch milliseconds, which readEntity turns back into a Date.
            stmt.bindLong(5, entity.lastPopupTime.getTime());
        }
        if (entity.today != null) {
            stmt.bindLong(6, entity.today.getTime());
        }
        stmt.bindLong(7, entity.todayHasPopupTimes);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MainAds entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, and offset lets the MAIN_ADS columns start at a later
        // position in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MainAds readEntity(Cursor cursor, int offset) {
        MainAds entity = new MainAds();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MainAds entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.image = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.frequence = cursor.getInt(offset + 2);
        entity.popupMaxTimes = cursor.getInt(offset + 3);
        // A stored 0 reads back as a Date at the epoch start, while NULL stays null.
        entity.lastPopupTime = cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4));
        entity.today = cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5));
        entity.todayHasPopupTimes = cursor.getInt(offset + 6);
    }

    @Override
    protected final Long updateKeyAfterInsert(MainAds entity, long rowId) {
        // Writes SQLite's new rowid back into the entity so later updates and deletes find the
        // row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(MainAds entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(MainAds entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
