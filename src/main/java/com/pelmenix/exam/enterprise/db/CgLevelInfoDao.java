/*
 * Maps CgLevelInfo objects to rows of CG_LEVEL_INFO through greenDAO's AbstractDao. createTable
 * builds the table with an autoincrementing _id key and a UNIQUE LID column. bindValues writes the
 * seven fields by parameter index 1 to 7, and readKey and the two readEntity methods read them
 * back from cursor offsets +0 to +6. After an insert, the new row id is stored in the entity's id.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CG_LEVEL_INFO".
 */
public class CgLevelInfoDao extends AbstractDao<CgLevelInfo, Long> {

    public static final String TABLENAME = "CG_LEVEL_INFO";

    /**
     * Ordinals 0 to 6 must match the column order in createTable, the bind indexes 1 to 7 and the
     * cursor offsets +0 to +6.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Integer.class, "cid", false, "CID");
        /**
         * lid is the only column of this table with a UNIQUE constraint.
         */
        public final static Property Lid = new Property(2, Integer.class, "lid", false, "LID");
        public final static Property Level = new Property(3, Integer.class, "level", false, "LEVEL");
        /**
         * The field name is passScore but the column is PASS_SCORE, and SQL has to use the column
         * name.
         */
        public final static Property PassScore = new Property(4, Integer.class, "passScore", false, "PASS_SCORE");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Lx = new Property(6, Integer.class, "lx", false, "LX");
    };


    public CgLevelInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CgLevelInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call harmless when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Inserting a row whose lid already exists fails with a constraint error, while SQLite
        // allows several rows with a NULL LID because it treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "'CG_LEVEL_INFO' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'CID' INTEGER," +
                "'LID' INTEGER UNIQUE," +
                "'LEVEL' INTEGER," +
                "'PASS_SCORE' INTEGER," +
                "'NAME' TEXT," +
                "'LX' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CG_LEVEL_INFO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CgLevelInfo entity) {
        // Clearing first means a null field is bound as NULL rather than keeping the last entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }
 
        Integer lid = entity.getLid();
        if (lid != null) {
            stmt.bindLong(3, lid);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(4, level);
        }
 
        Integer passScore = entity.getPassScore();
        if (passScore != null) {
            stmt.bindLong(5, passScore);
        }
 
        // name is the only text column, so it is the only field bound with bindString, at index 6.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        Integer lx = entity.getLx();
        if (lx != null) {
            stmt.bindLong(7, lx);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL at the key offset reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CgLevelInfo readEntity(Cursor cursor, int offset) {
        // Offsets follow the constructor order id, cid, lid, level, passScore, name, lx; +5 is
        // read as a String and the rest as numbers.
        CgLevelInfo entity = new CgLevelInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CgLevelInfo entity, int offset) {
        // Overwrites every field of the given entity, so any field whose column is NULL becomes
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPassScore(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLx(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    @Override
    protected Long updateKeyAfterInsert(CgLevelInfo entity, long rowId) {
        // Stores the row id SQLite assigned so that the caller's entity matches the stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CgLevelInfo entity) {
        // A null entity has no key, so this returns null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // true lets CgLevelInfo rows be changed through the base class's update methods.
        return true;
    }
    
}
