/*
 * Maps Push objects to and from the SQLite table PUSH on top of greenDAO's AbstractDao. Writes go
 * through bindValues, which fills a prepared statement by parameter position; reads go through
 * readEntity and readKey, which take the same columns from a cursor starting at a given offset.
 * After an insert, updateKeyAfterInsert copies the new row id into the entity so getKey can return
 * it for later updates and deletes. The static createTable and dropTable act on a database
 * directly and need no DAO instance.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PUSH".
 */
public class PushDao extends AbstractDao<Push, Long> {

    public static final String TABLENAME = "PUSH";

    /**
     * Ordinals 0 to 4 must match the column order in createTable, the bind indexes 1 to 5 and the
     * cursor offsets +0 to +4.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PushId = new Property(1, String.class, "pushId", false, "PUSH_ID");
        public final static Property PushTitle = new Property(2, String.class, "pushTitle", false, "PUSH_TITLE");
        public final static Property PushContent = new Property(3, String.class, "pushContent", false, "PUSH_CONTENT");
        public final static Property PushTimestamp = new Property(4, Long.class, "pushTimestamp", false, "PUSH_TIMESTAMP");
    };


    public PushDao(DaoConfig config) {
        super(config);
    }
    
    public PushDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, a second call on an existing table does nothing instead of failing.
     * Because id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite gives new rows increasing keys and
     * does not reuse keys of deleted rows.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PUSH' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'PUSH_ID' TEXT UNIQUE," +
                "'PUSH_TITLE' TEXT," +
                "'PUSH_CONTENT' TEXT," +
                "'PUSH_TIMESTAMP' INTEGER);");
    }

    /**
     * With ifExists false, dropping a table that is not there raises an SQL error; either way all
     * stored pushes are lost.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUSH'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Push entity) {
        // Null fields are skipped below, so every parameter is reset to NULL first; without this a
        // reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which makes SQLite choose the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pushId = entity.getPushId();
        if (pushId != null) {
            stmt.bindString(2, pushId);
        }
 
        String pushTitle = entity.getPushTitle();
        if (pushTitle != null) {
            stmt.bindString(3, pushTitle);
        }
 
        String pushContent = entity.getPushContent();
        if (pushContent != null) {
            stmt.bindString(4, pushContent);
        }
 
        Long pushTimestamp = entity.getPushTimestamp();
        if (pushTimestamp != null) {
            stmt.bindLong(5, pushTimestamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column; with offset 0 the key is column
        // 0, and a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Push readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so a NULL value stays null in the Long and
        // String fields instead of going through the cursor's primitive getters.
        Push entity = new Push(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Push entity, int offset) {
        // Refills an existing object in place, overwriting every field including id, so no new
        // Push is created.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPushId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPushTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPushContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPushTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Push entity, long rowId) {
        // rowId is the key SQLite assigned to the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Push entity) {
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
