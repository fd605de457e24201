/*
 * Plain data holder for one CHECK_POINTS_COUNT row, filled and read by CheckPointsCountDao; its
 * fields are boxed, so a SQL NULL column maps to null.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "CHECK_POINTS_COUNT".
 */
public class CheckPointsCount {

    /**
     * Null until inserted; the DAO then sets it from the new row id.
     */
    private Long id;
    /**
     * Unlike cid in CG_LIST and COURSE, no column here is UNIQUE, so several rows may share the
     * same cid, sid and level.
     */
    private Integer cid;
    private Integer sid;
    private Integer level;
    private Integer totalLevel;

    public CheckPointsCount() {
    }

    public CheckPointsCount(Long id, Integer cid, Integer sid, Integer level, Integer totalLevel) {
        this.id = id;
        this.cid = cid;
        this.sid = sid;
        this.level = level;
        this.totalLevel = totalLevel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public Integer getSid() {
        return sid;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getTotalLevel() {
        return totalLevel;
    }

    public void setTotalLevel(Integer totalLevel) {
        this.totalLevel = totalLevel;
    }

}
