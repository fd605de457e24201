/*
 * Plain holder for one LIBRARY_COUNT row with nullable boxed fields and no logic. LibraryCountDao
 * sets id from the row id after an insert.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "LIBRARY_COUNT".
 */
public class LibraryCount {

    private Long id;
    private Integer bookId;
    private Integer browseCount;
    private Integer browseTime;
    /**
     * browseTimestamp is a Long while browseTime and browseCount are Integer, so only the
     * timestamp can hold values beyond the int range.
     */
    private Long browseTimestamp;

    public LibraryCount() {
    }

    /**
     * All arguments are stored as given; bookId, browseCount and browseTime are adjacent Integers,
     * so callers must keep their order.
     */
    public LibraryCount(Long id, Integer bookId, Integer browseCount, Integer browseTime, Long browseTimestamp) {
        this.id = id;
        this.bookId = bookId;
        this.browseCount = browseCount;
        this.browseTime = browseTime;
        this.browseTimestamp = browseTimestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getBookId() {
        return bookId;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public Integer getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(Integer browseCount) {
        this.browseCount = browseCount;
    }

    public Integer getBrowseTime() {
        return browseTime;
    }

    public void setBrowseTime(Integer browseTime) {
        this.browseTime = browseTime;
    }

    public Long getBrowseTimestamp() {
        return browseTimestamp;
    }

    public void setBrowseTimestamp(Long browseTimestamp) {
        this.browseTimestamp = browseTimestamp;
    }

}
