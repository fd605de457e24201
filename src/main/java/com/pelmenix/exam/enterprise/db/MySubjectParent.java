/*
 * Holds one row of the MY_SUBJECT_PARENT table as nullable boxed fields with plain accessors;
 * MySubjectParentDao copies it to and from SQLite, with null meaning an SQL NULL column.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "MY_SUBJECT_PARENT".
 */
public class MySubjectParent {

    private Long id;
    private Integer cid;
    private Integer sid;
    private String name;
    /**
     * Long, stored in an INTEGER column with bindLong and read back with getLong, so its full
     * 64-bit range survives.
     */
    private Long addTime;

    public MySubjectParent() {
    }

    /**
     * Parameter order is the column order that MySubjectParentDao.readEntity passes by position.
     */
    public MySubjectParent(Long id, Integer cid, Integer sid, String name, Long addTime) {
        this.id = id;
        this.cid = cid;
        this.sid = sid;
        this.name = name;
        this.addTime = addTime;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

}
