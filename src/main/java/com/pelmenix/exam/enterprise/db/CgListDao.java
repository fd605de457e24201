/*
 * Maps CgList objects to and from the CG_LIST table for greenDAO's AbstractDao, which calls these
 * overrides when it inserts, loads and updates rows. bindValues writes the fields into a prepared
 * statement in column order. The readEntity pair and readKey read them back from a cursor, and
 * updateKeyAfterInsert copies SQLite's new row id into the entity. createTable and dropTable are
 * static so DaoMaster can run them before any DAO exists.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CG_LIST".
 */
public class CgListDao extends AbstractDao<CgList, Long> {

    public static final String TABLENAME = "CG_LIST";

    /**
     * Ordinals 0 to 3 must match the column order in createTable, the bind indexes 1 to 4 and the
     * cursor offsets +0 to +3.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Integer.class, "cid", false, "CID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Zgs = new Property(3, Integer.class, "zgs", false, "ZGS");
    };


    public CgListDao(DaoConfig config) {
        super(config);
    }
    
    public CgListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CID is UNIQUE, so a plain insert of a second row with the same cid fails with a
        // constraint error; rows whose cid is null do not collide, because SQLite treats each NULL
        // as distinct.
        db.execSQL("CREATE TABLE " + constraint + "'CG_LIST' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'CID' INTEGER UNIQUE," +
                "'NAME' TEXT," +
                "'ZGS' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CG_LIST'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CgList entity) {
        // Resets every slot to NULL first, so a field that is null here is stored as NULL and not
        // as a value bound earlier on the same statement.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so the AUTOINCREMENT key picks the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer zgs = entity.getZgs();
        if (zgs != null) {
            stmt.bindLong(4, zgs);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is the cursor column that holds _id, and the other columns must follow it in
     * Properties order; with offset 2, NAME is read from column 4.
     */
    @Override
    public CgList readEntity(Cursor cursor, int offset) {
        CgList entity = new CgList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CgList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setZgs(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(CgList entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CgList entity) {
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
