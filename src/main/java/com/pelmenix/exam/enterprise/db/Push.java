/*
 * Carries one row of the PUSH table as nullable fields that PushDao binds into statements and
 * fills from cursors; id is the SQLite row key and stays null until an insert sets it.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "PUSH".
 */
public class Push {

    private Long id;
    /**
     * Stored in a UNIQUE column, so two saved pushes cannot share the same non-null value.
     */
    private String pushId;
    private String pushTitle;
    private String pushContent;
    private Long pushTimestamp;

    public Push() {
    }

    /**
     * Arguments follow the table's column order, which PushDao.readEntity relies on when it passes
     * cursor columns 0 to 4 in turn.
     */
    public Push(Long id, String pushId, String pushTitle, String pushContent, Long pushTimestamp) {
        this.id = id;
        this.pushId = pushId;
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
        this.pushTimestamp = pushTimestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public Long getPushTimestamp() {
        return pushTimestamp;
    }

    public void setPushTimestamp(Long pushTimestamp) {
        this.pushTimestamp = pushTimestamp;
    }

}
