/*
 * Plain data holder for one COURSE row, filled and read by CourseDao; its fields are boxed, so a
 * SQL NULL column maps to null.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "COURSE".
 */
public class Course {

    private Long id;
    /**
     * Stored in a UNIQUE column, so two courses cannot share a non-null cid.
     */
    private Integer cid;
    private String name;

    public Course() {
    }

    public Course(Long id, Integer cid, String name) {
        this.id = id;
        this.cid = cid;
        this.name = name;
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

}
