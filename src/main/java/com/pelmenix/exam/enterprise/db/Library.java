/*
 * Plain holder for one LIBRARY row: seven nullable boxed fields with getters and setters and no
 * logic. LibraryDao uses lid as the primary key and writes the row id back into it after an
 * insert.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "LIBRARY".
 */
public class Library {

    private Long lid;
    private Integer category_id;
    private String title;
    private String description;
    private String author;
    /**
     * add_time is an Integer rather than a Long, so a value read from the cursor must fit in an
     * int.
     */
    private Integer add_time;
    private String cache;

    public Library() {
    }

    /**
     * Stores the arguments unchanged; title, description and author are adjacent Strings, so
     * passing them in another order compiles but mixes up the fields.
     */
    public Library(Long lid, Integer category_id, String title, String description, String author, Integer add_time, String cache) {
        this.lid = lid;
        this.category_id = category_id;
        this.title = title;
        this.description = description;
        this.author = author;
        this.add_time = add_time;
        this.cache = cache;
    }

    public Long getLid() {
        return lid;
    }

    public void setLid(Long lid) {
        this.lid = lid;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Integer getAdd_time() {
        return add_time;
    }

    public void setAdd_time(Integer add_time) {
        this.add_time = add_time;
    }

    public String getCache() {
        return cache;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

}
