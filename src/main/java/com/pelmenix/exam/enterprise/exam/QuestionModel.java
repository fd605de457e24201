/*
 * Carries one question's identity (cid, sid, qid), its grading data (type, score, correct,
 * correctAnswer, answerCount), its file locations (baseDir, questionPath, analysePath) and the
 * user's result. Every number and flag is a primitive, so a new model starts with 0 and false
 * everywhere, including userAnswerCorrect, and can never hold null for them; only the four strings
 * start as null.
 */
package com.pelmenix.exam.enterprise.exam;

/**
 * A question as a paper shows it, with the paths of its pages and the user's result: userAnswerCorrect is
 * 0 not answered, 1 right, 2 wrong, 3 not supported. Kept in ExamScore as JSON.
 */
public class QuestionModel {
    private int cid;
    private int sid;
    private int qid;
    private int type;
    private int score;
    /**
     * Unlike Question.correct this cannot be null; an unset value reads as false.
     */
    private boolean correct;
    private String correctAnswer;
    private int answerCount;
    private String baseDir;
    private String questionPath;
    private String analysePath;
    /**
     * The setter accepts any int unchanged; only the four codes listed above have a meaning.
     */
    private int userAnswerCorrect;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public String getBaseDir() {
        return baseDir;
    }

    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    public String getQuestionPath() {
        return questionPath;
    }

    public void setQuestionPath(String questionPath) {
        this.questionPath = questionPath;
    }

    public String getAnalysePath() {
        return analysePath;
    }

    public void setAnalysePath(String analysePath) {
        this.analysePath = analysePath;
    }

    public int getUserAnswerCorrect() {
        return userAnswerCorrect;
    }

    public void setUserAnswerCorrect(int userAnswerCorrect) {
        this.userAnswerCorrect = userAnswerCorrect;
    }
}
