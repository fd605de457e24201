/*
 * Holds one row of CG_LEVEL_INFO: an id key, a name and the integers cid, lid, level, passScore
 * and lx, all boxed so that NULL columns stay null. CgLevelInfoDao reads and writes it and sets id
 * after an insert.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "CG_LEVEL_INFO".
 */
public class CgLevelInfo {

    private Long id;
    private Integer cid;
    /**
     * lid is UNIQUE in the table, so a second row with the same lid cannot be inserted.
     */
    private Integer lid;
    private Integer level;
    /**
     * passScore is stored in the column PASS_SCORE.
     */
    private Integer passScore;
    private String name;
    private Integer lx;

    public CgLevelInfo() {
    }

    /**
     * Argument order follows the column order, which CgLevelInfoDao.readEntity relies on.
     */
    public CgLevelInfo(Long id, Integer cid, Integer lid, Integer level, Integer passScore, String name, Integer lx) {
        this.id = id;
        this.cid = cid;
        this.lid = lid;
        this.level = level;
        this.passScore = passScore;
        this.name = name;
        this.lx = lx;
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

    public Integer getLid() {
        return lid;
    }

    public void setLid(Integer lid) {
        this.lid = lid;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getPassScore() {
        return passScore;
    }

    public void setPassScore(Integer passScore) {
        this.passScore = passScore;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getLx() {
        return lx;
    }

    public void setLx(Integer lx) {
        this.lx = lx;
    }

}
