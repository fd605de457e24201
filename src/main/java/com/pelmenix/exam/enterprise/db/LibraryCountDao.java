/*
 * Stores LibraryCount objects in the five-column LIBRARY_COUNT table for greenDAO's AbstractDao.
 * bindValues writes fields to statement parameters 1 to 5, readEntity and readKey read them back
 * from a cursor, and updateKeyAfterInsert records the generated _id. All of these, plus
 * createTable and the Properties ordinals 0 to 4, use the order _id, BOOK_ID, BROWSE_COUNT,
 * BROWSE_TIME, BROWSE_TIMESTAMP, so adding or moving a column means editing each of them.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LIBRARY_COUNT".
 */
public class LibraryCountDao extends AbstractDao<LibraryCount, Long> {

    public static final String TABLENAME = "LIBRARY_COUNT";

    /**
     * Ordinals 0 to 4 must match the column order in createTable, the bind indexes 1 to 5 and the
     * cursor offsets +0 to +4.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, Integer.class, "bookId", false, "BOOK_ID");
        public final static Property BrowseCount = new Property(2, Integer.class, "browseCount", false, "BROWSE_COUNT");
        public final static Property BrowseTime = new Property(3, Integer.class, "browseTime", false, "BROWSE_TIME");
        public final static Property BrowseTimestamp = new Property(4, Long.class, "browseTimestamp", false, "BROWSE_TIMESTAMP");
    };


    /**
     * Both constructors hand their arguments to AbstractDao; the second also passes the
     * DaoSession.
     */
    public LibraryCountDao(DaoConfig config) {
        super(config);
    }
    
    public LibraryCountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LIBRARY_COUNT' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'BOOK_ID' INTEGER," +
                "'BROWSE_COUNT' INTEGER," +
                "'BROWSE_TIME' INTEGER," +
                "'BROWSE_TIMESTAMP' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LIBRARY_COUNT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LibraryCount entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindLong(2, bookId);
        }
 
        Integer browseCount = entity.getBrowseCount();
        if (browseCount != null) {
            stmt.bindLong(3, browseCount);
        }
 
        Integer browseTime = entity.getBrowseTime();
        if (browseTime != null) {
            stmt.bindLong(4, browseTime);
        }
 
        Long browseTimestamp = entity.getBrowseTimestamp();
        // browseTimestamp goes to bindLong without narrowing, while the Integer fields above are
        // unboxed and widened from int to long.
        if (browseTimestamp != null) {
            stmt.bindLong(5, browseTimestamp);
        }
    }

    /**
     * Reads just the _id column at offset; a NULL there gives a null key rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Column offset+4 is read with getLong to match the Long timestamp, and columns offset+1 to
     * offset+3 with getInt. With offset 3, for instance, the five values come from cursor columns
     * 3 to 7.
     */
    @Override
    public LibraryCount readEntity(Cursor cursor, int offset) {
        LibraryCount entity = new LibraryCount(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LibraryCount entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setBrowseCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBrowseTime(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBrowseTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /**
     * Example: inserting an entity whose id is null, when the largest _id ever used is 9, yields
     * rowId 10, which is stored on the entity and returned as its key.
     */
    @Override
    protected Long updateKeyAfterInsert(LibraryCount entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one not yet inserted, whose id is still null.
     */
    @Override
    public Long getKey(LibraryCount entity) {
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
