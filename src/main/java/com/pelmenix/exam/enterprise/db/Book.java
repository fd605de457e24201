/*
 * Holds one row of the BOOK table as a plain object that BookDao fills from the database and
 * writes back. Every field is a boxed type, so a NULL column stays null instead of turning into 0.
 * bid is the primary key, and BookDao sets it to the new row id after an insert.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "BOOK".
 */
public class Book {

    private Long bid;
    private String title;
    private String description;
    /**
     * add_time is kept in the INTEGER column ADD_TIME.
     */
    private Long add_time;
    private String author;
    private String file_name;
    private String image_url;
    /**
     * BookDao writes size with bindLong and reads it back with getInt.
     */
    private Integer size;

    /**
     * Lets an empty entity be made and then filled with setters.
     */
    public Book() {
    }

    /**
     * Argument order matches the column order, so BookDao.readEntity can pass cursor values
     * straight through; swapping two String parameters here would silently mix columns.
     */
    public Book(Long bid, String title, String description, Long add_time, String author, String file_name, String image_url, Integer size) {
        this.bid = bid;
        this.title = title;
        this.description = description;
        this.add_time = add_time;
        this.author = author;
        this.file_name = file_name;
        this.image_url = image_url;
        this.size = size;
    }

    public Long getBid() {
        return bid;
    }

    public void setBid(Long bid) {
        this.bid = bid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(Long add_time) {
        this.add_time = add_time;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

}
