/*
 * Maps Course objects to and from the COURSE table for greenDAO's AbstractDao, which calls these
 * overrides when it inserts, loads and updates rows. bindValues fills statement slots 1 to 3, and
 * the readEntity pair reads cursor columns offset to offset+2, both in createTable's column order.
 * updateKeyAfterInsert writes SQLite's new row id back into the entity.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COURSE".
 */
public class CourseDao extends AbstractDao<Course, Long> {

    public static final String TABLENAME = "COURSE";

    /**
     * Ordinals 0 to 2 must match the column order in createTable, the bind indexes 1 to 3 and the
     * cursor offsets +0 to +2.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Integer.class, "cid", false, "CID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    };


    public CourseDao(DaoConfig config) {
        super(config);
    }
    
    public CourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CID is UNIQUE: a plain insert that repeats a stored cid fails with a constraint error,
        // while rows whose cid is null never collide.
        db.execSQL("CREATE TABLE " + constraint + "'COURSE' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'CID' INTEGER UNIQUE," +
                "'NAME' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COURSE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Course entity) {
        // Resets all three slots to NULL first, so a null field is not stored with a value left
        // from an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, and SQLite assigns the next row id.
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
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * With offset 0, column 0 is the key, column 1 is cid and column 2 is name.
     */
    @Override
    public Course readEntity(Cursor cursor, int offset) {
        Course entity = new Course(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Course entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * Puts the assigned row id into the entity so it can later be updated or deleted by key.
     */
    @Override
    protected Long updateKeyAfterInsert(Course entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Gives null for a null entity as well as for one not yet inserted.
     */
    @Override
    public Long getKey(Course entity) {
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
