/*
 * Models the detail response for one training class as three lists beside a status code: class
 * records, lecturers and conditions. Each nested type is a plain holder with getters and setters.
 * Some String getters turn a null field into an empty string so display code can bind them
 * directly. Others, such as the class name, content and dates, return null as stored. The lists
 * are returned as set and are null when never set.
 */
package com.pelmenix.exam.enterprise.bean;

import java.util.List;

public class DetailsOfTheTrainingClassBean {

    private String StatusCode;
    /**
     * Reading an element needs a null check and a size check first, since the getter returns
     * whatever list was set, possibly null or empty.
     */
    private List<ResultBean> result;
    private List<LecturerBean> lecturer;
    private List<ConditionBean> condition;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public List<LecturerBean> getLecturer() {
        return lecturer;
    }

    public void setLecturer(List<LecturerBean> lecturer) {
        this.lecturer = lecturer;
    }

    public List<ConditionBean> getCondition() {
        return condition;
    }

    public void setCondition(List<ConditionBean> condition) {
        this.condition = condition;
    }

    /**
     * One training class: an id, a name, start and end date strings, two further int ids, and the
     * texts pxType, xbdw, address, content and bmendrq.
     */
    public static class ResultBean {

        private int pxbID;
        private String pxName;
        /**
         * Start and end are kept as raw strings with no parsing or checking, so any format in the
         * response is stored unchanged.
         */
        private String pxstartDate;
        private String pxendDate;
        private int pxlxid;
        private int pxjbid;
        private String pxType;
        private String xbdw;
        private String pxAddress;
        private String pxContent;
        private String bmendrq;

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

        public int getPxlxid() {
            return pxlxid;
        }

        public void setPxlxid(int pxlxid) {
            this.pxlxid = pxlxid;
        }

        public int getPxjbid() {
            return pxjbid;
        }

        public void setPxjbid(int pxjbid) {
            this.pxjbid = pxjbid;
        }

        public String getPxType() {
            return pxType;
        }

        public void setPxType(String pxType) {
            this.pxType = pxType;
        }

        public String getXbdw() {
            return xbdw;
        }

        public void setXbdw(String xbdw) {
            this.xbdw = xbdw;
        }

        public String getPxAddress() {
            // A null address becomes an empty string. Unlike this getter, getPxName and
            // getPxContent return null as stored.
            return pxAddress==null?"":pxAddress;
        }

        public void setPxAddress(String pxAddress) {
            this.pxAddress = pxAddress;
        }

        public String getPxContent() {
            return pxContent;
        }

        public void setPxContent(String pxContent) {
            this.pxContent = pxContent;
        }

        public String getBmendrq() {
            return bmendrq;
        }

        public void setBmendrq(String bmendrq) {
            this.bmendrq = bmendrq;
        }
    }

    /**
     * Lecturer entry pairing an int id with a name; CName may be null.
     */
    public static class LecturerBean {

        private int jsID;
        private String CName;

        public int getJsID() {
            return jsID;
        }

        public void setJsID(int jsID) {
            this.jsID = jsID;
        }

        public String getCName() {
            return CName;
        }

        public void setCName(String CName) {
            this.CName = CName;
        }
    }

    /**
     * One condition row: id and name pairs for MULU, position type, party and technical grade, two
     * more int ids, the strings rq1 and rq2, and a bs code with its bsname.
     */
    public static class ConditionBean {

        private int mulu_id;
        private String MULU_name;
        private int positiontypeid;
        private String PositionTypeName;
        private int partyid;
        private String PartyName;
        private int technicgradeid;
        private String technicgradeName;
        private int positionid;
        private int gongzhongid;
        private String rq1;
        private String rq2;
        private int bs;
        private String bsname;

        public int getMulu_id() {
            return mulu_id;
        }

        public void setMulu_id(int mulu_id) {
            this.mulu_id = mulu_id;
        }

        public String getMULU_name() {
            // Every String getter in this class maps null to an empty string, so a condition row
            // can be rendered field by field without null checks. The int ids read as 0 when never
            // set.
            return MULU_name==null?"":MULU_name;
        }

        public void setMULU_name(String MULU_name) {
            this.MULU_name = MULU_name;
        }

        public int getPositiontypeid() {
            return positiontypeid;
        }

        public void setPositiontypeid(int positiontypeid) {
            this.positiontypeid = positiontypeid;
        }

        public String getPositionTypeName() {
            return PositionTypeName==null?"":PositionTypeName;
        }

        public void setPositionTypeName(String PositionTypeName) {
            this.PositionTypeName = PositionTypeName;
        }

        public int getPartyid() {
            return partyid;
        }

        public void setPartyid(int partyid) {
            this.partyid = partyid;
        }

        public String getPartyName() {
            return PartyName==null?"":PartyName;
        }

        public void setPartyName(String PartyName) {
            this.PartyName = PartyName;
        }

        public int getTechnicgradeid() {
            return technicgradeid;
        }

        public void setTechnicgradeid(int technicgradeid) {
            this.technicgradeid = technicgradeid;
        }

        public String getTechnicgradeName() {
            return technicgradeName==null?"":technicgradeName;
        }

        public void setTechnicgradeName(String technicgradeName) {
            this.technicgradeName = technicgradeName;
        }

        public int getPositionid() {
            return positionid;
        }

        public void setPositionid(int positionid) {
            this.positionid = positionid;
        }

        public int getGongzhongid() {
            return gongzhongid;
        }

        public void setGongzhongid(int gongzhongid) {
            this.gongzhongid = gongzhongid;
        }

        public String getRq1() {
            return rq1==null?"":rq1;
        }

        public void setRq1(String rq1) {
            this.rq1 = rq1;
        }

        public String getRq2() {
            return rq2==null?"":rq2;
        }

        public void setRq2(String rq2) {
            this.rq2 = rq2;
        }

        public int getBs() {
            // bs is an int code whose text is held separately in bsname. Each setter writes only
            // its own field, so nothing here keeps the pair consistent.
            return bs;
        }

        public void setBs(int bs) {
            this.bs = bs;
        }

        public String getBsname() {
            return bsname==null?"":bsname;
        }

        public void setBsname(String bsname) {
            this.bsname = bsname;
        }
    }
}
