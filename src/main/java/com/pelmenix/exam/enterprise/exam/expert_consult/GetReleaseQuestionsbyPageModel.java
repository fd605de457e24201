/*
 * Holds one question with its answer as package-private fields with getters and setters, and is
 * Serializable so ExpertAnswerActivity can receive it through the "item" intent extra. Unset
 * Strings stay null and ints stay 0, and no accessor checks or converts a value.
 * ExpertAnswerActivity reads the text fields for display, branches on questionstatename, takes
 * answerid and answercontent to start an edit, and compares answerAccountName with the logged-in
 * account. The fields are declared after the accessors, which Java allows in any order.
 */
package com.pelmenix.exam.enterprise.exam.expert_consult;

import java.io.Serializable;

public class GetReleaseQuestionsbyPageModel implements Serializable
{
    int Row;

    /**
     * Account name of the answer's author; the detail screen allows editing only when the
     * logged-in account equals it, and it calls equals on the account rather than on this field,
     * so a null here denies the edit without throwing.
     */
    String answerAccountName;

    /**
     * The view count the detail screen displays, kept apart from the views field declared below.
     */
    int questionviews;



    public String getAnswerAccountName() {
        return answerAccountName;
    }

    public void setAnswerAccountName(String answerAccountName) {
        this.answerAccountName = answerAccountName;
    }

    public int getQuestionviews() {
        return questionviews;
    }

    public void setQuestionviews(int questionviews) {
        this.questionviews = questionviews;
    }

    public void setRow(int row) {
        Row = row;
    }

    public void setAnswerid(int answerid) {
        this.answerid = answerid;
    }

    public void setQuestionid(int questionid) {
        this.questionid = questionid;
    }

    public void setAnswercontent(String answercontent) {
        this.answercontent = answercontent;
    }

    public void setAnswertime(String answertime) {
        this.answertime = answertime;
    }

    public void setAnsweruser(int answeruser) {
        this.answeruser = answeruser;
    }

    public void setAnswerusername(String answerusername) {
        this.answerusername = answerusername;
    }

    public void setLatestupdatetime(String latestupdatetime) {
        this.latestupdatetime = latestupdatetime;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setQuestiontype(int questiontype) {
        this.questiontype = questiontype;
    }

    public void setQuestiontypename(String questiontypename) {
        this.questiontypename = questiontypename;
    }

    public void setQuestioncontent(String questioncontent) {
        this.questioncontent = questioncontent;
    }

    public void setSubmittime(String submittime) {
        this.submittime = submittime;
    }

    public void setSubmitusername(String submitusername) {
        this.submitusername = submitusername;
    }

    public void setSubmituser(int submituser) {
        this.submituser = submituser;
    }

    public void setSubmituserdep(String submituserdep) {
        this.submituserdep = submituserdep;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setQuestionupdatetime(String questionupdatetime) {
        this.questionupdatetime = questionupdatetime;
    }

    public void setIsrelease(int isrelease) {
        this.isrelease = isrelease;
    }

    public void setQuestionstate(int questionstate) {
        this.questionstate = questionstate;
    }

    /**
     * Plain assignment with no check, although the detail screen relies on this text being
     * non-null.
     */
    public void setQuestionstatename(String questionstatename) {
        this.questionstatename = questionstatename;
    }

    public void setIsreleasename(String isreleasename) {
        this.isreleasename = isreleasename;
    }

    public void setCategorylevelcode(int categorylevelcode) {
        this.categorylevelcode = categorylevelcode;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public int getRow()
    {
        return Row;
    }

    public int getAnswerid()
    {
        return answerid;
    }

    public int getQuestionid()
    {
        return questionid;
    }

    public String getAnswercontent()
    {
        return answercontent;
    }

    public String getAnswertime()
    {
        return answertime;
    }

    public int getAnsweruser()
    {
        return answeruser;
    }

    public String getAnswerusername()
    {
        return answerusername;
    }

    public String getLatestupdatetime()
    {
        return latestupdatetime;
    }

    public int getViews()
    {
        return views;
    }

    public int getQuestiontype()
    {
        return questiontype;
    }

    public String getQuestiontypename()
    {
        return questiontypename;
    }

    public String getQuestioncontent()
    {
        return questioncontent;
    }

    public String getSubmittime()
    {
        return submittime;
    }

    public String getSubmitusername()
    {
        return submitusername;
    }

    public int getSubmituser()
    {
        return submituser;
    }

    public String getSubmituserdep()
    {
        return submituserdep;
    }

    public String getTitle()
    {
        return title;
    }

    public String getQuestionupdatetime()
    {
        return questionupdatetime;
    }

    public int getIsrelease()
    {
        return isrelease;
    }

    public int getQuestionstate()
    {
        return questionstate;
    }

    public String getQuestionstatename()
    {
        return questionstatename;
    }

    public String getIsreleasename()
    {
        return isreleasename;
    }

    public int getCategorylevelcode()
    {
        return categorylevelcode;
    }

    public String getCategoryname()
    {
        return categoryname;
    }

    /**
     * Sent as the "aid" extra to ExpertUpdataAnswerActivity and from there to updataAnswerByAID.
     */
    int answerid;
    /**
     * Passed to updataQuestionViews each time the detail screen opens.
     */
    int questionid;
    /**
     * Shown on the detail screen and prefilled into the edit field as the "oldcontent" extra.
     */
    String answercontent;
    String answertime;

    int answeruser;
    String answerusername;

    String latestupdatetime;
    /**
     * Separate from questionviews; the detail screen displays questionviews, not this value.
     */
    int views;
    int questiontype;
    /**
     * Shown after the submitter name on the detail screen's subtitle line.
     */
    String questiontypename;
    String questioncontent;

    String submittime;
    String submitusername;
    int submituser;
    String submituserdep;
    String title;
    String questionupdatetime;

    /**
     * An int flag with its display text in isreleasename; the post and edit screens send their own
     * release flag from the switch rather than reading this one.
     */
    int isrelease;
    String isreleasename;
    /**
     * Numeric state kept beside questionstatename; the detail screen branches on the text name,
     * not on this number.
     */
    int questionstate;
    /**
     * Must be non-null before the model reaches ExpertAnswerActivity, which calls equals on it
     * directly.
     */
    String questionstatename;
    int categorylevelcode;
    String categoryname;
}
