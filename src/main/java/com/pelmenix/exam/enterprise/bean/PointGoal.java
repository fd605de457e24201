/*
 * Holds the pointType and pointRule strings and the Integer values topLimit and goal, stored and
 * returned unchanged. Nothing here relates goal to topLimit. Both may be null, and unboxing either
 * while unset throws NullPointerException.
 */
package com.pelmenix.exam.enterprise.bean;

public class PointGoal {
    private String pointType;
    private String pointRule;
    private Integer topLimit;
    private Integer goal;

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public String getPointRule() {
        return pointRule;
    }

    public void setPointRule(String pointRule) {
        this.pointRule = pointRule;
    }

    public Integer getTopLimit() {
        return topLimit;
    }

    public void setTopLimit(Integer topLimit) {
        this.topLimit = topLimit;
    }

    public Integer getGoal() {
        return goal;
    }

    public void setGoal(Integer goal) {
        this.goal = goal;
    }
}
