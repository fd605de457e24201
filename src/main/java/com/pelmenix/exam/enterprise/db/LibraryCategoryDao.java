/*
 * Persists LibraryCategory objects in the LIBRARY_CATEGORY table through greenDAO's AbstractDao.
 * Unlike the _id tables, the key here is the CATEGORY_ID column, read and written through
 * getCategory_id and setCategory_id, and the second column is TEXT bound with bindString. The
 * order CATEGORY_ID, CATEGORY_NAME, PARENT_CATEGORY_ID, UPDATE_TIME ties createTable, the
 * Properties ordinals, bindValues and both readEntity methods together.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LIBRARY_CATEGORY".
 */
public class LibraryCategoryDao extends AbstractDao<LibraryCategory, Long> {

    public static final String TABLENAME = "LIBRARY_CATEGORY";

    /**
     * Ordinals 0 to 3 must match the column order in createTable, the bind indexes 1 to 4 and the
     * cursor offsets +0 to +3.
     */
    public static class Properties {
        public final static Property Category_id = new Property(0, Long.class, "category_id", true, "CATEGORY_ID");
        public final static Property Category_name = new Property(1, String.class, "category_name", false, "CATEGORY_NAME");
        public final static Property Parent_category_id = new Property(2, Integer.class, "parent_category_id", false, "PARENT_CATEGORY_ID");
        public final static Property Update_time = new Property(3, Integer.class, "update_time", false, "UPDATE_TIME");
    };


    public LibraryCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public LibraryCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * CATEGORY_ID is an INTEGER PRIMARY KEY without AUTOINCREMENT. A bound value is stored as
     * given, and a NULL key makes SQLite choose one above the current largest id, which may reuse
     * the id of a deleted last row.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LIBRARY_CATEGORY' (" +
                "'CATEGORY_ID' INTEGER PRIMARY KEY ," +
                "'CATEGORY_NAME' TEXT," +
                "'PARENT_CATEGORY_ID' INTEGER," +
                "'UPDATE_TIME' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LIBRARY_CATEGORY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LibraryCategory entity) {
        stmt.clearBindings();
 
        Long category_id = entity.getCategory_id();
        // When category_id is set, the insert uses that exact id; inserting a second category with
        // an id already in the table fails on the primary key.
        if (category_id != null) {
            stmt.bindLong(1, category_id);
        }
 
        String category_name = entity.getCategory_name();
        // A null name is stored as SQL NULL, and readEntity turns it back into null.
        if (category_name != null) {
            stmt.bindString(2, category_name);
        }
 
        Integer parent_category_id = entity.getParent_category_id();
        if (parent_category_id != null) {
            stmt.bindLong(3, parent_category_id);
        }
 
        Integer update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindLong(4, update_time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new object from columns offset to offset+3. A row whose values are 12, some name,
     * NULL and 100 gives category_id 12, that name, parent_category_id null and update_time 100.
     */
    @Override
    public LibraryCategory readEntity(Cursor cursor, int offset) {
        LibraryCategory entity = new LibraryCategory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LibraryCategory entity, int offset) {
        entity.setCategory_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategory_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParent_category_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUpdate_time(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /**
     * rowId equals CATEGORY_ID here, because an INTEGER PRIMARY KEY column is SQLite's row id;
     * storing it back lets getKey find a category that was inserted with a null key.
     */
    @Override
    protected Long updateKeyAfterInsert(LibraryCategory entity, long rowId) {
        entity.setCategory_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LibraryCategory entity) {
        if(entity != null) {
            return entity.getCategory_id();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
