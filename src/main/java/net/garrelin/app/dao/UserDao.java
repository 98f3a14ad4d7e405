/*
 * Maps User objects to rows of the USER table and back, 28 columns in one fixed order. Each
 * Properties ordinal n matches the n-th column in createTable, parameter n+1 in bindValues and
 * cursor position offset+n in readEntity. A field must therefore be added, removed or moved in all
 * four places together. Strings are the only nullable columns; numbers are primitives and are
 * stored NOT NULL. Unlike in MainAds, the id is a primitive long, so every User carries a key,
 * which is 0 when nothing has set it.
 */
package net.garrelin.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.garrelin.app.rest.model.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER", in the form greenDAO generates.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id uses long.class, not Long, which is why _id is NOT NULL and bindValues binds it
         * unconditionally.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Username = new Property(3, String.class, "username", false, "USERNAME");
        public final static Property RealName = new Property(4, String.class, "realName", false, "REAL_NAME");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        public final static Property BankCardNum = new Property(6, String.class, "bankCardNum", false, "BANK_CARD_NUM");
        public final static Property CardNo = new Property(7, String.class, "cardNo", false, "CARD_NO");
        /**
         * CardNoAuth is an int column, bound at parameter 9 and read at offset + 8.
         */
        public final static Property CardNoAuth = new Property(8, int.class, "cardNoAuth", false, "CARD_NO_AUTH");
        public final static Property PayPassword = new Property(9, String.class, "payPassword", false, "PAY_PASSWORD");
        public final static Property WalletInfo = new Property(10, String.class, "walletInfo", false, "WALLET_INFO");
        /**
         * Amounts use double and map to REAL columns.
         */
        public final static Property WalletTotle = new Property(11, double.class, "walletTotle", false, "WALLET_TOTLE");
        public final static Property ToWallet = new Property(12, int.class, "toWallet", false, "TO_WALLET");
        public final static Property InvestTotal = new Property(13, double.class, "investTotal", false, "INVEST_TOTAL");
        public final static Property AllInterest = new Property(14, double.class, "allInterest", false, "ALL_INTEREST");
        public final static Property CurrentInterest = new Property(15, double.class, "currentInterest", false, "CURRENT_INTEREST");
        public final static Property VipMinInvest = new Property(16, double.class, "vipMinInvest", false, "VIP_MIN_INVEST");
        public final static Property DueSumCapital = new Property(17, double.class, "dueSumCapital", false, "DUE_SUM_CAPITAL");
        public final static Property DueSumInterest = new Property(18, double.class, "dueSumInterest", false, "DUE_SUM_INTEREST");
        public final static Property Withdrawal = new Property(19, double.class, "withdrawal", false, "WITHDRAWAL");
        public final static Property CouponNum = new Property(20, int.class, "couponNum", false, "COUPON_NUM");
        public final static Property SoonToExpireCoupon = new Property(21, int.class, "soonToExpireCoupon", false, "SOON_TO_EXPIRE_COUPON");
        public final static Property PmCount = new Property(22, int.class, "pmCount", false, "PM_COUNT");
        public final static Property WStatus = new Property(23, int.class, "wStatus", false, "W_STATUS");
        public final static Property LoginType = new Property(24, int.class, "loginType", false, "LOGIN_TYPE");
        public final static Property RiskEvaluationText = new Property(25, int.class, "riskEvaluationText", false, "RISK_EVALUATION_TEXT");
        public final static Property RiskEvaluationUrl = new Property(26, int.class, "riskEvaluationUrl", false, "RISK_EVALUATION_URL");
        public final static Property Type = new Property(27, int.class, "type", false, "TYPE");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form gives the DAO its owning session, so the entities it loads belong to that
     * session.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, as OpenHelper.onCreate passes it, the statement fails if USER
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The readEntity offsets assume this column order. Ints become INTEGER and doubles become
        // REAL, all NOT NULL because their fields can't be null.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," +
                "\"TOKEN\" TEXT ," +
                "\"AVATAR\" TEXT ," +
                "\"USERNAME\" TEXT ," +
                "\"REAL_NAME\" TEXT ," +
                "\"MOBILE\" TEXT ," +
                "\"BANK_CARD_NUM\" TEXT ," +
                "\"CARD_NO\" TEXT ," +
                "\"CARD_NO_AUTH\" INTEGER NOT NULL ," +
                "\"PAY_PASSWORD\" TEXT ," +
                "\"WALLET_INFO\" TEXT ," +
                "\"WALLET_TOTLE\" REAL NOT NULL ," +
                "\"TO_WALLET\" INTEGER NOT NULL ," +
                "\"INVEST_TOTAL\" REAL NOT NULL ," +
                "\"ALL_INTEREST\" REAL NOT NULL ," +
                "\"CURRENT_INTEREST\" REAL NOT NULL ," +
                "\"VIP_MIN_INVEST\" REAL NOT NULL ," +
                "\"DUE_SUM_CAPITAL\" REAL NOT NULL ," +
                "\"DUE_SUM_INTEREST\" REAL NOT NULL ," +
                "\"WITHDRAWAL\" REAL NOT NULL ," +
                "\"COUPON_NUM\" INTEGER NOT NULL ," +
                "\"SOON_TO_EXPIRE_COUPON\" INTEGER NOT NULL ," +
                "\"PM_COUNT\" INTEGER NOT NULL ," +
                "\"W_STATUS\" INTEGER NOT NULL ," +
                "\"LOGIN_TYPE\" INTEGER NOT NULL ," +
                "\"RISK_EVALUATION_TEXT\" INTEGER NOT NULL ," +
                "\"RISK_EVALUATION_URL\" INTEGER NOT NULL ," +
                "\"TYPE\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        // ifExists true avoids an error when the table was never created, as on an upgrade of a
        // partly built database.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first makes each skipped string parameter SQL NULL instead of a value an
        // earlier User left bound to the same statement.
        stmt.clearBindings();
        // Always bound, so insert uses the entity's own id, and a User left at 0 is stored under
        // _id 0.
        stmt.bindLong(1, entity.id);
        // Each nullable string follows the same pattern: it is bound only when present, and
        // otherwise clearBindings leaves it NULL.
        if (entity.token != null) {
            stmt.bindString(2, entity.token);
        }
        if (entity.avatar != null) {
            stmt.bindString(3, entity.avatar);
        }
        if (entity.username != null) {
            stmt.bindString(4, entity.username);
        }
        if (entity.realName != null) {
            stmt.bindString(5, entity.realName);
        }
        if (entity.mobile != null) {
            stmt.bindString(6, entity.mobile);
        }
        if (entity.bankCardNum != null) {
            stmt.bindString(7, entity.bankCardNum);
        }
        if (entity.cardNo != null) {
            stmt.bindString(8, entity.cardNo);
        }
        // Ints are bound with bindLong; SQLite stores them as INTEGER, and readEntity narrows them
        // back with getInt.
        stmt.bindLong(9, entity.cardNoAuth);
        if (entity.payPassword != null) {
            stmt.bindString(10, entity.payPassword);
        }
        if (entity.walletInfo != null) {
            stmt.bindString(11, entity.walletInfo);
        }
        // Doubles keep their full value in the REAL column, so 1234.56 reads back from getDouble
        // as 1234.56.
        stmt.bindDouble(12, entity.walletTotle);
        stmt.bindLong(13, entity.toWallet);
        stmt.bindDouble(14, entity.investTotal);
        stmt.bindDouble(15, entity.allInterest);
        stmt.bindDouble(16, entity.currentInterest);
        stmt.bindDouble(17, entity.vipMinInvest);
        stmt.bindDouble(18, entity.dueSumCapital);
        stmt.bindDouble(19, entity.dueSumInterest);
        stmt.bindDouble(20, entity.withdrawal);
        stmt.bindLong(21, entity.couponNum);
        stmt.bindLong(22, entity.soonToExpireCoupon);
        stmt.bindLong(23, entity.pmCount);
        stmt.bindLong(24, entity.wStatus);
        stmt.bindLong(25, entity.loginType);
        stmt.bindLong(26, entity.riskEvaluationText);
        stmt.bindLong(27, entity.riskEvaluationUrl);
        // Parameter 28 is the last column, TYPE, which has ordinal 27.
        stmt.bindLong(28, entity.type);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // The platform statement is wrapped so both bind paths share one body.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at offset + 0, and offset lets a cursor carry the USER columns after other
        // columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Makes a fresh User and fills it through the three-argument form below, which can also
        // refill an existing object.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // There is no null check here because _id is NOT NULL, while the string columns below map
        // NULL back to null.
        entity.id = cursor.getLong(offset + 0);
        entity.token = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.avatar = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.username = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.realName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.mobile = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.bankCardNum = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.cardNo = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        // No null check is needed because CARD_NO_AUTH is NOT NULL, so getInt reads it directly.
        entity.cardNoAuth = cursor.getInt(offset + 8);
        entity.payPassword = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.walletInfo = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        // With offset 0, walletTotle comes from cursor column 11, the WALLET_TOTLE position in
        // createTable.
        entity.walletTotle = cursor.getDouble(offset + 11);
        entity.toWallet = cursor.getInt(offset + 12);
        entity.investTotal = cursor.getDouble(offset + 13);
        entity.allInterest = cursor.getDouble(offset + 14);
        entity.currentInterest = cursor.getDouble(offset + 15);
        entity.vipMinInvest = cursor.getDouble(offset + 16);
        entity.dueSumCapital = cursor.getDouble(offset + 17);
        entity.dueSumInterest = cursor.getDouble(offset + 18);
        entity.withdrawal = cursor.getDouble(offset + 19);
        entity.couponNum = cursor.getInt(offset + 20);
        entity.soonToExpireCoupon = cursor.getInt(offset + 21);
        entity.pmCount = cursor.getInt(offset + 22);
        entity.wStatus = cursor.getInt(offset + 23);
        entity.loginType = cursor.getInt(offset + 24);
        entity.riskEvaluationText = cursor.getInt(offset + 25);
        entity.riskEvaluationUrl = cursor.getInt(offset + 26);
        entity.type = cursor.getInt(offset + 27);
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies the rowid SQLite reports for the insert into the entity and returns it as the
        // key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // Boxes the primitive id, so a User that was never given one still yields 0L, not null;
        // only a null entity yields null.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(User entity) {
        // Always throws, so any path that asks whether a User has a key ends in
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets update() write an existing User row back by its id.
        return true;
    }
}
