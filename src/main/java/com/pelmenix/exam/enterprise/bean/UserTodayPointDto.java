/*
 * Holds userId, score and rank, a totalGoal, and five groups of goal, limit goal and rule for
 * login, browse, exam, cg and resource. Every field is a boxed Integer or a String, stored and
 * returned unchanged by its accessor, so any value left unset reads as null.
 */
package com.pelmenix.exam.enterprise.bean;

public class UserTodayPointDto {
    /**
     * These are Integer rather than int, so an unset score or rank is null, not 0. Unboxing one
     * into an int while it is unset throws NullPointerException.
     */
    private Integer userId;
    private Integer score;
    private Integer rank;

    /**
     * totalGoal is a separate stored field. Nothing here sums the five per-group goals into it, so
     * setting a group's goal leaves totalGoal unchanged until it is set itself.
     */
    private Integer totalGoal;
    /**
     * The login group's goal, limit and rule are independent fields with no check that the goal
     * stays within the limit. For example, a goal of 12 set against a limit of 10 is stored as is.
     */
    private Integer loginGoal;
    private Integer loginLimitGoal;
    private String loginRule;

    /**
     * The browse group has the same shape as login: an Integer goal, an Integer limit and a String
     * rule, with no link between them.
     */
    private Integer browseGoal;
    private Integer browseLimitGoal;
    private String browseRule;

    /**
     * The exam group follows the same pattern; its rule is free text, kept exactly as set.
     */
    private Integer examGoal;
    private Integer examLimitGoal;
    private String examRule;

    /**
     * The cg group has the same three-field shape, and all three are null until set.
     */
    private Integer cgGoal;
    private Integer cgLimitGoal;
    private String cgRule;

    /**
     * The resource group has the same three-field shape as the groups above.
     */
    private Integer resourceGoal;
    private Integer resourceLimitGoal;
    private String resourceRule;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Integer getTotalGoal() {
        return totalGoal;
    }

    public void setTotalGoal(Integer totalGoal) {
        this.totalGoal = totalGoal;
    }

    public Integer getLoginGoal() {
        return loginGoal;
    }

    public void setLoginGoal(Integer loginGoal) {
        this.loginGoal = loginGoal;
    }

    public Integer getLoginLimitGoal() {
        return loginLimitGoal;
    }

    public void setLoginLimitGoal(Integer loginLimitGoal) {
        this.loginLimitGoal = loginLimitGoal;
    }

    public String getLoginRule() {
        return loginRule;
    }

    public void setLoginRule(String loginRule) {
        this.loginRule = loginRule;
    }

    public Integer getBrowseGoal() {
        return browseGoal;
    }

    public void setBrowseGoal(Integer browseGoal) {
        this.browseGoal = browseGoal;
    }

    public Integer getBrowseLimitGoal() {
        return browseLimitGoal;
    }

    public void setBrowseLimitGoal(Integer browseLimitGoal) {
        this.browseLimitGoal = browseLimitGoal;
    }

    public String getBrowseRule() {
        return browseRule;
    }

    public void setBrowseRule(String browseRule) {
        this.browseRule = browseRule;
    }

    public Integer getExamGoal() {
        return examGoal;
    }

    public void setExamGoal(Integer examGoal) {
        this.examGoal = examGoal;
    }

    public Integer getExamLimitGoal() {
        return examLimitGoal;
    }

    public void setExamLimitGoal(Integer examLimitGoal) {
        this.examLimitGoal = examLimitGoal;
    }

    public String getExamRule() {
        return examRule;
    }

    public void setExamRule(String examRule) {
        this.examRule = examRule;
    }

    public Integer getCgGoal() {
        return cgGoal;
    }

    public void setCgGoal(Integer cgGoal) {
        this.cgGoal = cgGoal;
    }

    public Integer getCgLimitGoal() {
        return cgLimitGoal;
    }

    public void setCgLimitGoal(Integer cgLimitGoal) {
        this.cgLimitGoal = cgLimitGoal;
    }

    public String getCgRule() {
        return cgRule;
    }

    public void setCgRule(String cgRule) {
        this.cgRule = cgRule;
    }

    public Integer getResourceGoal() {
        return resourceGoal;
    }

    public void setResourceGoal(Integer resourceGoal) {
        this.resourceGoal = resourceGoal;
    }

    public Integer getResourceLimitGoal() {
        return resourceLimitGoal;
    }

    public void setResourceLimitGoal(Integer resourceLimitGoal) {
        this.resourceLimitGoal = resourceLimitGoal;
    }

    public String getResourceRule() {
        return resourceRule;
    }

    public void setResourceRule(String resourceRule) {
        this.resourceRule = resourceRule;
    }
}
