/*
 * Holds a row with a Long key, two Integer values and a name, all nullable; the no-argument
 * constructor leaves every field null.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "TX".
 */
public class Tx {

    private Long id;
    private Integer cid;
    private Integer tid;
    private String name;

    public Tx() {
    }

    /**
     * Sets all four fields at once in the order id, cid, tid, name.
     */
    public Tx(Long id, Integer cid, Integer tid, String name) {
        this.id = id;
        this.cid = cid;
        this.tid = tid;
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

    public Integer getTid() {
        return tid;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
