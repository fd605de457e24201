/*
 * Plain data holder with no logic of its own. Each private field is reached only through a getter
 * that returns it as is and a setter that overwrites it, so any value, null included, can be
 * stored. Numbers use Integer and BigDecimal wrappers and flags use Boolean, so an unset field
 * stays null instead of taking 0 or false.
 */
package com.pelmenix.exam.enterprise.model;

import java.math.BigDecimal;

public class AnswerDetail {
    /**
     * All fields start null until a setter runs; no constructor or check fills them.
     */
    private Integer DETALS_ID;
    private Integer RESULT_ID;
    private Integer Kaoshi_id;
    private Integer SAccount;
    /**
     * Kept as BigDecimal, so values stay exact; BigDecimal.equals treats 1.0 and 1.00 as
     * different, so compare with compareTo when scale may vary.
     */
    private BigDecimal Defen;
    private String result;
    private String YuejuanResult;
    private Boolean TORFANSWER;
    /**
     * The flags A to F, together with TORFANSWER above, each have a counterpart with suffix 1
     * further down; the two sets are stored separately and nothing here keeps them in step.
     */
    private Boolean A;
    private Boolean B;
    private Boolean C;
    private Boolean D;
    private Boolean E;
    private Boolean F;
    private Integer COURSE_ID;
    private Integer ST_ID;
    private String NrText;
    /**
     * Raw byte arrays: the getter and setter pass the same array object in and out, so a change
     * made through any caller's reference shows up here as well.
     */
    private byte[] NrWeb;
    private byte[] DaWeb;
    private Integer TX;
    /**
     * BigDecimal like Defen above, with the same equals versus compareTo rule.
     */
    private BigDecimal FENZHI;
    private Boolean HAVEMEDIA;
    /**
     * Declared Boolean, so it holds only true, false or null.
     */
    private Boolean MediaFileName;
    private Boolean TORFANSWER1;
    private Boolean A1;
    private Boolean B1;
    private Boolean C1;
    private Boolean D1;
    private Boolean E1;
    private Boolean F1;
    private String Txname;
    private Boolean wbs;

    public Integer getDETALS_ID() {
        return DETALS_ID;
    }

    public void setDETALS_ID(Integer DETALS_ID) {
        this.DETALS_ID = DETALS_ID;
    }

    public Integer getRESULT_ID() {
        return RESULT_ID;
    }

    public void setRESULT_ID(Integer RESULT_ID) {
        this.RESULT_ID = RESULT_ID;
    }

    public Integer getKaoshi_id() {
        return Kaoshi_id;
    }

    public void setKaoshi_id(Integer kaoshi_id) {
        // The parameter name differs from the field only in case, so this bare assignment reaches
        // the field without this.
        Kaoshi_id = kaoshi_id;
    }

    public Integer getSAccount() {
        return SAccount;
    }

    public void setSAccount(Integer SAccount) {
        this.SAccount = SAccount;
    }

    public BigDecimal getDefen() {
        return Defen;
    }

    public void setDefen(BigDecimal defen) {
        Defen = defen;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getYuejuanResult() {
        return YuejuanResult;
    }

    public void setYuejuanResult(String yuejuanResult) {
        YuejuanResult = yuejuanResult;
    }

    /**
     * Returns the Boolean wrapper, not boolean; unboxing an unset value, as in if
     * (d.isTORFANSWER()), throws NullPointerException.
     */
    public Boolean isTORFANSWER() {
        return TORFANSWER;
    }

    public void setTORFANSWER(Boolean TORFANSWER) {
        this.TORFANSWER = TORFANSWER;
    }

    public Boolean isA() {
        return A;
    }

    public void setA(Boolean a) {
        A = a;
    }

    public Boolean isB() {
        return B;
    }

    public void setB(Boolean b) {
        B = b;
    }

    public Boolean isC() {
        return C;
    }

    public void setC(Boolean c) {
        C = c;
    }

    public Boolean isD() {
        return D;
    }

    public void setD(Boolean d) {
        D = d;
    }

    public Boolean isE() {
        return E;
    }

    public void setE(Boolean e) {
        E = e;
    }

    public Boolean isF() {
        return F;
    }

    public void setF(Boolean f) {
        F = f;
    }

    public Integer getCOURSE_ID() {
        return COURSE_ID;
    }

    public void setCOURSE_ID(Integer COURSE_ID) {
        this.COURSE_ID = COURSE_ID;
    }

    public Integer getST_ID() {
        return ST_ID;
    }

    public void setST_ID(Integer ST_ID) {
        this.ST_ID = ST_ID;
    }

    public String getNrText() {
        return NrText;
    }

    public void setNrText(String nrText) {
        NrText = nrText;
    }

    /**
     * Hands back the stored array itself, not a copy.
     */
    public byte[] getNrWeb() {
        return NrWeb;
    }

    /**
     * Keeps the caller's array, so later edits to it by the caller change this object's data too.
     */
    public void setNrWeb(byte[] nrWeb) {
        NrWeb = nrWeb;
    }

    public byte[] getDaWeb() {
        return DaWeb;
    }

    public void setDaWeb(byte[] daWeb) {
        DaWeb = daWeb;
    }

    public Integer getTX() {
        return TX;
    }

    public void setTX(Integer TX) {
        this.TX = TX;
    }

    public BigDecimal getFENZHI() {
        return FENZHI;
    }

    public void setFENZHI(BigDecimal FENZHI) {
        this.FENZHI = FENZHI;
    }

    public Boolean isHAVEMEDIA() {
        return HAVEMEDIA;
    }

    public void setHAVEMEDIA(Boolean HAVEMEDIA) {
        this.HAVEMEDIA = HAVEMEDIA;
    }

    public Boolean isMediaFileName() {
        return MediaFileName;
    }

    public void setMediaFileName(Boolean mediaFileName) {
        MediaFileName = mediaFileName;
    }

    public Boolean isTORFANSWER1() {
        return TORFANSWER1;
    }

    public void setTORFANSWER1(Boolean TORFANSWER1) {
        this.TORFANSWER1 = TORFANSWER1;
    }

    public Boolean isA1() {
        return A1;
    }

    public void setA1(Boolean a1) {
        A1 = a1;
    }

    public Boolean isB1() {
        return B1;
    }

    public void setB1(Boolean b1) {
        B1 = b1;
    }

    public Boolean isC1() {
        return C1;
    }

    public void setC1(Boolean c1) {
        C1 = c1;
    }

    public Boolean isD1() {
        return D1;
    }

    public void setD1(Boolean d1) {
        D1 = d1;
    }

    public Boolean isE1() {
        return E1;
    }

    public void setE1(Boolean e1) {
        E1 = e1;
    }

    public Boolean isF1() {
        return F1;
    }

    public void setF1(Boolean f1) {
        F1 = f1;
    }

    public String getTxname() {
        return Txname;
    }

    public void setTxname(String txname) {
        Txname = txname;
    }

    /**
     * Same unboxing rule as isTORFANSWER: null until setWbs is called.
     */
    public Boolean isWbs() {
        return wbs;
    }

    public void setWbs(Boolean wbs) {
        this.wbs = wbs;
    }
}
