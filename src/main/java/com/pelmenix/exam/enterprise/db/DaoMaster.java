/*
 * Ties the whole schema together: it creates or drops all 23 tables through each DAO's static
 * methods, hands SQLiteOpenHelper the schema version, and registers every DAO class so the
 * sessions it opens get a configuration for each table. A caller opens a SQLiteDatabase through an
 * OpenHelper subclass, builds a DaoMaster on it and then asks it for DaoSession objects. The three
 * lists of DAOs below must name the same classes, or a table is missing or has no DAO in a
 * session.
 */
package com.pelmenix.exam.enterprise.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Opens the schema: creates or drops every table and registers every DAO for the sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper and AbstractDaoMaster; raising it makes the helper call onUpgrade
     * on a database stored with a lower version, which for DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates every table. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, the first table that already exists makes execSQL throw, and the
        // tables after it are not created.
        LibraryCountDao.createTable(db, ifNotExists);
        CheckPointsCountDao.createTable(db, ifNotExists);
        MockCountDao.createTable(db, ifNotExists);
        BrowseQuestionCountDao.createTable(db, ifNotExists);
        TxDao.createTable(db, ifNotExists);
        PushDao.createTable(db, ifNotExists);
        SubjectDao.createTable(db, ifNotExists);
        CourseDao.createTable(db, ifNotExists);
        MySubjectDao.createTable(db, ifNotExists);
        MySubjectParentDao.createTable(db, ifNotExists);
        ExamDao.createTable(db, ifNotExists);
        QuestionDao.createTable(db, ifNotExists);
        FavoritesDao.createTable(db, ifNotExists);
        ErrorQuestionDao.createTable(db, ifNotExists);
        CgListDao.createTable(db, ifNotExists);
        CgLevelInfoDao.createTable(db, ifNotExists);
        CgQuestionDao.createTable(db, ifNotExists);
        LocalCgLevelInfoDao.createTable(db, ifNotExists);
        LocalCgQuestionDao.createTable(db, ifNotExists);
        BookDao.createTable(db, ifNotExists);
        ServiceDao.createTable(db, ifNotExists);
        LibraryCategoryDao.createTable(db, ifNotExists);
        LibraryDao.createTable(db, ifNotExists);
    }

    /** Drops every table. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, tables that are already missing are skipped instead of raising an
        // error.
        LibraryCountDao.dropTable(db, ifExists);
        CheckPointsCountDao.dropTable(db, ifExists);
        MockCountDao.dropTable(db, ifExists);
        BrowseQuestionCountDao.dropTable(db, ifExists);
        TxDao.dropTable(db, ifExists);
        PushDao.dropTable(db, ifExists);
        SubjectDao.dropTable(db, ifExists);
        CourseDao.dropTable(db, ifExists);
        MySubjectDao.dropTable(db, ifExists);
        MySubjectParentDao.dropTable(db, ifExists);
        ExamDao.dropTable(db, ifExists);
        QuestionDao.dropTable(db, ifExists);
        FavoritesDao.dropTable(db, ifExists);
        ErrorQuestionDao.dropTable(db, ifExists);
        CgListDao.dropTable(db, ifExists);
        CgLevelInfoDao.dropTable(db, ifExists);
        CgQuestionDao.dropTable(db, ifExists);
        LocalCgLevelInfoDao.dropTable(db, ifExists);
        LocalCgQuestionDao.dropTable(db, ifExists);
        BookDao.dropTable(db, ifExists);
        ServiceDao.dropTable(db, ifExists);
        LibraryCategoryDao.dropTable(db, ifExists);
        LibraryDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because it leaves onUpgrade to subclasses; it only fixes the version and builds
     * every table when a database is first created.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // ifNotExists is false because SQLiteOpenHelper calls onCreate only for a newly
            // created database.
            createAllTables(db, false);
        }
    }

    /** On a version change it drops every table and creates them again, so all data is lost. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // ifExists is true, so a table missing from the old schema does not stop the drop.
            dropAllTables(db, true);
            // Rebuilds the tables through the same path as a fresh install.
            onCreate(db);
        }
    }

    /**
     * Each registerDaoClass adds an entry to daoConfigMap; a DAO left out here gets no entry, and
     * both newSession methods pass that map on.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(LibraryCountDao.class);
        registerDaoClass(CheckPointsCountDao.class);
        registerDaoClass(MockCountDao.class);
        registerDaoClass(BrowseQuestionCountDao.class);
        registerDaoClass(TxDao.class);
        registerDaoClass(PushDao.class);
        registerDaoClass(SubjectDao.class);
        registerDaoClass(CourseDao.class);
        registerDaoClass(MySubjectDao.class);
        registerDaoClass(MySubjectParentDao.class);
        registerDaoClass(ExamDao.class);
        registerDaoClass(QuestionDao.class);
        registerDaoClass(FavoritesDao.class);
        registerDaoClass(ErrorQuestionDao.class);
        registerDaoClass(CgListDao.class);
        registerDaoClass(CgLevelInfoDao.class);
        registerDaoClass(CgQuestionDao.class);
        registerDaoClass(LocalCgLevelInfoDao.class);
        registerDaoClass(LocalCgQuestionDao.class);
        registerDaoClass(BookDao.class);
        registerDaoClass(ServiceDao.class);
        registerDaoClass(LibraryCategoryDao.class);
        registerDaoClass(LibraryDao.class);
    }

    /** The session keeps an identity scope per DAO, which DaoSession.clear() needs. */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the identity scope, for example IdentityScopeType.None, so each load
     * builds a fresh object instead of returning a cached one.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
