/*
 * Maps Subject objects to and from the SQLite table SUBJECT through greenDAO's AbstractDao.
 * bindValues writes the six fields into a statement by position, and readEntity and readKey read
 * them back from a cursor at the same positions, so the Properties ordinals, the CREATE TABLE
 * column list, the bind indexes and the cursor offsets must stay aligned. After an insert,
 * updateKeyAfterInsert puts the new row id into the entity so later updates and deletes can find
 * it.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SUBJECT".
 */
public class SubjectDao extends AbstractDao<Subject, Long> {

    public static final String TABLENAME = "SUBJECT";

    /**
     * Ordinals 0 to 5 must match the column order in createTable, the bind indexes 1 to 6 and the
     * cursor offsets +0 to +5.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Integer.class, "cid", false, "CID");
        public final static Property Sid = new Property(2, Integer.class, "sid", false, "SID");
        public final static Property Pid = new Property(3, Integer.class, "pid", false, "PID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Size = new Property(5, Integer.class, "size", false, "SIZE");
    };


    public SubjectDao(DaoConfig config) {
        super(config);
    }
    
    public SubjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * UNIQUE on CID and SID together: (cid 1, sid 3) and (cid 2, sid 3) can coexist, but a second
     * (cid 1, sid 3) insert fails with a constraint error. With ifNotExists true, calling this on
     * an existing table does nothing.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SUBJECT' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'CID' INTEGER," +
                "'SID' INTEGER," +
                "'PID' INTEGER," +
                "'NAME' TEXT," +
                "'SIZE' INTEGER," +
                "UNIQUE ('CID', 'SID'));");
    }

    /**
     * With ifExists false, dropping an absent table raises an SQL error; either way all stored
     * subjects are lost.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SUBJECT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Subject entity) {
        // Null fields are skipped below, so all parameters are reset to NULL first; otherwise a
        // reused statement could carry over the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the next AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            // Integer values are widened to long for binding and come back through getInt, so any
            // value written from an Integer reads back unchanged.
            stmt.bindLong(2, cid);
        }
 
        Integer sid = entity.getSid();
        if (sid != null) {
            stmt.bindLong(3, sid);
        }
 
        Integer pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(4, pid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        Integer size = entity.getSize();
        if (size != null) {
            stmt.bindLong(6, size);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the key column; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Subject readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so a NULL value stays null in the boxed field
        // instead of going through the cursor's primitive getters.
        Subject entity = new Subject(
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
    public void readEntity(Cursor cursor, Subject entity, int offset) {
        // Refills an existing object in place, overwriting every field including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSize(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Subject entity, long rowId) {
        // rowId is the key SQLite assigned; after this getKey returns it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Subject entity) {
        // A null entity, or one never inserted, yields a null key.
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
