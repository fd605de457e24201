/*
 * Plain data holder for one CG_LIST row, filled and read by CgListDao; every field is a boxed
 * type, so a SQL NULL column maps to null rather than to zero.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "CG_LIST".
 */
public class CgList {

    /**
     * Null until the row is inserted; CgListDao then sets it from the new row id.
     */
    private Long id;
    private Integer cid;
    private String name;
    private Integer zgs;

    public CgList() {
    }

    public CgList(Long id, Integer cid, String name, Integer zgs) {
        this.id = id;
        this.cid = cid;
        this.name = name;
        this.zgs = zgs;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getZgs() {
        return zgs;
    }

    public void setZgs(Integer zgs) {
        this.zgs = zgs;
    }

}
