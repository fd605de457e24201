/*
 * Maps LocalCgLevelInfo objects to rows of a six-column SQLite table through the greenDAO
 * AbstractDao base, which calls the overrides here to move values between an entity and a
 * statement or cursor. Writes go through bindValues, which fills the numbered parameters of a
 * prepared statement. After an insert, the base hands the new row id to updateKeyAfterInsert so
 * the object carries its key. Reads go through readKey and the two readEntity forms, which find
 * columns at a caller-given offset. createTable must have run on the database before any DAO call
 * touches the table.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_CG_LEVEL_INFO".
 */
public class LocalCgLevelInfoDao extends AbstractDao<LocalCgLevelInfo, Long> {

    /**
     * The same name is also written literally in createTable and dropTable, so a rename means
     * changing all three.
     */
    public static final String TABLENAME = "LOCAL_CG_LEVEL_INFO";

    /**
     * Ordinals 0 to 5 must match the column order in createTable, the bind indexes 1 to 6 and the
     * cursor offsets +0 to +5.
     */
    public static class Properties {
        /**
         * Only Id has the primary-key flag (fourth argument true), and its column is _id rather
         * than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Integer.class, "cid", false, "CID");
        public final static Property Sid = new Property(2, Integer.class, "sid", false, "SID");
        public final static Property Level = new Property(3, Integer.class, "level", false, "LEVEL");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property PassCount = new Property(5, Integer.class, "passCount", false, "PASS_COUNT");
    };


    public LocalCgLevelInfoDao(DaoConfig config) {
        super(config);
    }
    
    public LocalCgLevelInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true a repeated call does nothing; with false SQLite raises an error if the
     * table already exists. AUTOINCREMENT on _id means SQLite never hands out the row id of a
     * deleted row again.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LOCAL_CG_LEVEL_INFO' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'CID' INTEGER," +
                "'SID' INTEGER," +
                "'LEVEL' INTEGER," +
                "'NAME' TEXT," +
                "'PASS_COUNT' INTEGER);");
    }

    /**
     * With ifExists false, dropping a table that is not there raises an SQL error from execSQL;
     * all rows are lost in either case.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOCAL_CG_LEVEL_INFO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LocalCgLevelInfo entity) {
        // A statement can run many times and keeps its bindings between runs, so clearing first
        // makes each null field below go in as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so it is NULL and SQLite assigns the next row id on insert; a
        // set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }
 
        Integer sid = entity.getSid();
        if (sid != null) {
            stmt.bindLong(3, sid);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(4, level);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        Integer passCount = entity.getPassCount();
        if (passCount != null) {
            stmt.bindLong(6, passCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at offset+0 and returns null for a NULL column, where getLong alone
        // would give 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocalCgLevelInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; offset shifts all six reads, e.g. with offset
        // 2 the id comes from column 2 and passCount from column 7.
        LocalCgLevelInfo entity = new LocalCgLevelInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocalCgLevelInfo entity, int offset) {
        // Refills an existing object through its setters instead of creating a new one, so any
        // holder of that instance sees the row's current values; each NULL column sets its field
        // to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPassCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(LocalCgLevelInfo entity, long rowId) {
        // The base calls this after an insert with the row id SQLite assigned; storing it lets
        // later updates and deletes find this row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LocalCgLevelInfo entity) {
        // Returns null both for a null entity and for one never inserted, whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base update stored rows and refill existing instances through the
        // setter-based readEntity.
        return true;
    }
    
}
