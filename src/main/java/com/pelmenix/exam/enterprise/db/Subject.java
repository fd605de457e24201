/*
 * Carries one row of the SUBJECT table as nullable fields read and written by SubjectDao in column
 * order; id stays null until an insert sets it, and the pair cid and sid must be unique among
 * saved rows.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "SUBJECT".
 */
public class Subject {

    private Long id;
    /**
     * Forms the unique pair with sid in the SUBJECT table.
     */
    private Integer cid;
    private Integer sid;
    private Integer pid;
    private String name;
    private Integer size;

    public Subject() {
    }

    /**
     * Argument order matches the column order SubjectDao.readEntity uses for cursor columns 0 to
     * 5.
     */
    public Subject(Long id, Integer cid, Integer sid, Integer pid, String name, Integer size) {
        this.id = id;
        this.cid = cid;
        this.sid = sid;
        this.pid = pid;
        this.name = name;
        this.size = size;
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

}
