/*
 * Maps CheckPointsCount objects to and from the CHECK_POINTS_COUNT table for greenDAO's
 * AbstractDao, which calls these overrides when it inserts, loads and updates rows. Values move by
 * position: bindValues fills slots 1 to 5, and the readEntity pair reads cursor columns offset to
 * offset+4 in the same order as createTable. Besides creating and dropping the table, it offers a
 * static deleteAllData that empties the table while keeping its schema.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHECK_POINTS_COUNT".
 */
public class CheckPointsCountDao extends AbstractDao<CheckPointsCount, Long> {

    public static final String TABLENAME = "CHECK_POINTS_COUNT";

    /**
     * Ordinals 0 to 4 must match the column order in createTable, the bind indexes 1 to 5 and the
     * cursor offsets +0 to +4.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Integer.class, "cid", false, "CID");
        public final static Property Sid = new Property(2, Integer.class, "sid", false, "SID");
        public final static Property Level = new Property(3, Integer.class, "level", false, "LEVEL");
        public final static Property TotalLevel = new Property(4, Integer.class, "totalLevel", false, "TOTAL_LEVEL");
    };


    public CheckPointsCountDao(DaoConfig config) {
        super(config);
    }
    
    public CheckPointsCountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no UNIQUE constraint here, so inserting equal cid, sid and level values adds
        // another row instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "'CHECK_POINTS_COUNT' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'CID' INTEGER," +
                "'SID' INTEGER," +
                "'LEVEL' INTEGER," +
                "'TOTAL_LEVEL' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHECK_POINTS_COUNT'";
        db.execSQL(sql);
    }

    /** Deletes every row of the table. */
    public static void deleteAllData(SQLiteDatabase db) {
        // Runs directly on the database, so entities already held in a session's identity scope
        // are not removed from it. Because _id is AUTOINCREMENT, rows inserted afterwards keep
        // counting from the highest id ever used: if 7 was the last, the next is 8, not 1.
        db.execSQL("DELETE FROM 'CHECK_POINTS_COUNT'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CheckPointsCount entity) {
        // Clears all five slots to NULL first, so a null field is not stored with a value from an
        // earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns the next row id.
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
 
        Integer totalLevel = entity.getTotalLevel();
        if (totalLevel != null) {
            stmt.bindLong(5, totalLevel);
        }
    }

    /**
     * Reads just the key at offset; a NULL _id gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * With offset 0, columns 0 to 4 feed the constructor as id, cid, sid, level and totalLevel.
     */
    @Override
    public CheckPointsCount readEntity(Cursor cursor, int offset) {
        CheckPointsCount entity = new CheckPointsCount(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4)
        );
        return entity;
    }
     
    /**
     * Overwrites each field, and sets it to null where its column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, CheckPointsCount entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTotalLevel(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    @Override
    protected Long updateKeyAfterInsert(CheckPointsCount entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CheckPointsCount entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
