/*
 * Maps MySubjectParent objects to rows of a five-column SQLite table for the greenDAO AbstractDao
 * base. The base calls bindValues to fill insert and update statements and updateKeyAfterInsert to
 * store a new row id in the object. It calls readKey and the readEntity forms to build objects
 * from cursor rows. Nulls pass through as SQL NULL in both directions. createTable must have run
 * before the DAO is used.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MY_SUBJECT_PARENT".
 */
public class MySubjectParentDao extends AbstractDao<MySubjectParent, Long> {

    /**
     * Also written literally in createTable and dropTable, so all three must be renamed together.
     */
    public static final String TABLENAME = "MY_SUBJECT_PARENT";

    /**
     * Ordinals 0 to 4 must match the column order in createTable, the bind indexes 1 to 5 and the
     * cursor offsets +0 to +4.
     */
    public static class Properties {
        /**
         * Only Id has the primary-key flag, and its column is _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Integer.class, "cid", false, "CID");
        public final static Property Sid = new Property(2, Integer.class, "sid", false, "SID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property AddTime = new Property(4, Long.class, "addTime", false, "ADD_TIME");
    };


    public MySubjectParentDao(DaoConfig config) {
        super(config);
    }
    
    public MySubjectParentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false a second call fails because the table exists. AUTOINCREMENT keeps
     * SQLite from handing out a deleted row's id again.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MY_SUBJECT_PARENT' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'CID' INTEGER," +
                "'SID' INTEGER," +
                "'NAME' TEXT," +
                "'ADD_TIME' INTEGER);");
    }

    /**
     * With ifExists false, a missing table raises an SQL error; either way every row is gone.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_SUBJECT_PARENT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MySubjectParent entity) {
        // A reused statement keeps earlier bindings, so clearing makes each skipped null field
        // below bind as NULL.
        stmt.clearBindings();
 
        // A null id stays NULL, which lets SQLite assign the row id on insert.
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
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Long addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindLong(5, addTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column rather than getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MySubjectParent readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, and offset shifts every read, e.g. with offset 2 the id
        // is column 2 and addTime column 6.
        MySubjectParent entity = new MySubjectParent(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MySubjectParent entity, int offset) {
        // Rewrites an existing instance through setters with the same offsets and null handling as
        // the constructor-based form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected Long updateKeyAfterInsert(MySubjectParent entity, long rowId) {
        // Called by the base after an insert with SQLite's row id, so the object can later be
        // updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MySubjectParent entity) {
        // Null for a null entity and for one never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base update stored rows and refill existing instances in place.
        return true;
    }
    
}
