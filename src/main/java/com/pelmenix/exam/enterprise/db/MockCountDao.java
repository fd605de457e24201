/*
 * Maps MockCount objects to rows of a six-column SQLite table for the greenDAO AbstractDao base.
 * The base calls bindValues to fill insert or update statements, updateKeyAfterInsert to store a
 * new row id in the object, and readKey or readEntity to build objects from cursor rows. Two float
 * fields go into REAL columns and come back as floats, and the rest are integers. createTable must
 * have run before the DAO is used.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MOCK_COUNT".
 */
public class MockCountDao extends AbstractDao<MockCount, Long> {

    /**
     * Also written literally in createTable and dropTable, so a rename must change all three.
     */
    public static final String TABLENAME = "MOCK_COUNT";

    /**
     * Ordinals 0 to 5 must match the column order in createTable, the bind indexes 1 to 6 and the
     * cursor offsets +0 to +5.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Integer.class, "cid", false, "CID");
        public final static Property Sid = new Property(2, Integer.class, "sid", false, "SID");
        /**
         * Float properties whose columns are declared REAL in createTable.
         */
        public final static Property Score = new Property(3, Float.class, "score", false, "SCORE");
        public final static Property TotalScore = new Property(4, Float.class, "totalScore", false, "TOTAL_SCORE");
        public final static Property ExamTime = new Property(5, Integer.class, "examTime", false, "EXAM_TIME");
    };


    public MockCountDao(DaoConfig config) {
        super(config);
    }
    
    public MockCountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false, a second call fails because the table exists. AUTOINCREMENT keeps
     * SQLite from reusing the ids of deleted rows.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MOCK_COUNT' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'CID' INTEGER," +
                "'SID' INTEGER," +
                "'SCORE' REAL," +
                "'TOTAL_SCORE' REAL," +
                "'EXAM_TIME' INTEGER);");
    }

    /**
     * With ifExists false, a missing table raises an SQL error; in both cases every row is
     * dropped.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MOCK_COUNT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MockCount entity) {
        // The statement keeps bindings between runs, so without this a null field would keep the
        // previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Leaving a null id unbound makes it NULL, so SQLite assigns the next row id on insert.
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
 
        Float score = entity.getScore();
        if (score != null) {
            // bindDouble widens the float exactly, e.g. 0.1f is stored as 0.10000000149011612, and
            // getFloat narrows it back to 0.1f on read, so a float round-trips unchanged.
            stmt.bindDouble(4, score);
        }
 
        Float totalScore = entity.getTotalScore();
        if (totalScore != null) {
            stmt.bindDouble(5, totalScore);
        }
 
        Integer examTime = entity.getExamTime();
        if (examTime != null) {
            stmt.bindLong(6, examTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column rather than getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MockCount readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, and offset shifts every read, e.g. with offset 1 the id
        // is column 1 and examTime column 6.
        MockCount entity = new MockCount(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MockCount entity, int offset) {
        // Refills an existing instance through setters, with the same offsets and null handling as
        // the constructor-based form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setScore(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setTotalScore(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setExamTime(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(MockCount entity, long rowId) {
        // The base calls this after an insert with the row id SQLite assigned, so the object can
        // be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MockCount entity) {
        // Null for a null entity and for one never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base update stored rows and refresh existing instances in place.
        return true;
    }
    
}
