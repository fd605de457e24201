/*
 * Maps Tx objects to the SQLite table TX through greenDAO's AbstractDao, keyed by an
 * auto-incremented long _id. createTable and dropTable manage the schema. The base class uses
 * bindValues for writes and readKey and the readEntity overloads for reads. It uses
 * updateKeyAfterInsert to copy the generated row id back onto a newly inserted entity. The
 * Properties ordinals, column list, bind positions and cursor offsets share one order: _id, CID,
 * TID, NAME.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TxDao extends AbstractDao<Tx, Long> {

    public static final String TABLENAME = "TX";

    public static class Properties {
        /**
         * The property name "id" maps to the column "_id", the only column here not named in upper
         * case.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Integer.class, "cid", false, "CID");
        public final static Property Tid = new Property(2, Integer.class, "tid", false, "TID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    };


    public TxDao(DaoConfig config) {
        super(config);
    }
    
    public TxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are not reused after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "'TX' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'CID' INTEGER," +
                "'TID' INTEGER," +
                "'NAME' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TX'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Tx entity) {
        // Cleared so that a null field in this entity binds as NULL instead of a value left over
        // from the previous bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, slot 1 stays NULL, and SQLite's INTEGER PRIMARY KEY then assigns the
        // next row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            // Integer values are widened to long for bindLong, and readEntity narrows them back
            // with getInt.
            stmt.bindLong(2, cid);
        }
 
        Integer tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(3, tid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Tx readEntity(Cursor cursor, int offset) {
        // With offset 0 this reads columns 0 to 3, and each NULL column becomes a null field
        // rather than 0.
        Tx entity = new Tx(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Tx entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Tx entity, long rowId) {
        // Stores the generated id on the entity. For example, a Tx inserted with a null id that
        // receives rowId 7 then reports getId() as 7, and later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Tx entity) {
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
