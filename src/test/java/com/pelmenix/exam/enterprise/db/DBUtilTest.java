/*
 * Exercises DBUtil against the database chosen by service code "t1", filling tables through its
 * DAOs or add methods and reading them back through its query methods. The tests check how each
 * query filters by cid, sid, qid and type, what deletes leave behind, and how repeated adds
 * replace or accumulate rows. Some tests call init() a second time and read again, to show the
 * rows were stored rather than only held in memory.
 */
package com.pelmenix.exam.enterprise.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelmenix.exam.enterprise.common.ShareInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DBUtil's queries over the greenDAO tables, on the database of one service code.
 */
@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

    /**
     * Rebuilt before each test, so no DBUtil state carries over between tests.
     */
    private DBUtil db;

    @Before
    public void setUp() {
        // Set before init(), so init opens the database for code "t1".
        ShareInstance.cache().setServiceCodeID("t1");
        db = new DBUtil();
        db.init();
    }

    /**
     * Always marked correct, so a read-back can be checked through getCorrect.
     */
    private static Question question(int cid, int sid, int qid, int type) {
        Question q = new Question();
        q.setCid(cid);
        q.setSid(sid);
        q.setQid(qid);
        q.setType(type);
        q.setCorrect(true);
        return q;
    }

    /**
     * Keeps the list order, so the assertions also check the order the queries return.
     */
    private static List<Integer> qids(List<Question> list) {
        List<Integer> ids = new ArrayList<>();
        for (Question q : list) {
            ids.add(q.getQid());
        }
        return ids;
    }

    @Test
    public void questionsOfASubjectByType() {
        // Five rows share cid 1 and sid 10 with types 0, 1, 3, 4 and 5. One row differs only by
        // sid (qid 6) and one only by cid (qid 7), so each filter key can be told apart.
        db.getQuestionDao().insertOrReplaceInTx(Arrays.asList(question(1, 10, 1, 0), question(1, 10, 2, 1),
                question(1, 10, 3, 3), question(1, 10, 4, 4), question(1, 10, 5, 5), question(1, 11, 6, 1),
                question(2, 10, 7, 1)));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), qids(db.getQuestionBySubjectID(1, 10)));
        // Only qids 2 and 3 come back, which are types 1 and 3; types 0, 4 and 5 are left out.
        assertEquals(Arrays.asList(2, 3), qids(db.getQuestionBySubjectWithOutType(1, 10)));
        // Qids 1 to 4 (types 0, 1, 3 and 4) come back, and qid 5 of type 5 is dropped.
        assertEquals(Arrays.asList(1, 2, 3, 4), qids(db.getQuestionBySubjectWithOutType4(1, 10)));
        // Qid 6 is also type 1 but in sid 11, so only qid 2 matches.
        assertEquals(Arrays.asList(2), qids(db.getQuestionBySubject(1, 10, 1)));
        // getQuestion is keyed by cid 2 and qid 7, and the stored correct flag survives the round
        // trip.
        assertTrue(db.getQuestion(2, 7).getCorrect());

        // Removes only cid 1 / sid 10, so qid 6 in sid 11 must still be there.
        db.deleteQuestionWithSubjectId(1, 10);
        assertTrue(db.getQuestionBySubjectID(1, 10).isEmpty());
        assertEquals(Arrays.asList(6), qids(db.getQuestionBySubjectID(1, 11)));
    }

    @Test
    public void favoritesAndErrorsAreKeyedByCourseAndQuestion() {
        db.addFavorite(1, 10, 5);
        db.addFavorite(1, 11, 5);
        db.addFavorite(1, 10, 6);
        // The lookup uses cid and qid only: qid 5 is a favourite under two sids of cid 1 but not
        // under cid 2.
        assertTrue(db.isFavorite(1, 5));
        assertFalse(db.isFavorite(2, 5));
        // Afterwards sid 10 holds just the qid 6 favourite.
        db.delFavorite(1, 5);
        assertFalse(db.isFavorite(1, 5));
        assertEquals(1, db.getFavoriteWithSubjectId(1, 10).size());
        db.delFavoriteBySubject(1, 10);
        // Once a subject has no favourites, this query gives null rather than an empty list.
        assertNull(db.getFavoriteWithSubjectId(1, 10));

        db.addErrorQuestion(1, 10, 5);
        db.addErrorQuestion(1, 11, 7);
        assertTrue(db.isErrorQuestion(1, 5));
        // Qid 7's error row in sid 11 must survive this delete.
        db.delErrorQuestion(1, 5);
        assertFalse(db.isErrorQuestion(1, 5));
        assertTrue(db.isErrorQuestion(1, 7));
        db.delErrorQuestionBySubject(1, 11);
        assertNull(db.getErrorQuestionWithSubjectId(1, 11));
    }

    @Test
    public void mySubjectIsReplacedAndListedNewestFirst() {
        // The three adds use sid 10, sid 11 and sid 10 again with a later addTime. The third add
        // replaces the first, leaving two rows with the addTime 1002 row listed first.
        for (int i = 0; i < 3; i++) {
            MySubject s = new MySubject();
            s.setCid(1);
            s.setSid(i == 2 ? 10 : 10 + i);
            s.setPid(-1);
            s.setAddTime(1000L + i);
            db.addMySubject(s);
        }
        List<MySubject> all = db.getAllMySubject();
        assertEquals(2, all.size());
        assertEquals(Long.valueOf(1002), all.get(0).getAddTime());
        assertEquals(Integer.valueOf(11), all.get(1).getSid());

        // A new session reads the same rows from the file.
        db.init();
        assertEquals(1, db.getMySubjects(1, 10).size());
        // Both remaining rows carry pid -1.
        assertEquals(2, db.getMySubjectsWithParentId(1, -1).size());
    }

    @Test
    public void countsAddUp() {
        // Two calls for the same cid and sid add up to count 2 on a single row.
        db.addBrowseQuestionCount(1, 10);
        db.addBrowseQuestionCount(1, 10);
        assertEquals(Integer.valueOf(2), db.getBrowseQuestionCount().get(0).getCount());

        // Only one row results, so the call with 0 adds none. The two adds for 3 give browseCount
        // 2, and browseTime sums to 60 + 30 + 10 = 100 including updateLibraryTime.
        db.addLibraryCount(0, 60);
        db.addLibraryCount(3, 60);
        db.addLibraryCount(3, 30);
        db.updateLibraryTime(3, 10);
        LibraryCount lc = db.getLibraryCount().get(0);
        assertEquals(1, db.getLibraryCount().size());
        assertEquals(Integer.valueOf(2), lc.getBrowseCount());
        assertEquals(Integer.valueOf(100), lc.getBrowseTime());

        // The single stored row is then removed by clearCheckPointsCount.
        db.addCheckPointsCount(1, 10, 2, 5);
        assertEquals(1, db.getCheckPointsCount().size());
        db.clearCheckPointsCount();
        assertTrue(db.getCheckPointsCount().isEmpty());
    }

    @Test
    public void examKeepsFractionalScoresAndLibraryLoadsByLongKey() {
        Exam exam = new Exam();
        exam.setCid(1);
        exam.setSid(10);
        exam.setExamQids("1,2,3");
        // A fractional score; after the init below it must read back as exactly 85.5 (delta 0).
        exam.setScore(85.5f);
        exam.setSubmit(true);
        db.addExam(exam);
        db.init();
        Exam read = db.getExam(1, 10).get(0);
        assertEquals(85.5f, read.getScore(), 0f);
        assertTrue(read.getSubmit());

        Library library = new Library();
        // The lid is a Long key, yet getLibraryById is called with the int 42.
        library.setLid(new Long(42));
        library.setCategory_id(7);
        library.setTitle("文档");
        db.addLibrary(library);
        assertEquals("文档", db.getLibraryById(42).getTitle());
        assertEquals(1, db.getLibrary(7).size());
        // Deleting by category id 7 also removes lid 42, which belongs to that category.
        db.deleteLibrary(7);
        assertNull(db.getLibraryById(42));
    }
}
