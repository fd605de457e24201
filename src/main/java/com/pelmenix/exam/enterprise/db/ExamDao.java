/*
 * Maps Exam objects to rows of the EXAM table for greenDAO. Properties gives each field's ordinal
 * and column name, createTable and dropTable manage the schema, bindValues writes an entity into a
 * prepared statement, and the two readEntity methods read a cursor row back. The column order in
 * createTable, the Property ordinals, the bind indexes (ordinal plus one) and the cursor offsets
 * all describe one layout and must change together. After an insert, the new row id is written
 * back through updateKeyAfterInsert.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EXAM".
*/
public class ExamDao extends AbstractDao<Exam, Long> {

    public static final String TABLENAME = "EXAM";

    /**
     * Properties of entity Exam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, flagged true and stored in "_id". Every other property's
         * ordinal equals its column's position in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Integer.class, "cid", false, "CID");
        public final static Property Sid = new Property(2, Integer.class, "sid", false, "SID");
        public final static Property ExamQids = new Property(3, String.class, "examQids", false, "EXAM_QIDS");
        public final static Property SubjectName = new Property(4, String.class, "subjectName", false, "SUBJECT_NAME");
        public final static Property CreateTime = new Property(5, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Submit = new Property(6, Boolean.class, "submit", false, "SUBMIT");
        /**
         * These Float fields sit in columns declared INTEGER. Under SQLite integer affinity, a
         * bound 95.0 is stored as the integer 95 while 95.5 stays real, and getFloat reads back
         * 95.0 or 95.5 respectively.
         */
        public final static Property TotalScore = new Property(7, Float.class, "totalScore", false, "TOTAL_SCORE");
        public final static Property Score = new Property(8, Float.class, "score", false, "SCORE");
        public final static Property CorrectCount = new Property(9, Integer.class, "correctCount", false, "CORRECT_COUNT");
        public final static Property ErrorCount = new Property(10, Integer.class, "errorCount", false, "ERROR_COUNT");
        public final static Property NormalCount = new Property(11, Integer.class, "normalCount", false, "NORMAL_COUNT");
        public final static Property StartTime = new Property(12, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(13, Long.class, "endTime", false, "END_TIME");
    };


    public ExamDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form, passing a config it has already cloned and given that session's
     * identity scope.
     */
    public ExamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing when EXAM already exists; without it, a
        // second call throws because the table is present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it aliases SQLite's rowid, and AUTOINCREMENT stops ids of
        // deleted rows from being reused. EXAM_QIDS is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "'EXAM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'CID' INTEGER," + // 1: cid
                "'SID' INTEGER," + // 2: sid
                "'EXAM_QIDS' TEXT NOT NULL ," + // 3: examQids
                "'SUBJECT_NAME' TEXT," + // 4: subjectName
                "'CREATE_TIME' INTEGER," + // 5: createTime
                "'SUBMIT' INTEGER," + // 6: submit
                "'TOTAL_SCORE' INTEGER," + // 7: totalScore
                "'SCORE' INTEGER," + // 8: score
                "'CORRECT_COUNT' INTEGER," + // 9: correctCount
                "'ERROR_COUNT' INTEGER," + // 10: errorCount
                "'NORMAL_COUNT' INTEGER," + // 11: normalCount
                "'START_TIME' INTEGER," + // 12: startTime
                "'END_TIME' INTEGER);"); // 13: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXAM'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Exam entity) {
        // The statement is reused across entities, so earlier bindings are cleared first. Any
        // parameter left unbound below is then NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next rowid.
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
        // Bound without a null check to match the NOT NULL column. Android's bindString rejects
        // null with IllegalArgumentException, so examQids must be set before an Exam is inserted
        // or updated.
        stmt.bindString(4, entity.getExamQids());
 
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(5, subjectName);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime);
        }
 
        Boolean submit = entity.getSubmit();
        if (submit != null) {
            // Booleans are stored as 1 or 0. readEntity turns them back with getShort != 0, so
            // true becomes 1 and then true again.
            stmt.bindLong(7, submit ? 1l: 0l);
        }
 
        Float totalScore = entity.getTotalScore();
        if (totalScore != null) {
            stmt.bindDouble(8, totalScore);
        }
 
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(9, score);
        }
 
        Integer correctCount = entity.getCorrectCount();
        if (correctCount != null) {
            stmt.bindLong(10, correctCount);
        }
 
        Integer errorCount = entity.getErrorCount();
        if (errorCount != null) {
            stmt.bindLong(11, errorCount);
        }
 
        Integer normalCount = entity.getNormalCount();
        if (normalCount != null) {
            stmt.bindLong(12, normalCount);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(13, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(14, endTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. Checking isNull first returns null for a
        // NULL key rather than whatever getLong yields for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Exam readEntity(Cursor cursor, int offset) {
        // offset is where the Exam columns start in the cursor, so a row with other columns ahead
        // of them can still be read. With offset 3, for example, id comes from column 3 and
        // endTime from column 16. Nullable columns go through isNull so NULL becomes a null
        // wrapper, while examQids skips the check because its column is NOT NULL.
        Exam entity = new Exam( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sid
            cursor.getString(offset + 3), // examQids
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subjectName
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // submit
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // totalScore
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // score
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // correctCount
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // errorCount
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // normalCount
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // startTime
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // endTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Exam entity, int offset) {
        // Overwrites every field of an existing instance with the same offsets and null handling
        // as the constructor form, so the object keeps its identity but takes the row's current
        // values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setExamQids(cursor.getString(offset + 3));
        entity.setSubjectName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSubmit(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setTotalScore(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setScore(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setCorrectCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setErrorCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setNormalCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setStartTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setEndTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Exam entity, long rowId) {
        // rowId is the id SQLite returned for the insert, and _id aliases it. Storing it lets
        // later updates and deletes find the row: an Exam inserted with a null id and given rowId
        // 12 then reports getId() 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Exam entity) {
        // A null entity yields a null key instead of throwing, and an Exam whose id is still null
        // also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true reports that Exam instances may have their fields rewritten in place,
        // which the three-argument readEntity does.
        return true;
    }
    
}
