/*
 * Holds one record as a mutable, serializable bean: two int fields, Row and pxbID, and four
 * strings, each read and written through its own getter and setter with no checks or conversion. A
 * new instance starts with both ints at 0 and every string null.
 */
package com.pelmenix.exam.enterprise.bean;

import java.io.Serializable;

public class GetOutOfClassBean implements Serializable {
    /**
     * The field is capitalised but its accessors are getRow and setRow, so bean introspection
     * names the property row, while lookups by field name see Row.
     */
    private int Row;
    private int pxbID;
    private String pxName;
    /**
     * The start and end values are raw strings; nothing here parses them or checks one against the
     * other.
     */
    private String pxstartDate;
    private String pxendDate;
    private String bmStatus;

    public int getRow() {
        return Row;
    }

    public void setRow(int row) {
        Row = row;
    }

    public int getPxbID() {
        return pxbID;
    }

    public void setPxbID(int pxbID) {
        this.pxbID = pxbID;
    }

    public String getPxName() {
        return pxName;
    }

    public void setPxName(String pxName) {
        this.pxName = pxName;
    }

    public String getPxstartDate() {
        return pxstartDate;
    }

    public void setPxstartDate(String pxstartDate) {
        this.pxstartDate = pxstartDate;
    }

    public String getPxendDate() {
        return pxendDate;
    }

    public void setPxendDate(String pxendDate) {
        this.pxendDate = pxendDate;
    }

    public String getBmStatus() {
        return bmStatus;
    }

    public void setBmStatus(String bmStatus) {
        this.bmStatus = bmStatus;
    }
}
