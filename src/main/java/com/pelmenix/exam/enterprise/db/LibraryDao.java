/*
 * Reads and writes Library objects in the seven-column LIBRARY table for greenDAO's AbstractDao.
 * The key is LID, exposed by getLid and setLid. The TEXT columns TITLE, DESCRIPTION, AUTHOR and
 * CACHE use bindString and getString, and the INTEGER ones use bindLong and getInt or getLong. The
 * column order LID, CATEGORY_ID, TITLE, DESCRIPTION, AUTHOR, ADD_TIME, CACHE is shared by
 * createTable, the Properties ordinals 0 to 6, bind indexes 1 to 7 and cursor offsets +0 to +6, so
 * they must change together.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LIBRARY".
 */
public class LibraryDao extends AbstractDao<Library, Long> {

    public static final String TABLENAME = "LIBRARY";

    /**
     * Ordinals 0 to 6 must match the column order in createTable, the bind indexes 1 to 7 and the
     * cursor offsets +0 to +6.
     */
    public static class Properties {
        public final static Property Lid = new Property(0, Long.class, "lid", true, "LID");
        public final static Property Category_id = new Property(1, Integer.class, "category_id", false, "CATEGORY_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Author = new Property(4, String.class, "author", false, "AUTHOR");
        public final static Property Add_time = new Property(5, Integer.class, "add_time", false, "ADD_TIME");
        public final static Property Cache = new Property(6, String.class, "cache", false, "CACHE");
    };


    public LibraryDao(DaoConfig config) {
        super(config);
    }
    
    public LibraryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * LID is an INTEGER PRIMARY KEY without AUTOINCREMENT, so it is SQLite's row id: a bound LID
     * is stored as given, and a NULL one gets a new id from SQLite.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LIBRARY' (" +
                "'LID' INTEGER PRIMARY KEY ," +
                "'CATEGORY_ID' INTEGER," +
                "'TITLE' TEXT," +
                "'DESCRIPTION' TEXT," +
                "'AUTHOR' TEXT," +
                "'ADD_TIME' INTEGER," +
                "'CACHE' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LIBRARY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Library entity) {
        // Clearing first turns every parameter back to NULL, so any of the seven fields left null
        // below is written as NULL instead of the value bound for the previous entity.
        stmt.clearBindings();
 
        Long lid = entity.getLid();
        if (lid != null) {
            stmt.bindLong(1, lid);
        }
 
        Integer category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(2, category_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }
 
        Integer add_time = entity.getAdd_time();
        if (add_time != null) {
            // add_time is an Integer, so only values within the int range reach this 64-bit
            // INTEGER column.
            stmt.bindLong(6, add_time);
        }
 
        String cache = entity.getCache();
        if (cache != null) {
            stmt.bindString(7, cache);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Index mapping with offset 0: column 0 goes to lid, 1 to category_id, 2 to 4 to title,
     * description and author, 5 to add_time and 6 to cache. With offset 2, every column index
     * moves up by two.
     */
    @Override
    public Library readEntity(Cursor cursor, int offset) {
        Library entity = new Library(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Library entity, int offset) {
        entity.setLid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategory_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAdd_time(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCache(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * rowId is LID itself, since LID is the row id; setting it back gives an entity inserted with
     * a null LID the key SQLite chose.
     */
    @Override
    protected Long updateKeyAfterInsert(Library entity, long rowId) {
        entity.setLid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Library entity) {
        if(entity != null) {
            return entity.getLid();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets AbstractDao update existing LIBRARY rows from changed entities, matched
     * by LID.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
