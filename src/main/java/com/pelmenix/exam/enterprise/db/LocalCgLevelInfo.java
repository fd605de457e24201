/*
 * Plain holder for one LOCAL_CG_LEVEL_INFO row: six boxed fields with getters and setters and no
 * logic. Each field may be null, so callers must check before unboxing.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "LOCAL_CG_LEVEL_INFO".
 */
public class LocalCgLevelInfo {

    private Long id;
    private Integer cid;
    private Integer sid;
    private Integer level;
    private String name;
    private Integer passCount;

    public LocalCgLevelInfo() {
    }

    /**
     * Stores the arguments as given. cid, sid and level are adjacent Integers and passCount is
     * also an Integer, so the compiler does not check their order and a swap stores values in the
     * wrong fields.
     */
    public LocalCgLevelInfo(Long id, Integer cid, Integer sid, Integer level, String name, Integer passCount) {
        this.id = id;
        this.cid = cid;
        this.sid = sid;
        this.level = level;
        this.name = name;
        this.passCount = passCount;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPassCount() {
        return passCount;
    }

    public void setPassCount(Integer passCount) {
        this.passCount = passCount;
    }

}
