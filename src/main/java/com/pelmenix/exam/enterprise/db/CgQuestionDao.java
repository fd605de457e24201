/*
 * Maps CgQuestion objects to and from the CG_QUESTION table for greenDAO's AbstractDao, which
 * calls these overrides when it inserts, loads and updates rows. Values travel by position:
 * bindValues fills statement slots 1 to 11, and readEntity and readKey read cursor columns from
 * offset upward, so both must follow the column order in createTable. The one boolean field is
 * stored as an integer and turned back into a Boolean on read. After an insert,
 * updateKeyAfterInsert puts SQLite's row id into the entity so that later updates and deletes find
 * the row.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CG_QUESTION".
 */
public class CgQuestionDao extends AbstractDao<CgQuestion, Long> {

    public static final String TABLENAME = "CG_QUESTION";

    /**
     * Ordinals 0 to 10 must match the column order in createTable, the bind indexes 1 to 11 and the
     * cursor offsets +0 to +10.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Integer.class, "cid", false, "CID");
        public final static Property Lid = new Property(2, Integer.class, "lid", false, "LID");
        public final static Property Lx = new Property(3, Integer.class, "lx", false, "LX");
        public final static Property Qid = new Property(4, Integer.class, "qid", false, "QID");
        public final static Property Sid = new Property(5, Integer.class, "sid", false, "SID");
        public final static Property Score = new Property(6, Integer.class, "score", false, "SCORE");
        public final static Property Type = new Property(7, Integer.class, "type", false, "TYPE");
        public final static Property Correct = new Property(8, Boolean.class, "correct", false, "CORRECT");
        public final static Property AnswerCount = new Property(9, Integer.class, "answerCount", false, "ANSWER_COUNT");
        public final static Property CorrectAnswer = new Property(10, String.class, "correctAnswer", false, "CORRECT_ANSWER");
    };


    public CgQuestionDao(DaoConfig config) {
        super(config);
    }
    
    public CgQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL throws if CG_QUESTION is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table-level UNIQUE over LID and QID rejects a plain insert that repeats a pair
        // already stored; a pair with a NULL in either column never conflicts, because SQLite
        // treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "'CG_QUESTION' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'CID' INTEGER," +
                "'LID' INTEGER," +
                "'LX' INTEGER," +
                "'QID' INTEGER," +
                "'SID' INTEGER," +
                "'SCORE' INTEGER," +
                "'TYPE' INTEGER," +
                "'CORRECT' INTEGER," +
                "'ANSWER_COUNT' INTEGER," +
                "'CORRECT_ANSWER' TEXT," +
                "UNIQUE ('LID', 'QID'));");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CG_QUESTION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CgQuestion entity) {
        // Clears all eleven slots to NULL first, so any null field is stored as NULL rather than
        // as a value left from an earlier binding of the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so the AUTOINCREMENT key assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }
 
        Integer lid = entity.getLid();
        if (lid != null) {
            stmt.bindLong(3, lid);
        }
 
        Integer lx = entity.getLx();
        if (lx != null) {
            stmt.bindLong(4, lx);
        }
 
        Integer qid = entity.getQid();
        if (qid != null) {
            stmt.bindLong(5, qid);
        }
 
        Integer sid = entity.getSid();
        if (sid != null) {
            stmt.bindLong(6, sid);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(7, score);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }
 
        Boolean correct = entity.getCorrect();
        if (correct != null) {
            // Written as 1 or 0 because SQLite has no boolean type; readEntity maps it back with
            // getShort != 0.
            stmt.bindLong(9, correct ? 1l: 0l);
        }
 
        Integer answerCount = entity.getAnswerCount();
        if (answerCount != null) {
            stmt.bindLong(10, answerCount);
        }
 
        String correctAnswer = entity.getCorrectAnswer();
        if (correctAnswer != null) {
            stmt.bindString(11, correctAnswer);
        }
    }

    /**
     * Reads only the _id column at offset; a NULL there gives null instead of a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from columns offset to offset+10; with offset 0, cursor column 8 is
     * CORRECT and column 10 is CORRECT_ANSWER.
     */
    @Override
    public CgQuestion readEntity(Cursor cursor, int offset) {
        CgQuestion entity = new CgQuestion(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0,
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10)
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the same columns, so a field whose column
     * is NULL becomes null rather than keeping its old value.
     */
    @Override
    public void readEntity(Cursor cursor, CgQuestion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLx(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setQid(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSid(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setScore(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        // Any non-zero value, not just 1, reads as true.
        entity.setCorrect(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setAnswerCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCorrectAnswer(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * Copies the row id that SQLite assigned into the entity and returns it as the key; without
     * this the inserted entity keeps a null id.
     */
    @Override
    protected Long updateKeyAfterInsert(CgQuestion entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(CgQuestion entity) {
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
