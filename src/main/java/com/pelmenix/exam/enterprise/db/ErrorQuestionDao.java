/*
 * Maps ErrorQuestion objects to rows of a four-column SQLite table through greenDAO's AbstractDao.
 * The static createTable and dropTable build or remove the table, bindValues copies an entity into
 * a prepared statement for writes, and readKey and the two readEntity methods copy a cursor row
 * back. The column order _id, CID, SID, QID is shared by the SQL, the Properties ordinals, the
 * bind indexes and the cursor offsets, so all four must change together. After an insert,
 * updateKeyAfterInsert stores the generated row id on the entity, and getKey then reports it.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ERROR_QUESTION".
 */
public class ErrorQuestionDao extends AbstractDao<ErrorQuestion, Long> {

    /**
     * Must equal the table name spelled inside createTable and dropTable, which use their own
     * literals rather than this constant.
     */
    public static final String TABLENAME = "ERROR_QUESTION";

    /**
     * Ordinals 0 to 3 must match the column order in createTable, the bind indexes 1 to 4 and the
     * cursor offsets +0 to +3.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Integer.class, "cid", false, "CID");
        public final static Property Sid = new Property(2, Integer.class, "sid", false, "SID");
        public final static Property Qid = new Property(3, Integer.class, "qid", false, "QID");
    };


    public ErrorQuestionDao(DaoConfig config) {
        super(config);
    }
    
    public ErrorQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on a
     * database that already has the table does nothing instead of failing.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ERROR_QUESTION' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'CID' INTEGER," +
                "'SID' INTEGER," +
                "'QID' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ERROR_QUESTION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ErrorQuestion entity) {
        // Resets every parameter to NULL so a reused statement cannot keep a value from the
        // previous entity; a field that is null below is then left unbound and stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets the AUTOINCREMENT key pick the next row id
        // on insert.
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
 
        Integer qid = entity.getQid();
        if (qid != null) {
            stmt.bindLong(4, qid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ErrorQuestion readEntity(Cursor cursor, int offset) {
        ErrorQuestion entity = new ErrorQuestion(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ErrorQuestion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setQid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(ErrorQuestion entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ErrorQuestion entity) {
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
