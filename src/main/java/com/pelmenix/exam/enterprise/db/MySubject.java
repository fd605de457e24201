/*
 * Holds one row of the MY_SUBJECT table in nullable boxed fields with plain accessors.
 * MySubjectDao builds it from cursor rows and reads the getters when binding statements, and null
 * maps to an SQL NULL column either way.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "MY_SUBJECT".
 */
public class MySubject {

    /**
     * Row key; null until an insert, after which the DAO sets it to the assigned row id.
     */
    private Long id;
    private Integer cid;
    private Integer sid;
    private Integer pid;
    private String name;
    private Integer size;
    /**
     * Long rather than Integer, so values outside the int range keep all 64 bits; the DAO uses
     * bindLong and getLong for it.
     */
    private Long addTime;

    public MySubject() {
    }

    /**
     * Parameter order is the column order that MySubjectDao.readEntity relies on when it passes
     * cursor values by position.
     */
    public MySubject(Long id, Integer cid, Integer sid, Integer pid, String name, Integer size, Long addTime) {
        this.id = id;
        this.cid = cid;
        this.sid = sid;
        this.pid = pid;
        this.name = name;
        this.size = size;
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

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

}
