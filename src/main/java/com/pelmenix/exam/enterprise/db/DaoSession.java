/*
 * Builds one greenDAO session over an SQLite database for 23 entity types. For each type, the
 * constructor copies the shared DaoConfig from the supplied map and gives the copy its own
 * identity scope of the requested type. It then builds the DAO on that copy and registers it under
 * its entity class. Registration lets the inherited AbstractDaoSession methods route an entity
 * object to its DAO, while the getters return the same DAO instances for typed access. Because
 * each config is a copy, these identity scopes belong to this session and not to other sessions
 * made from the same map, and clear() empties them together.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs in the constructor's map, one for each DAO below. Each
     * copy carries the identity scope its DAO reads and writes, and clear() reaches those caches
     * through these fields.
     */
    private final DaoConfig libraryCountDaoConfig;
    private final DaoConfig checkPointsCountDaoConfig;
    private final DaoConfig mockCountDaoConfig;
    private final DaoConfig browseQuestionCountDaoConfig;
    private final DaoConfig txDaoConfig;
    private final DaoConfig pushDaoConfig;
    private final DaoConfig subjectDaoConfig;
    private final DaoConfig courseDaoConfig;
    private final DaoConfig mySubjectDaoConfig;
    private final DaoConfig mySubjectParentDaoConfig;
    private final DaoConfig examDaoConfig;
    private final DaoConfig questionDaoConfig;
    private final DaoConfig favoritesDaoConfig;
    private final DaoConfig errorQuestionDaoConfig;
    private final DaoConfig cgListDaoConfig;
    private final DaoConfig cgLevelInfoDaoConfig;
    private final DaoConfig cgQuestionDaoConfig;
    private final DaoConfig localCgLevelInfoDaoConfig;
    private final DaoConfig localCgQuestionDaoConfig;
    private final DaoConfig bookDaoConfig;
    private final DaoConfig serviceDaoConfig;
    private final DaoConfig libraryCategoryDaoConfig;
    private final DaoConfig libraryDaoConfig;

    /**
     * One DAO per entity type, each built on the matching config above and never reassigned, so a
     * getter returns the same instance on every call.
     */
    private final LibraryCountDao libraryCountDao;
    private final CheckPointsCountDao checkPointsCountDao;
    private final MockCountDao mockCountDao;
    private final BrowseQuestionCountDao browseQuestionCountDao;
    private final TxDao txDao;
    private final PushDao pushDao;
    private final SubjectDao subjectDao;
    private final CourseDao courseDao;
    private final MySubjectDao mySubjectDao;
    private final MySubjectParentDao mySubjectParentDao;
    private final ExamDao examDao;
    private final QuestionDao questionDao;
    private final FavoritesDao favoritesDao;
    private final ErrorQuestionDao errorQuestionDao;
    private final CgListDao cgListDao;
    private final CgLevelInfoDao cgLevelInfoDao;
    private final CgQuestionDao cgQuestionDao;
    private final LocalCgLevelInfoDao localCgLevelInfoDao;
    private final LocalCgQuestionDao localCgQuestionDao;
    private final BookDao bookDao;
    private final ServiceDao serviceDao;
    private final LibraryCategoryDao libraryCategoryDao;
    private final LibraryDao libraryDao;

    /**
     * The map must hold an entry for each of the 23 DAO classes looked up below. A missing class
     * makes get return null, and the following clone() then throws NullPointerException, so no
     * session is created. The type argument is applied to every cloned config, so all DAOs of one
     * session share the same identity-scope policy.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // Hands the database to the base session, whose generic insert, load, update and delete
        // methods run against it through the DAOs registered further down.
        super(db);

        // Cloning before initIdentityScope keeps the scope private to this session. The scope is
        // set on the copy, so two sessions built from the same map do not share cached entities.
        // Every block below repeats this clone-then-init pair for one DAO.
        libraryCountDaoConfig = daoConfigMap.get(LibraryCountDao.class).clone();
        // Must run before the DAO is constructed further down, because each DAO takes its identity
        // scope from the config when it is built.
        libraryCountDaoConfig.initIdentityScope(type);

        checkPointsCountDaoConfig = daoConfigMap.get(CheckPointsCountDao.class).clone();
        checkPointsCountDaoConfig.initIdentityScope(type);

        mockCountDaoConfig = daoConfigMap.get(MockCountDao.class).clone();
        mockCountDaoConfig.initIdentityScope(type);

        browseQuestionCountDaoConfig = daoConfigMap.get(BrowseQuestionCountDao.class).clone();
        browseQuestionCountDaoConfig.initIdentityScope(type);

        txDaoConfig = daoConfigMap.get(TxDao.class).clone();
        txDaoConfig.initIdentityScope(type);

        pushDaoConfig = daoConfigMap.get(PushDao.class).clone();
        pushDaoConfig.initIdentityScope(type);

        subjectDaoConfig = daoConfigMap.get(SubjectDao.class).clone();
        subjectDaoConfig.initIdentityScope(type);

        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        mySubjectDaoConfig = daoConfigMap.get(MySubjectDao.class).clone();
        mySubjectDaoConfig.initIdentityScope(type);

        mySubjectParentDaoConfig = daoConfigMap.get(MySubjectParentDao.class).clone();
        mySubjectParentDaoConfig.initIdentityScope(type);

        examDaoConfig = daoConfigMap.get(ExamDao.class).clone();
        examDaoConfig.initIdentityScope(type);

        questionDaoConfig = daoConfigMap.get(QuestionDao.class).clone();
        questionDaoConfig.initIdentityScope(type);

        favoritesDaoConfig = daoConfigMap.get(FavoritesDao.class).clone();
        favoritesDaoConfig.initIdentityScope(type);

        errorQuestionDaoConfig = daoConfigMap.get(ErrorQuestionDao.class).clone();
        errorQuestionDaoConfig.initIdentityScope(type);

        cgListDaoConfig = daoConfigMap.get(CgListDao.class).clone();
        cgListDaoConfig.initIdentityScope(type);

        cgLevelInfoDaoConfig = daoConfigMap.get(CgLevelInfoDao.class).clone();
        cgLevelInfoDaoConfig.initIdentityScope(type);

        cgQuestionDaoConfig = daoConfigMap.get(CgQuestionDao.class).clone();
        cgQuestionDaoConfig.initIdentityScope(type);

        localCgLevelInfoDaoConfig = daoConfigMap.get(LocalCgLevelInfoDao.class).clone();
        localCgLevelInfoDaoConfig.initIdentityScope(type);

        localCgQuestionDaoConfig = daoConfigMap.get(LocalCgQuestionDao.class).clone();
        localCgQuestionDaoConfig.initIdentityScope(type);

        bookDaoConfig = daoConfigMap.get(BookDao.class).clone();
        bookDaoConfig.initIdentityScope(type);

        serviceDaoConfig = daoConfigMap.get(ServiceDao.class).clone();
        serviceDaoConfig.initIdentityScope(type);

        libraryCategoryDaoConfig = daoConfigMap.get(LibraryCategoryDao.class).clone();
        libraryCategoryDaoConfig.initIdentityScope(type);

        libraryDaoConfig = daoConfigMap.get(LibraryDao.class).clone();
        libraryDaoConfig.initIdentityScope(type);

        // Construction comes only after every config is scoped, since a DAO built earlier would
        // capture a config without its scope. Passing this gives each DAO a reference back to the
        // session that owns it.
        libraryCountDao = new LibraryCountDao(libraryCountDaoConfig, this);
        checkPointsCountDao = new CheckPointsCountDao(checkPointsCountDaoConfig, this);
        mockCountDao = new MockCountDao(mockCountDaoConfig, this);
        browseQuestionCountDao = new BrowseQuestionCountDao(browseQuestionCountDaoConfig, this);
        txDao = new TxDao(txDaoConfig, this);
        pushDao = new PushDao(pushDaoConfig, this);
        subjectDao = new SubjectDao(subjectDaoConfig, this);
        courseDao = new CourseDao(courseDaoConfig, this);
        mySubjectDao = new MySubjectDao(mySubjectDaoConfig, this);
        mySubjectParentDao = new MySubjectParentDao(mySubjectParentDaoConfig, this);
        examDao = new ExamDao(examDaoConfig, this);
        questionDao = new QuestionDao(questionDaoConfig, this);
        favoritesDao = new FavoritesDao(favoritesDaoConfig, this);
        errorQuestionDao = new ErrorQuestionDao(errorQuestionDaoConfig, this);
        cgListDao = new CgListDao(cgListDaoConfig, this);
        cgLevelInfoDao = new CgLevelInfoDao(cgLevelInfoDaoConfig, this);
        cgQuestionDao = new CgQuestionDao(cgQuestionDaoConfig, this);
        localCgLevelInfoDao = new LocalCgLevelInfoDao(localCgLevelInfoDaoConfig, this);
        localCgQuestionDao = new LocalCgQuestionDao(localCgQuestionDaoConfig, this);
        bookDao = new BookDao(bookDaoConfig, this);
        serviceDao = new ServiceDao(serviceDaoConfig, this);
        libraryCategoryDao = new LibraryCategoryDao(libraryCategoryDaoConfig, this);
        libraryDao = new LibraryDao(libraryDaoConfig, this);

        // Registration keys each DAO by its entity class, so a base-class call such as
        // insert(exam) finds ExamDao from the object's class. An entity type left out here would
        // still work through its getter, but generic session calls for that type would fail. These
        // calls must follow the constructions above, which create the instances being registered.
        registerDao(LibraryCount.class, libraryCountDao);
        registerDao(CheckPointsCount.class, checkPointsCountDao);
        registerDao(MockCount.class, mockCountDao);
        registerDao(BrowseQuestionCount.class, browseQuestionCountDao);
        registerDao(Tx.class, txDao);
        registerDao(Push.class, pushDao);
        registerDao(Subject.class, subjectDao);
        registerDao(Course.class, courseDao);
        registerDao(MySubject.class, mySubjectDao);
        registerDao(MySubjectParent.class, mySubjectParentDao);
        registerDao(Exam.class, examDao);
        registerDao(Question.class, questionDao);
        registerDao(Favorites.class, favoritesDao);
        registerDao(ErrorQuestion.class, errorQuestionDao);
        registerDao(CgList.class, cgListDao);
        registerDao(CgLevelInfo.class, cgLevelInfoDao);
        registerDao(CgQuestion.class, cgQuestionDao);
        registerDao(LocalCgLevelInfo.class, localCgLevelInfoDao);
        registerDao(LocalCgQuestion.class, localCgQuestionDao);
        registerDao(Book.class, bookDao);
        registerDao(Service.class, serviceDao);
        registerDao(LibraryCategory.class, libraryCategoryDao);
        registerDao(Library.class, libraryDao);
    }
    
    /**
     * Empties the identity scope of every DAO, dropping cached entity instances so the next load
     * reads the row from the database and builds a new object. Database rows are not touched. This
     * is useful after data was changed outside these DAOs, for example by raw SQL, so stale cached
     * objects are not returned.
     */
    public void clear() {
        libraryCountDaoConfig.getIdentityScope().clear();
        checkPointsCountDaoConfig.getIdentityScope().clear();
        mockCountDaoConfig.getIdentityScope().clear();
        browseQuestionCountDaoConfig.getIdentityScope().clear();
        txDaoConfig.getIdentityScope().clear();
        pushDaoConfig.getIdentityScope().clear();
        subjectDaoConfig.getIdentityScope().clear();
        courseDaoConfig.getIdentityScope().clear();
        mySubjectDaoConfig.getIdentityScope().clear();
        mySubjectParentDaoConfig.getIdentityScope().clear();
        examDaoConfig.getIdentityScope().clear();
        questionDaoConfig.getIdentityScope().clear();
        favoritesDaoConfig.getIdentityScope().clear();
        errorQuestionDaoConfig.getIdentityScope().clear();
        cgListDaoConfig.getIdentityScope().clear();
        cgLevelInfoDaoConfig.getIdentityScope().clear();
        cgQuestionDaoConfig.getIdentityScope().clear();
        localCgLevelInfoDaoConfig.getIdentityScope().clear();
        localCgQuestionDaoConfig.getIdentityScope().clear();
        bookDaoConfig.getIdentityScope().clear();
        serviceDaoConfig.getIdentityScope().clear();
        libraryCategoryDaoConfig.getIdentityScope().clear();
        libraryDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the field fixed in the constructor, so callers share one DAO and one
     * identity scope per entity type within this session.
     */
    public LibraryCountDao getLibraryCountDao() {
        return libraryCountDao;
    }

    public CheckPointsCountDao getCheckPointsCountDao() {
        return checkPointsCountDao;
    }

    public MockCountDao getMockCountDao() {
        return mockCountDao;
    }

    public BrowseQuestionCountDao getBrowseQuestionCountDao() {
        return browseQuestionCountDao;
    }

    public TxDao getTxDao() {
        return txDao;
    }

    public PushDao getPushDao() {
        return pushDao;
    }

    public SubjectDao getSubjectDao() {
        return subjectDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

    public MySubjectDao getMySubjectDao() {
        return mySubjectDao;
    }

    public MySubjectParentDao getMySubjectParentDao() {
        return mySubjectParentDao;
    }

    public ExamDao getExamDao() {
        return examDao;
    }

    public QuestionDao getQuestionDao() {
        return questionDao;
    }

    public FavoritesDao getFavoritesDao() {
        return favoritesDao;
    }

    public ErrorQuestionDao getErrorQuestionDao() {
        return errorQuestionDao;
    }

    public CgListDao getCgListDao() {
        return cgListDao;
    }

    public CgLevelInfoDao getCgLevelInfoDao() {
        return cgLevelInfoDao;
    }

    public CgQuestionDao getCgQuestionDao() {
        return cgQuestionDao;
    }

    public LocalCgLevelInfoDao getLocalCgLevelInfoDao() {
        return localCgLevelInfoDao;
    }

    public LocalCgQuestionDao getLocalCgQuestionDao() {
        return localCgQuestionDao;
    }

    public BookDao getBookDao() {
        return bookDao;
    }

    public ServiceDao getServiceDao() {
        return serviceDao;
    }

    public LibraryCategoryDao getLibraryCategoryDao() {
        return libraryCategoryDao;
    }

    /**
     * Last getter. Adding an entity type means adding a config field, a clone-and-init block, a
     * construction line, a registerDao call, a clear() line and a getter like this one, all kept
     * in step.
     */
    public LibraryDao getLibraryDao() {
        return libraryDao;
    }

}
