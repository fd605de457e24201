/*
 * Maps Book objects to rows of the BOOK table in SQLite through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues writes an entity into an insert or
 * update statement by 1-based parameter index, and readKey and the readEntity methods rebuild it
 * from a cursor at a column offset. Both directions rely on the column order listed in Properties.
 * After an insert, the row id SQLite returns is copied back into the entity's bid.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BOOK".
 */
public class BookDao extends AbstractDao<Book, Long> {

    public static final String TABLENAME = "BOOK";

    /**
     * Ordinals 0 to 7 must match the column order in createTable, the bind indexes 1 to 8 and the
     * cursor offsets +0 to +7.
     */
    public static class Properties {
        /**
         * The true flag marks bid as the primary key, the value readKey and getKey return.
         */
        public final static Property Bid = new Property(0, Long.class, "bid", true, "BID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Add_time = new Property(3, Long.class, "add_time", false, "ADD_TIME");
        public final static Property Author = new Property(4, String.class, "author", false, "AUTHOR");
        public final static Property File_name = new Property(5, String.class, "file_name", false, "FILE_NAME");
        public final static Property Image_url = new Property(6, String.class, "image_url", false, "IMAGE_URL");
        public final static Property Size = new Property(7, Integer.class, "size", false, "SIZE");
    };


    public BookDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands a DaoSession to the base class.
     */
    public BookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS 'BOOK', so
        // running it on an existing database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BID is an INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the SQLite rowid; a
        // null bid lets SQLite pick the next id, which can reuse the largest id after that row is
        // deleted.
        db.execSQL("CREATE TABLE " + constraint + "'BOOK' (" +
                "'BID' INTEGER PRIMARY KEY ," +
                "'TITLE' TEXT," +
                "'DESCRIPTION' TEXT," +
                "'ADD_TIME' INTEGER," +
                "'AUTHOR' TEXT," +
                "'FILE_NAME' TEXT," +
                "'IMAGE_URL' TEXT," +
                "'SIZE' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOOK'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Book entity) {
        // A prepared statement can be reused, and a null field simply skips its bind; clearing
        // first makes that parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long bid = entity.getBid();
        if (bid != null) {
            // Parameter indexes start at 1, one past the Properties ordinal, e.g. Bid ordinal 0
            // binds to 1.
            stmt.bindLong(1, bid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        Long add_time = entity.getAdd_time();
        if (add_time != null) {
            stmt.bindLong(4, add_time);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }
 
        String file_name = entity.getFile_name();
        if (file_name != null) {
            stmt.bindString(6, file_name);
        }
 
        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(7, image_url);
        }
 
        Integer size = entity.getSize();
        if (size != null) {
            stmt.bindLong(8, size);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so offset + 0 is BID; a NULL
        // key reads as null, which getLong alone could not show.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Book readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so that NULL stays null in the boxed fields;
        // offsets +0 to +7 follow the constructor's argument order.
        Book entity = new Book(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        // Fills an existing entity in place and overwrites every field, setting a field to null
        // where its column is NULL.
        entity.setBid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdd_time(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFile_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImage_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSize(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Book entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it in bid means a Book inserted with
        // a null bid comes back holding its new row's id.
        entity.setBid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Book entity) {
        // A null entity has no key, so this returns null rather than throwing.
        if(entity != null) {
            return entity.getBid();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // true lets Book rows be changed through the base class's update methods.
        return true;
    }
    
}
