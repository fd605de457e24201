/*
 * Plain holder for one LIBRARY_CATEGORY row with nullable boxed fields. LibraryCategoryDao uses
 * category_id as the table key, binds category_name as TEXT, and sets category_id from the row id
 * after an insert.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "LIBRARY_CATEGORY".
 */
public class LibraryCategory {

    private Long category_id;
    private String category_name;
    /**
     * parent_category_id is an Integer while category_id is a Long.
     */
    private Integer parent_category_id;
    private Integer update_time;

    public LibraryCategory() {
    }

    /**
     * Stores the arguments as given; parent_category_id and update_time are both Integer, so
     * swapping them compiles but stores each in the other field.
     */
    public LibraryCategory(Long category_id, String category_name, Integer parent_category_id, Integer update_time) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.parent_category_id = parent_category_id;
        this.update_time = update_time;
    }

    public Long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Long category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public Integer getParent_category_id() {
        return parent_category_id;
    }

    public void setParent_category_id(Integer parent_category_id) {
        this.parent_category_id = parent_category_id;
    }

    public Integer getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(Integer update_time) {
        this.update_time = update_time;
    }

}
