package com.pelmenix.exam.enterprise.entity;

/**
 * Note on a subject, the data of stid/findStidMemo.
 */
public class StidMemoDto {
    private String stMemo;

    public String getStMemo() {
        return stMemo;
    }

    public void setStMemo(String stMemo) {
        this.stMemo = stMemo;
    }
}
