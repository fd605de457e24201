/*
 * Opens one writable SQLite database through generated DAO classes and gives typed read, write and
 * delete helpers for courses, subjects, questions, favorites, wrong answers, challenge levels,
 * push messages, books, library entries and usage counters. init() builds the open helper,
 * DaoMaster and DaoSession, and every other method reaches its table through that session, so
 * init() must run before any other call. Most lookups filter on a course id (cid) plus a subject,
 * question, level or parent id and take the first row when one record is wanted. Empty and failing
 * results are reported differently per method (null, an empty list, false or a swallowed
 * exception), so callers must check each method's contract.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.sqlite.SQLiteDatabase;

import com.pelmenix.exam.enterprise.app.App;
import com.pelmenix.exam.enterprise.httpservice.HttpServiceAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no data of its own beyond the open database and its session; all state lives in the
 * tables, so several instances initialised against the same name share the same rows.
 */
public class DBUtil {
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    /**
     * Source of every DAO returned below; stays null until init() runs, so any DAO access before
     * then throws NullPointerException.
     */
    private DaoSession daoSession;

    /**
     * Must be called once before any other method; calling it again opens a new helper and
     * replaces db, daoMaster and daoSession, so DAOs fetched from the old session keep pointing at
     * the old objects.
     */
    public void init() {
        // The database file name comes from HttpServiceAPI.getCacheName(), so whatever that
        // returns decides which file every method reads and writes.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App
                .getContext(), HttpServiceAPI.getCacheName(), null);
        // A writable handle is required because most helpers below insert, replace or delete rows.
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        // One session is created here and reused for the life of this object, so every getter
        // returns DAOs from the same session.
        daoSession = daoMaster.newSession();
    }

    /**
     * Like every DAO getter below, this forwards straight to the session with no null check or
     * caching of its own.
     */
    public TxDao getTxDao() {
        return daoSession.getTxDao();
    }

    public CourseDao getCourseDao() {
        return daoSession.getCourseDao();
    }

    public SubjectDao getSubjectDao() {
        return daoSession.getSubjectDao();
    }

    public MySubjectDao getMySubjectDao() {
        return daoSession.getMySubjectDao();
    }

    public MySubjectParentDao getMySubjectParentDao() {
        return daoSession.getMySubjectParentDao();
    }

    public PushDao getPushDao() {
        return daoSession.getPushDao();
    }

    public ExamDao getExamDao() {
        return daoSession.getExamDao();
    }

    public FavoritesDao getFavoritesDao() {
        return daoSession.getFavoritesDao();
    }

    public ErrorQuestionDao getErrorQuestionDao() {
        return daoSession.getErrorQuestionDao();
    }

    public QuestionDao getQuestionDao() {
        return daoSession.getQuestionDao();
    }

    public CgQuestionDao getCgQuestionDao() {
        return daoSession.getCgQuestionDao();
    }

    public BookDao getBookDao() {
        return daoSession.getBookDao();
    }

    public CgListDao getCgListDao() {
        return daoSession.getCgListDao();
    }

    public CgLevelInfoDao getCgLevelInfoDao() {
        return daoSession.getCgLevelInfoDao();
    }

    public LocalCgLevelInfoDao getLocalCgLevelInfoDao() {
        return daoSession.getLocalCgLevelInfoDao();
    }

    public LocalCgQuestionDao getLocalCgQuestionDao() {
        return daoSession.getLocalCgQuestionDao();
    }

    public BrowseQuestionCountDao getBrowseQuestionCountDao() {
        return daoSession.getBrowseQuestionCountDao();
    }

    public MockCountDao getMockCountDao() {
        return daoSession.getMockCountDao();
    }

    public LibraryCategoryDao getLibraryCategoryDao() {
        return daoSession.getLibraryCategoryDao();
    }

    public LibraryDao getLibraryDao() {
        return daoSession.getLibraryDao();
    }

    public CheckPointsCountDao getCheckPointsCountDao() {
        return daoSession.getCheckPointsCountDao();
    }

    public LibraryCountDao getLibraryCountDao() {
        return daoSession.getLibraryCountDao();
    }

    /**
     * Removes every Tx row regardless of course, not just those of one cid.
     */
    public void clearTxInfo() {
        getTxDao().deleteAll();
    }

    /*
     * 添加Tx到数据库
     */
    public void addTx(Tx tx) {
        // Null input is ignored silently, so a caller cannot tell a skipped write from a stored
        // one.
        if (null != tx) {
            getTxDao().insertOrReplace(tx);
        }
    }

    /*
     * 根据课程id和Tx id获得名称
     */
    public String getTxName(int courseId, int txId) {
        // Both cid and tid must match; if several rows match, only the first one returned by the
        // query is used.
        List<Tx> txList = getTxDao().queryBuilder().where(TxDao.Properties.Cid.eq(courseId), TxDao.Properties.Tid.eq(txId)).build().list();
        if (null != txList && txList.size() > 0) {
            return txList.get(0).getName();
        }
        // An empty string, not null, signals no match, so callers can display the result directly
        // but cannot tell a missing row from a stored empty name.
        return "";
    }

    public List<Tx> getAllTx() {
        // An empty table yields null rather than an empty list, so callers must null-check before
        // iterating.
        List<Tx> txList = getTxDao().queryBuilder().build().list();
        if (null != txList && txList.size() > 0) {
            return txList;
        }
        return null;
    }

    public void clearCourseInfo() {
        // Removes all courses in one call; related subjects, questions and counters in other
        // tables are left untouched.
        getCourseDao().deleteAll();
    }

    /*
     * 添加课程到数据库
     */
    public void addCourse(Course course) {
        // Null input is skipped; otherwise the row is written with insertOrReplace, so a row with
        // the same key is overwritten.
        if (null != course) {
            getCourseDao().insertOrReplace(course);
        }
    }

    public List<Course> getAllCourse() {
        // Returns null for an empty table, matching getAllTx rather than the empty-list getters
        // further down.
        List<Course> courseList = getCourseDao().queryBuilder().build().list();
        if (null != courseList && courseList.size() > 0) {
            return courseList;
        }
        return null;
    }


    /*
     * 根据课程id和科目id获得科目
     */
    public Subject getSubject(int courseId, int subjectId) {
        // Looks up by course and subject id together and returns only the first match, or null
        // when there is none.
        List<Subject> subjectList = getSubjectDao().queryBuilder().where(SubjectDao.Properties.Cid.eq(courseId), SubjectDao.Properties.Sid.eq(subjectId)).build().list();
        if (null != subjectList && subjectList.size() > 0) {
            return subjectList.get(0);
        }
        return null;
    }

    /*
     * 根据课程id和父id获得科目
     */
    public List<Subject> getSubjects(int courseId, int parentId) {
        // Returns the children of one parent subject within a course; no children yields null, not
        // an empty list.
        List<Subject> subjectList = getSubjectDao().queryBuilder().where(SubjectDao.Properties.Cid.eq(courseId), SubjectDao.Properties.Pid.eq(parentId)).build().list();
        if (null != subjectList && subjectList.size() > 0) {
            return subjectList;
        }
        return null;
    }

    /*
     * 获取所有科目
     */
    public List<Subject> getAllSubject() {
        // Null, not an empty list, when the table has no rows.
        List<Subject> subjectList = getSubjectDao().queryBuilder().build().list();
        if (null != subjectList && subjectList.size() > 0) {
            return subjectList;
        }
        return null;
    }

    /*
     * 判断科目是否为空
     */
    public boolean subjectIsEmpty() {
        // limit(1) fetches at most one row, so the check costs the same however many subjects are
        // stored.
        List<Subject> subjectList = getSubjectDao().queryBuilder().limit(1).build().list();
        if (null == subjectList || subjectList.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * 清空科目
     */
    public void clearSubject() {
        // Deletes every subject row for every course.
        getSubjectDao().deleteAll();
    }

    /*
     * 添加科目到数据库
     */
    public void addSubject(Subject subject) {
        // Unlike addTx and addCourse there is no null guard here, so a null subject is passed
        // straight to the DAO.
        getSubjectDao().insertOrReplace(subject);
    }

    /*
     * 添加我的科目到数据库
     */
    public void addMySubject(MySubject subject) {
        // All saved subjects are loaded to find an existing entry for the same course and subject;
        // the descending AddTime order only decides which duplicate is met first.
        List<MySubject> mySubjectList = getMySubjectDao().queryBuilder().orderDesc(MySubjectDao.Properties.AddTime).build().list();
        if (null != mySubjectList && mySubjectList.size() > 0) {
            for (int i = 0, size = mySubjectList.size(); i < size; i++) {
                MySubject mySubject = mySubjectList.get(i);
                // The comparison calls equals on the stored row's ids, so a stored row with a null
                // cid or sid throws here; the new subject must be non-null as well.
                if (mySubject.getCid().equals(subject.getCid()) && mySubject.getSid().equals(subject.getSid())) {
                    getMySubjectDao().delete(mySubject);
                    // Only the first matching row is deleted before the break, so if duplicates
                    // already exist, the rest stay in the table.
                    break;
                }
            }

        }
        // The new entry is inserted after the old match is removed, so re-adding a subject leaves
        // one row carrying the caller's new values, including its AddTime.
        getMySubjectDao().insertOrReplace(subject);
    }

    /*
     * 获得所有我的科目
     */
    public List<MySubject> getAllMySubject() {
        // Newest first by AddTime; null when nothing is saved.
        List<MySubject> mySubjectList = getMySubjectDao().queryBuilder().orderDesc(MySubjectDao.Properties.AddTime).build().list();
        if (null != mySubjectList && mySubjectList.size() > 0) {
            return mySubjectList;
        }
        return null;
    }

    /*
     * 获得所有我的父科目
     */
    public List<MySubjectParent> getAllMySubjectParent() {
        // Ordered newest first by AddTime, the same way as getAllMySubject; null when empty.
        List<MySubjectParent> mySubjectParentList = getMySubjectParentDao().queryBuilder().orderDesc(MySubjectParentDao.Properties.AddTime).build().list();
        if (null != mySubjectParentList && mySubjectParentList.size() > 0) {
            return mySubjectParentList;
        }
        return null;
    }

    /*
     * 添加我的父科目到数据库
     */
    public void addMySubjectParent(MySubjectParent subject) {

        // Same remove-then-insert pattern as addMySubject: the first stored parent with the same
        // cid and sid is deleted, then the new one is written.
        List<MySubjectParent> mySubjectParentList = getMySubjectParentDao().queryBuilder().orderDesc(MySubjectParentDao.Properties.AddTime).build().list();
        if (null != mySubjectParentList && mySubjectParentList.size() > 0) {
            for (int i = 0, size = mySubjectParentList.size(); i < size; i++) {
                MySubjectParent mySubjectParent = mySubjectParentList.get(i);
                if (mySubjectParent.getCid().equals(subject.getCid()) && mySubjectParent.getSid().equals(subject.getSid())) {
                    getMySubjectParentDao().delete(mySubjectParent);
                    // Only one match is removed; any further duplicates with the same ids remain.
                    break;
                }
            }

        }
        getMySubjectParentDao().insertOrReplace(subject);
    }

    /*
     * 获得我的科目
     */
    public MySubject getMySubject(int cid, int sid) {
        // Only the first row matching both ids is returned, or null when none match.
        List<MySubject> mySubjectList = getMySubjectDao().queryBuilder().where(MySubjectDao.Properties.Cid.eq(cid), MySubjectDao.Properties.Sid.eq(sid)).build().list();
        if (null != mySubjectList && mySubjectList.size() > 0) {
            return mySubjectList.get(0);
        }
        return null;
    }

    /*
     * 根据课程ID和科目ID获得我的科目
     */
    public List<MySubject> getMySubjects(int cid, int sid) {
        // Same filter as getMySubject, but returns every match and an empty list, not null, when
        // there are none.
        List<MySubject> mySubjectList = getMySubjectDao().queryBuilder().where(MySubjectDao.Properties.Cid.eq(cid), MySubjectDao.Properties.Sid.eq(sid)).build().list();
        if (null != mySubjectList && mySubjectList.size() > 0) {
            return mySubjectList;
        }
        return new ArrayList<>();
    }

    /*
     * 根据课程ID和父科目ID获取该科目下的所有科目
     */
    public List<MySubject> getMySubjectsWithParentId(int cid, int pid) {
        // Filters on the parent id (Pid), not the subject id, so it returns the children saved
        // under one parent; empty list when none.
        List<MySubject> mySubjectList = getMySubjectDao().queryBuilder().where(MySubjectDao.Properties.Cid.eq(cid), MySubjectDao.Properties.Pid.eq(pid)).build().list();
        if (null != mySubjectList && mySubjectList.size() > 0) {
            return mySubjectList;
        }
        return new ArrayList<>();
    }

    /*
     * 获得所有消息
     */
    public List<Push> getAllPush() {
        // Sorted by PushTimestamp descending, so the largest timestamp comes first; null when
        // there are no messages.
        List<Push> pushList = getPushDao().queryBuilder().orderDesc(PushDao.Properties.PushTimestamp).build().list();
        if (null != pushList && pushList.size() > 0) {
            return pushList;
        }
        return null;
    }

    /*
     * 添加消息到数据库
     */
    public void addPush(Push push) {
        // A failed write is only printed; the message is dropped and the caller gets no signal.
        try {
            getPushDao().insertOrReplace(push);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * 清空消息
     */
    public void clearPush() {
        // Deletes every stored push message.
        getPushDao().deleteAll();
    }

    /*
     * 删除我的科目
     */
    public void deleteMySubject(MySubject subject) {
        // Deletes exactly the entity passed in; nothing is looked up by id first.
        getMySubjectDao().delete(subject);
    }

    /*
     * 删除我的父科目
     */
    public void deleteMySubjectParent(int cid, int sid) {
        try {
            // Each match is deleted one call at a time, not in a single transaction, so an
            // exception partway leaves earlier deletions applied, and it is swallowed by the catch
            // below.
            List<MySubjectParent> list = getMySubjectParentDao().queryBuilder().where(MySubjectParentDao.Properties.Cid.eq(cid), MySubjectParentDao.Properties.Sid.eq(sid)).build().list();
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    getMySubjectParentDao().delete(list.get(i));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /*
     * 获得所有考试类别
     */
    public List<Exam> getAllExam() {
        try {
            // The list from loadAll is returned unchanged, so an empty table is not turned into
            // null; null only comes back when an exception is caught.
            return getExamDao().loadAll();
        } catch (Exception ex) {
            return null;
        }
    }

    /*
     * 获得考试类别
     */
    public List<Exam> getExam(int cid, int sid) {
        try {
            // As in getAllExam, null means an exception occurred, not that no rows matched.
            return getExamDao().queryBuilder().where(ExamDao.Properties.Cid.eq(cid), ExamDao.Properties.Sid.eq(sid)).build().list();
        } catch (Exception ex) {
            return null;
        }
    }

    /*
     * 添加考试类别
     */
    public void addExam(Exam exam) {
        try {
            // Failures are printed and ignored, so the caller cannot tell whether the exam was
            // stored.
            getExamDao().insertOrReplace(exam);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * 删除考试类别
     */
    public void deleteExam(int cid, int sid) {
        try {
            // Deletes every exam with this course and subject id one by one; any exception stops
            // the loop and is only printed.
            List<Exam> list = getExamDao().queryBuilder().where(ExamDao.Properties.Cid.eq(cid), ExamDao.Properties.Sid.eq(sid)).build().list();
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    getExamDao().delete(list.get(i));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * 添加收藏
     */
    public void addFavorite(int cid, int sid, int qid) {
        // No existing row is looked up first; a new entity built from the three ids goes to
        // insertOrReplace, so whether a repeat call adds a second row depends on the entity's key.
        Favorites favorites = new Favorites();
        favorites.setCid(cid);
        favorites.setSid(sid);
        favorites.setQid(qid);
        getFavoritesDao().insertOrReplace(favorites);
    }

    /*
     * 删除收藏
     */
    public void delFavorite(int cid, int qid) {
        // Matches on course and question id only, so the favorite is removed whatever subject it
        // was saved under; each match is deleted in its own call.
        List<Favorites> favorites = getFavoritesDao().queryBuilder().where(FavoritesDao.Properties.Cid.eq(cid), FavoritesDao.Properties.Qid.eq(qid)).build().list();
        if (null != favorites && favorites.size() > 0) {
            for (int i = 0, size = favorites.size(); i < size; i++) {
                Favorites fav = favorites.get(i);
                getFavoritesDao().delete(fav);
            }
        }
    }

    /*
     * 根据科目id删除收藏
     */
    public void delFavoriteBySubject(int cid, int sid) {
        // Removes every favorite of one subject within a course, one delete per row.
        List<Favorites> favorites = getFavoritesDao().queryBuilder().where(FavoritesDao.Properties.Cid.eq(cid), FavoritesDao.Properties.Sid.eq(sid)).build().list();
        if (null != favorites && favorites.size() > 0) {
            for (int i = 0, size = favorites.size(); i < size; i++) {
                Favorites fav = favorites.get(i);
                getFavoritesDao().delete(fav);
            }
        }
    }

    /*
     * 清空收藏
     */
    public void clearFavorite() {
        // Deletes all favorites for every course.
        getFavoritesDao().deleteAll();
    }

    /*
     * 是否收藏
     */
    public boolean isFavorite(int cid, int qid) {
        try {
            // Loads the whole table and scans it in memory instead of querying with a filter, so
            // the cost grows with the number of favorites.
            List<Favorites> list = getFavoritesDao().loadAll();
            if (null != list && list.size() > 0) {
                for (int i = 0, size = list.size(); i < size; i++) {
                    Favorites fav = list.get(i);
                    // Both ids must match; the first hit returns true immediately.
                    if (fav.getCid().equals(cid) && fav.getQid().equals(qid)) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {

        }
        return false;
    }

    /*
     * 获得所有收藏
     */
    public List<Favorites> getAllFavorite() {
        try {
            // Returns the loadAll list as is; null only when an exception was caught.
            return getFavoritesDao().loadAll();
        } catch (Exception ex) {

        }
        return null;
    }

    /*
     * 根据科目id获得所有收藏
     */
    public List<Favorites> getFavoriteWithSubjectId(int cid, int sid) {
        // All favorites of one subject in a course, or null when there are none.
        List<Favorites> favorites = getFavoritesDao().queryBuilder().where(FavoritesDao.Properties.Cid.eq(cid), FavoritesDao.Properties.Sid.eq(sid)).build().list();
        if (null != favorites && favorites.size() > 0) {
            return favorites;
        }
        return null;
    }

    /*
     * 添加错题
     */
    public void addErrorQuestion(int cid, int sid, int qid) {
        // Built and written the same way as addFavorite, with no prior lookup for an existing
        // wrong-answer record.
        ErrorQuestion eq = new ErrorQuestion();
        eq.setCid(cid);
        eq.setSid(sid);
        eq.setQid(qid);
        getErrorQuestionDao().insertOrReplace(eq);
    }

    /*
     * 删除错题
     */
    public void delErrorQuestion(int cid, int qid) {
        // Matches course and question id only, removing the record from every subject it was saved
        // under.
        List<ErrorQuestion> errorQuestions = getErrorQuestionDao().queryBuilder().where(ErrorQuestionDao.Properties.Cid.eq(cid), ErrorQuestionDao.Properties.Qid.eq(qid)).build().list();
        if (null != errorQuestions && errorQuestions.size() > 0) {
            for (int i = 0, size = errorQuestions.size(); i < size; i++) {
                ErrorQuestion eq = errorQuestions.get(i);
                getErrorQuestionDao().delete(eq);
            }
        }
    }

    /*
     * 根据科目删除错题
     */
    public void delErrorQuestionBySubject(int cid, int sid) {
        // Removes all wrong answers of one subject in a course, one delete per row.
        List<ErrorQuestion> errorQuestions = getErrorQuestionDao().queryBuilder().where(ErrorQuestionDao.Properties.Cid.eq(cid), ErrorQuestionDao.Properties.Sid.eq(sid)).build().list();
        if (null != errorQuestions && errorQuestions.size() > 0) {
            for (int i = 0, size = errorQuestions.size(); i < size; i++) {
                ErrorQuestion eq = errorQuestions.get(i);
                getErrorQuestionDao().delete(eq);
            }
        }
    }

    /*
     * 清空错题
     */
    public void clearErrorQuestion() {
        // Deletes all wrong-answer records for every course.
        getErrorQuestionDao().deleteAll();
    }

    /*
     * 是否是错题
     */
    public boolean isErrorQuestion(int cid, int qid) {
        try {
            // Like isFavorite, the whole table is loaded and scanned in memory, and any exception
            // makes the method return false.
            List<ErrorQuestion> list = getErrorQuestionDao().loadAll();
            if (null != list && list.size() > 0) {
                for (int i = 0, size = list.size(); i < size; i++) {
                    ErrorQuestion eq = list.get(i);
                    if (eq.getCid().equals(cid) && eq.getQid().equals(qid)) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {

        }
        return false;
    }

    /*
     * 获得所有错题
     */
    public List<ErrorQuestion> getAllErrorQuestion() {
        try {
            // Null only on an exception; otherwise the loadAll list is returned unchanged.
            return getErrorQuestionDao().loadAll();
        } catch (Exception ex) {

        }
        return null;
    }

    /*
     * 根据科目id获得错题
     */
    public List<ErrorQuestion> getErrorQuestionWithSubjectId(int cid, int sid) {
        // Null, not an empty list, when the subject has no wrong answers.
        List<ErrorQuestion> errorQuestions = getErrorQuestionDao().queryBuilder().where(ErrorQuestionDao.Properties.Cid.eq(cid), ErrorQuestionDao.Properties.Sid.eq(sid)).build().list();
        if (null != errorQuestions && errorQuestions.size() > 0) {
            return errorQuestions;
        }
        return null;
    }

    /*
     * 根据课程id和科目删除该科目下的题目
     */
    public void deleteQuestionWithSubjectId(int cid, int sId) {

        // deleteInTx removes all matches in one transaction, unlike the one-by-one deletes used
        // for favorites and exams.
        List<Question> list = getQuestionDao().queryBuilder().where(QuestionDao.Properties.Cid.eq(cid), QuestionDao.Properties.Sid.eq(sId)).build().list();
        if (null != list && list.size() > 0) {
            getQuestionDao().deleteInTx(list);
        }
    }

    /*
     * 删除所有题目
     */
    public void clearQuestion() {
        // Deletes every question row for every course and subject.
        getQuestionDao().deleteAll();
    }


    /*
     * 根据课程id和题目id获得题目
     */
    public Question getQuestion(int cid, int qid) {
        // The first question matching course and question id, or null when none does.
        List<Question> list = getQuestionDao().queryBuilder().where(QuestionDao.Properties.Cid.eq(cid), QuestionDao.Properties.Qid.eq(qid)).build().list();
        if (null != list && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /*
     * 根据科目ID获取所有题目包括所有的类型
     */
    public List<Question> getQuestionBySubjectID(int cid, int sid) {
        // Every question of the subject whatever its type; an empty list, never null, when there
        // are none.
        List<Question> list = getQuestionDao().queryBuilder().where(QuestionDao.Properties.Cid.eq(cid), QuestionDao.Properties.Sid.eq(sid)).build().list();
        if (null != list && list.size() > 0) {
            return list;
        }
        return new ArrayList<>();
    }

    /*
     * 根据科目ID获取类型在1到3之间的题目
     */
    public List<Question> getQuestionBySubjectWithOutType(int cid, int sid) {
        // SQL BETWEEN is inclusive, so this keeps types 1, 2 and 3 and drops every other type
        // value.
        List<Question> list = getQuestionDao().queryBuilder().where(QuestionDao.Properties.Cid.eq(cid), QuestionDao.Properties.Sid.eq(sid),
                QuestionDao.Properties.Type.between(1, 3)).build().list();
        if (null != list && list.size() > 0) {
            return list;
        }
        return new ArrayList<>();
    }

    /*
     * 根据科目ID获取类型在0到4之间的题目
     */
    public List<Question> getQuestionBySubjectWithOutType4(int cid, int sid) {
        // Inclusive range: types 0, 1, 2, 3 and 4 are kept, anything outside is left out.
        List<Question> list = getQuestionDao().queryBuilder().where(QuestionDao.Properties.Cid.eq(cid), QuestionDao.Properties.Sid.eq(sid),
                QuestionDao.Properties.Type.between(0, 4)).build().list();
        if (null != list && list.size() > 0) {
            return list;
        }
        return new ArrayList<>();
    }

    /*
     * 根据题型获得题目
     */
    public List<Question> getQuestionBySubject(int cid, int sid, int qType) {
        // Exact match on one type value; an empty list when the subject has no question of that
        // type.
        List<Question> list = getQuestionDao().queryBuilder().where(QuestionDao.Properties.Cid.eq(cid), QuestionDao.Properties.Sid.eq(sid), QuestionDao.Properties.Type.eq(qType)).build().list();
        if (null != list && list.size() > 0) {
            return list;
        }
        return new ArrayList<>();
    }

    /*
     * 添加闯关列表
     */
    public void addCgList(CgList cgList) {
        // Written with insertOrReplace, so a row with the same key is overwritten.
        getCgListDao().insertOrReplace(cgList);
    }

    /*
     * 获得所有闯关列表
     */
    public List<CgList> getAllCgList() {
        try {
            // Returns the loadAll list as is; null only after a swallowed exception.
            return getCgListDao().loadAll();
        } catch (Exception ex) {

        }
        return null;
    }

    /*
     * 获得指定闯关列表
     */
    public CgList getCgList(int cid) {
        try {
            // Only the first list for this course is returned; a query failure is swallowed and
            // yields null like a missing row.
            List<CgList> list = getCgListDao().queryBuilder().where(CgListDao.Properties.Cid.eq(cid)).build().list();
            if (null != list && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception ex) {

        }

        return null;
    }

    /*
     * 添加关卡信息
     */
    public void addCgLevelInfo(CgLevelInfo cgLevelInfo) {
        // Overwrites any stored level info with the same key.
        getCgLevelInfoDao().insertOrReplace(cgLevelInfo);
    }

    /*
     * 获取关卡信息列表
     */
    public List<CgLevelInfo> getCgLevelInfo(int cid) {
        // All level infos of a course, or null when there are none.
        List<CgLevelInfo> list = getCgLevelInfoDao().queryBuilder().where(CgLevelInfoDao.Properties.Cid.eq(cid)).build().list();
        if (null != list && list.size() > 0) {
            return list;
        }
        return null;
    }

    /*
     * 根据课程ID和关卡获取关卡信息
     */
    public CgLevelInfo getCgLevelInfo(int cid, int level) {
        // Looks up by course and level number; the first match or null.
        List<CgLevelInfo> list = getCgLevelInfoDao().queryBuilder().where(CgLevelInfoDao.Properties.Cid.eq(cid), CgLevelInfoDao.Properties.Level.eq(level)).build().list();
        if (null != list && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /*
     * 根据课程ID和lid获取
     */
    public CgLevelInfo getCgLevelInfoById(int cid, int lid) {
        // Same as the level-number lookup above, but keyed on Lid; callers must pick the overload
        // that matches the id they hold.
        List<CgLevelInfo> list = getCgLevelInfoDao().queryBuilder().where(CgLevelInfoDao.Properties.Cid.eq(cid), CgLevelInfoDao.Properties.Lid.eq(lid)).build().list();
        if (null != list && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


    /*
     * 获取闯关题目
     */
    public CgQuestion getCgQuestion(int qid) {
        // Filters on the question id alone, so if the same qid is stored under several courses,
        // only the first one found is returned.
        List<CgQuestion> list = getCgQuestionDao().queryBuilder().where(CgQuestionDao.Properties.Qid.eq(qid)).build().list();
        if (null != list && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /*
     * 获取闯关题目
     */
    public List<CgQuestion> getCgQuestion(int cid, int lid) {
        // Overload keyed on course and level id; returns the whole list, or null when empty.
        List<CgQuestion> list = getCgQuestionDao().queryBuilder().where(CgQuestionDao.Properties.Cid.eq(cid), CgQuestionDao.Properties.Lid.eq(lid)).build().list();
        if (null != list && list.size() > 0) {
            return list;
        }
        return null;
    }

    /*
     * 根据课程id和关卡id删除闯关题目
     */
    public void deleteCgQuestion(int cid, int lid) {
        // Removes all questions of one level in a single transaction.
        List<CgQuestion> list = getCgQuestionDao().queryBuilder().where(CgQuestionDao.Properties.Cid.eq(cid), CgQuestionDao.Properties.Lid.eq(lid)).build().list();
        if (null != list && list.size() > 0) {
            getCgQuestionDao().deleteInTx(list);
        }
    }

    /*
     * 获取本地闯关关卡数量
     */
    public int getLocalCgLevelCount(int cid, int sid) {
        // The count is the number of matching rows; the query still loads every matching row to
        // get its size, and none yields 0.
        List<LocalCgLevelInfo> localCgLevelInfo = getLocalCgLevelInfoDao().queryBuilder().where(LocalCgLevelInfoDao.Properties.Cid.eq(cid), LocalCgLevelInfoDao.Properties.Sid.eq(sid)).build().list();
        if (null != localCgLevelInfo && localCgLevelInfo.size() > 0) {
            return localCgLevelInfo.size();
        }
        return 0;
    }

    /*
     * 获取本地闯关题目
     */
    public List<LocalCgQuestion> getLocalCgQuestion(int cid, int sid, int level) {
        // All local questions for one course, subject and level, or null when there are none.
        List<LocalCgQuestion> list = getLocalCgQuestionDao().queryBuilder().where(LocalCgQuestionDao.Properties.Cid.eq(cid), LocalCgQuestionDao.Properties.Sid.eq(sid), LocalCgQuestionDao.Properties.Level.eq(level)).build().list();
        if (null != list && list.size() > 0) {
            return list;
        }
        return null;
    }

    /*
     * 清空本地闯关题目
     */
    public void deleteLocalCgQuestion(int cid, int sid) {
        // Removes the local questions of every level of the subject in one transaction.
        List<LocalCgQuestion> list = getLocalCgQuestionDao().queryBuilder().where(LocalCgQuestionDao.Properties.Cid.eq(cid), LocalCgQuestionDao.Properties.Sid.eq(sid)).build().list();
        if (null != list && list.size() > 0) {
            getLocalCgQuestionDao().deleteInTx(list);
        }
    }

    /*
     * 清空本地课程闯关关卡信息
     */
    public void deleteLocalCgLevelInfo(int cid, int sid) {
        // Removes every local level row of the subject; the count from getLocalCgLevelCount drops
        // to 0 afterwards.
        List<LocalCgLevelInfo> list = getLocalCgLevelInfoDao().queryBuilder().where(LocalCgLevelInfoDao.Properties.Cid.eq(cid), LocalCgLevelInfoDao.Properties.Sid.eq(sid)).build().list();
        if (null != list && list.size() > 0) {
            getLocalCgLevelInfoDao().deleteInTx(list);
        }
    }

    /*
     * 获取本地关卡信息
     */
    public LocalCgLevelInfo getLocalCgLevelInfo(int cid, int sid, int level) {
        // All three keys must match; returns the first row or null.
        List<LocalCgLevelInfo> list = getLocalCgLevelInfoDao().queryBuilder().where(LocalCgLevelInfoDao.Properties.Cid.eq(cid),
                LocalCgLevelInfoDao.Properties.Sid.eq(sid), LocalCgLevelInfoDao.Properties.Level.eq(level)).build().list();
        if (null != list && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


    /*
     * 清空书架
     */
    public void clearBook() {
        // Deletes every stored book.
        getBookDao().deleteAll();
    }

    /*
     * 获得所有书架
     */
    public List<Book> getAllBook() {
        // Newest first by Add_time; an empty list, never null, when the shelf is empty.
        List<Book> list = getBookDao().queryBuilder().orderDesc(BookDao.Properties.Add_time).build().list();
        if (null != list && list.size() > 0) {
            return list;
        }
        return new ArrayList<>();
    }

    /*
     * 题目浏览记录
     */
    public void addBrowseQuestionCount(int cid, int sid) {
        // Increments the counter for one course and subject: an existing row with count 5 becomes
        // 6, and with no row a new one starts at 1.
        List<BrowseQuestionCount> quests = getBrowseQuestionCountDao().queryBuilder().where(BrowseQuestionCountDao.Properties.Cid.eq(cid), BrowseQuestionCountDao.Properties.Sid.eq(sid)).build().list();
        BrowseQuestionCount bq = null;
        if (null != quests && quests.size() > 0) {
            bq = quests.get(0);
            bq.setCount(bq.getCount() + 1);
        } else {
            bq = new BrowseQuestionCount();
            bq.setCid(cid);
            bq.setSid(sid);
            bq.setCount(1);
        }
        // Saves the updated or new row; if duplicates already exist, only the first one read is
        // updated.
        getBrowseQuestionCountDao().insertOrReplace(bq);
    }

    /*
     * 获得题目浏览记录
     */
    public List<BrowseQuestionCount> getBrowseQuestionCount() {
        try {
            // Returns null only when loading fails; the error is printed, not rethrown.
            return getBrowseQuestionCountDao().loadAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /*
     * 清空题目浏览记录
     */
    public void clearBrowseQuestionsCount() {
        // Deletes every browse counter for every course.
        getBrowseQuestionCountDao().deleteAll();
    }

    /*
     * 设置题目浏览记录
     */
    public void setBrowseQuestionCount(List<BrowseQuestionCount> list) {
        try {
            // Writes the whole list in one transaction; a failure is only printed, so the caller
            // cannot tell the write did not happen.
            getBrowseQuestionCountDao().insertOrReplaceInTx(list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * 模拟考试记录
     */
    public void addMockCount(int cid, int sid, Float score, Float totalScore, int examTime) {
        // A new row is written for each call with no lookup, so each finished mock exam is saved
        // as its own record; score and totalScore are passed through even when null.
        MockCount mc = new MockCount();
        mc.setCid(cid);
        mc.setSid(sid);
        mc.setScore(score);
        mc.setTotalScore(totalScore);
        mc.setExamTime(examTime);
        getMockCountDao().insertOrReplace(mc);
    }

    /*
     * 获取模拟考试记录
     */
    public List<MockCount> getMockCount() {
        try {
            // Null only after a load failure, which is printed.
            return getMockCountDao().loadAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /*
     * 清空模拟考试记录
     */
    public void clearMockCount() {
        // Deletes all mock-exam records.
        getMockCountDao().deleteAll();
    }

    /*
     * 设置模拟考试记录
     */
    public void setMockCount(List<MockCount> list) {
        try {
            // Bulk write in one transaction; exceptions are printed and swallowed.
            getMockCountDao().insertOrReplaceInTx(list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * 闯关记录
     */
    public void addCheckPointsCount(int cid, int sid, int level, int totalLevel) {
        // A fresh record is built from the arguments each time, with no lookup of an existing row.
        CheckPointsCount mc = new CheckPointsCount();
        mc.setCid(cid);
        mc.setSid(sid);
        mc.setLevel(level);
        mc.setTotalLevel(totalLevel);
        getCheckPointsCountDao().insertOrReplace(mc);
    }

    /*
     * 获取闯关记录
     */
    public List<CheckPointsCount> getCheckPointsCount() {
        // Null only after a load failure.
        try {
            return getCheckPointsCountDao().loadAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /*
     * 清空闯关记录
     */
    public void clearCheckPointsCount() {
        // Unlike the other clear methods, this calls the DAO class's static deleteAllData with the
        // session's database instead of the instance deleteAll, so its effect is whatever that
        // helper does to the table.
        CheckPointsCountDao.deleteAllData(getCheckPointsCountDao().getDatabase());
    }

    /*
     * 设置闯关记录
     */
    public void setCheckPointsCount(List<CheckPointsCount> list) {
        try {
            // Bulk write in one transaction; a failure is printed and ignored.
            getCheckPointsCountDao().insertOrReplaceInTx(list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * 书籍浏览记录
     */
    public void addLibraryCount(int bookId, int time) {
        // A bookId of 0 is treated as no book and nothing is recorded.
        if (bookId == 0)
            return;
        List<LibraryCount> quests = getLibraryCountDao().queryBuilder().where(LibraryCountDao.Properties.BookId.eq(bookId)).build().list();
        LibraryCount bq = null;
        if (null != quests && quests.size() > 0) {
            bq = quests.get(0);
            // An existing record gains one view and the added time: count 3 and time 120 with time
            // 30 become count 4 and time 150, and the timestamp becomes now.
            bq.setBrowseCount(bq.getBrowseCount() + 1);
            bq.setBrowseTime(bq.getBrowseTime() + time);
            bq.setBrowseTimestamp(System.currentTimeMillis());
        } else {
            // With no record yet, one is created with a count of 1 and the given time.
            bq = new LibraryCount();
            bq.setBookId(bookId);
            bq.setBrowseCount(1);
            bq.setBrowseTime(time);
            bq.setBrowseTimestamp(System.currentTimeMillis());
        }
        // Only the first matching row is updated and saved; a row with the same key is
        // overwritten.
        getLibraryCountDao().insertOrReplace(bq);
    }

    /*
     * 更新书籍阅读时间
     */
    public void updateLibraryTime(int id, int time) {
        // An id of 0 is ignored, as in addLibraryCount.
        if (id == 0)
            return;
        List<LibraryCount> quests = getLibraryCountDao().queryBuilder().where(LibraryCountDao.Properties.BookId.eq(id)).build().list();
        LibraryCount bq = null;
        if (null != quests && quests.size() > 0) {
            bq = quests.get(0);
            // The browse count is written back unchanged, so only the time grows here: count 3 and
            // time 120 with time 30 become count 3 and time 150.
            bq.setBrowseCount(bq.getBrowseCount());
            bq.setBrowseTime(bq.getBrowseTime() + time);
            bq.setBrowseTimestamp(System.currentTimeMillis());
        } else {
            // With no record yet, a new one starts at count 1, the same as a first view in
            // addLibraryCount.
            bq = new LibraryCount();
            bq.setBookId(id);
            bq.setBrowseCount(1);
            bq.setBrowseTime(time);
            bq.setBrowseTimestamp(System.currentTimeMillis());
        }
        getLibraryCountDao().insertOrReplace(bq);
    }

    /*
     * 获得书籍浏览记录
     */
    public List<LibraryCount> getLibraryCount() {
        try {
            // Null only when loading fails; the exception is printed.
            return getLibraryCountDao().loadAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /*
     * 清空书籍浏览记录
     */
    public void clearLibraryCount() {
        // Deletes every library browse record.
        getLibraryCountDao().deleteAll();
    }

    /*
     * 设置书籍浏览记录
     */
    public void setLibraryCount(List<LibraryCount> list) {
        try {
            // Writes the whole list in one transaction; failures are printed, not rethrown.
            getLibraryCountDao().insertOrReplaceInTx(list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /*
     * 添加文库分类
     */
    public void addLibraryCategory(List<LibraryCategory> categoryList) {
        // All categories are written in one transaction; rows with the same keys are overwritten.
        getLibraryCategoryDao().insertOrReplaceInTx(categoryList);
    }

    /*
     * 根据父分类id清空文库分类
     */
    public void clearLibraryCategory(int categoryId) {
        // Reuses the parent-id query below, so only the direct children of categoryId are removed,
        // not deeper descendants.
        List<LibraryCategory> list = getLibraryCategory(categoryId);
        if (null != list)
            getLibraryCategoryDao().deleteInTx(list);
    }

    /*
     * 清空文库分类
     */
    public void clearLibraryCategory() {
        // Deletes every category at every level.
        getLibraryCategoryDao().deleteAll();
    }

    /*
     * 获取文库分类
     */
    public List<LibraryCategory> getLibraryCategory(int parentId) {
        // Returns the query list directly, with none of the null-on-empty handling used elsewhere.
        return getLibraryCategoryDao().queryBuilder().where(LibraryCategoryDao.Properties.Parent_category_id.eq(parentId)).build().list();
    }

    /*
     * 根据id获取文库分类
     */
    public LibraryCategory getLibraryCategoryById(int id) {
        // The int id is boxed to a Long because load looks rows up by primary key.
        return getLibraryCategoryDao().load(new Long(id));
    }

    /*
     * 添加文库
     */
    public void addLibrary(List<Library> libraryList) {
        // Bulk write in one transaction; rows with the same keys are overwritten.
        getLibraryDao().insertOrReplaceInTx(libraryList);
    }

    /*
     * 清空文库
     */
    public void deleteLibrary(int categoryId) {
        // Removes every library entry of one category in a single transaction.
        List<Library> list = getLibraryDao().queryBuilder().where(LibraryDao.Properties.Category_id.eq(categoryId)).build().list();
        if (null != list)
            getLibraryDao().deleteInTx(list);
    }

    /*
     * 获取文库
     */
    public List<Library> getLibrary(int categoryId) {
        // The query list is returned directly, with no null-on-empty conversion.
        return getLibraryDao().queryBuilder().where(LibraryDao.Properties.Category_id.eq(categoryId)).build().list();
    }

    /*
     * 根据id获取文库
     */
    public Library getLibraryById(int id) {
        // The id is widened to a Long primary key for a direct load.
        return getLibraryDao().load(new Long(id));
    }

    /*
     * 添加文库
     */
    public void addLibrary(Library library) {
        // Single-entry counterpart of the list overload above; overwrites a row with the same key.
        getLibraryDao().insertOrReplace(library);
    }
}
