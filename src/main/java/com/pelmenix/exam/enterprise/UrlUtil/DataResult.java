package com.pelmenix.exam.enterprise.UrlUtil;

/**
 * Reply envelope of the points platform (Resource.baseUrl, Resource.appUrl): {"code", "msg", "data"}.
 * code 0 is success; data is re-parsed by the caller from its toString().
 */
public class DataResult {
    private Integer code;
    private String msg;
    private Object data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
