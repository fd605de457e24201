/*
 * Holds four boxed Integer values, monthScore, monthRank, dayScore and dayRank, in a mutable
 * holder with plain getters and setters. Because they are Integer rather than int, each starts as
 * null, and unboxing an unset value into an int throws NullPointerException.
 */
package com.pelmenix.exam.enterprise.bean;

public class PointDetailDto {
    private Integer monthScore;
    private Integer monthRank;
    private Integer dayScore;
    private Integer dayRank;

    public Integer getMonthScore() {
        return monthScore;
    }

    public void setMonthScore(Integer monthScore) {
        this.monthScore = monthScore;
    }

    public Integer getMonthRank() {
        return monthRank;
    }

    public void setMonthRank(Integer monthRank) {
        this.monthRank = monthRank;
    }

    public Integer getDayScore() {
        return dayScore;
    }

    public void setDayScore(Integer dayScore) {
        this.dayScore = dayScore;
    }

    public Integer getDayRank() {
        return dayRank;
    }

    public void setDayRank(Integer dayRank) {
        this.dayRank = dayRank;
    }
}
