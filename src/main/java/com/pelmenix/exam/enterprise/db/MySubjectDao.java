/*
 * Maps MySubject objects to rows of a seven-column SQLite table for the greenDAO AbstractDao base.
 * The base calls bindValues to fill insert and update statements and updateKeyAfterInsert to give
 * a new object its row id. It calls readKey and the two readEntity forms to turn cursor rows back
 * into objects. Each nullable field is written as NULL when null and read back as null.
 * createTable must have run before the DAO touches the table.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MY_SUBJECT".
 */
public class MySubjectDao extends AbstractDao<MySubject, Long> {

    /**
     * createTable and dropTable repeat this name literally, so all three must change together.
     */
    public static final String TABLENAME = "MY_SUBJECT";

    /**
     * Ordinals 0 to 6 must match the column order in createTable, the bind indexes 1 to 7 and the
     * cursor offsets +0 to +6.
     */
    public static class Properties {
        /**
         * Id is the only property with the primary-key flag set, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Integer.class, "cid", false, "CID");
        public final static Property Sid = new Property(2, Integer.class, "sid", false, "SID");
        public final static Property Pid = new Property(3, Integer.class, "pid", false, "PID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Size = new Property(5, Integer.class, "size", false, "SIZE");
        /**
         * AddTime is the only Long property besides Id, and the only non-key value read with
         * getLong.
         */
        public final static Property AddTime = new Property(6, Long.class, "addTime", false, "ADD_TIME");
    };


    public MySubjectDao(DaoConfig config) {
        super(config);
    }
    
    public MySubjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true a repeat call is harmless; with false SQLite raises an error if the
     * table exists. AUTOINCREMENT prevents reuse of deleted row ids.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MY_SUBJECT' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'CID' INTEGER," +
                "'SID' INTEGER," +
                "'PID' INTEGER," +
                "'NAME' TEXT," +
                "'SIZE' INTEGER," +
                "'ADD_TIME' INTEGER);");
    }

    /**
     * With ifExists false, dropping a table that does not exist raises an SQL error; all rows are
     * lost either way.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_SUBJECT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MySubject entity) {
        // Bindings survive between runs of a reused statement, so clearing first is what turns
        // each skipped null field below into NULL.
        stmt.clearBindings();
 
        // A null id stays NULL, so SQLite assigns the row id on insert.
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
 
        // Bound as a full long; an Integer-style read would cut values above the int range.
        Long addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindLong(7, addTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column rather than the 0 getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MySubject readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; offset shifts every read, e.g. with offset 4 the id is
        // column 4 and addTime column 10.
        MySubject entity = new MySubject(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MySubject entity, int offset) {
        // Updates an existing instance through setters with the same offsets and null rules as the
        // constructor-based form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSize(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setAddTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected Long updateKeyAfterInsert(MySubject entity, long rowId) {
        // Called by the base after an insert with the row id SQLite chose; keeping it on the
        // object lets later updates and deletes match the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MySubject entity) {
        // Null for a null entity and also for one never inserted.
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
