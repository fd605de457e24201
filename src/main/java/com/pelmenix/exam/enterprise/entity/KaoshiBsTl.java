/*
 * Holds one record of loosely related values as a plain mutable bean, with a getter and setter per
 * field and no logic of its own. Every field uses a boxed or reference type, so each starts as
 * null, and null is the only way the object marks a value as not set. Implementing Serializable
 * lets the whole object, with every field it holds, be written and read back through Java
 * serialization. All field types used here (Integer, Double, Boolean, String, Date) are themselves
 * serializable. Nothing checks ranges or consistency between fields, such as BeginTime against
 * EndTime, so callers own those rules.
 */
package com.pelmenix.exam.enterprise.entity;

import java.io.Serializable;
import java.util.Date;

public class KaoshiBsTl implements Serializable {
	
	/**
	 * The RESULT_ID accessors come before the field declarations, which Java allows for fields
	 * declared later in the class body.
	 */
	public Integer getRESULT_ID() {
		return RESULT_ID;
	}

	public void setRESULT_ID(Integer rESULT_ID) {
		RESULT_ID = rESULT_ID;
	}

	/**
	 * Unboxing any Integer, Double or Boolean field into a primitive throws a NullPointerException
	 * while that field is still null.
	 */
	private Integer RESULT_ID;
	private Integer KaoshiID;
    /**
     * The Date fields are stored and returned by reference. Changing a Date after passing it in,
     * or one obtained from a getter, also changes this object's value.
     */
    private Date BeginTime;
    private Date EndTime;
    private Integer state;
    private String SJName;
    private Double sjFenzhi;
    private Integer YuejuanSAccount;
    private Integer CreateSAccount;
    private Integer Miniutecount;
    /**
     * The Boolean fields have three states (true, false and null), and their getters use the getX
     * form rather than isX.
     */
    private Boolean AllowLoginAgain;
    private Boolean UseDaGang;
    private Integer sjshortcutleiId;
    private Boolean answerBs;
    private Double dbFENZHI;
    private Integer lx;
    private String mailmemo;
    
    /**
     * There are two groups of four String fields, ip21 to ip24 and ip11 to ip14, each with its own
     * accessors. No code here links the groups or checks their format.
     */
    private String ip21;
    private String ip22;
    private String ip23;
    private String ip24;
    
    private String ip11;
    private String ip12;
    private String ip13;
    private String ip14;
    private Integer dbCount;
    private String sjkbs;
    /**
     * isAutoPhoto and iswlry are Integer rather than Boolean, so any int value can be stored in
     * them.
     */
    private Integer isAutoPhoto;
    private Integer autoPhotoTimes;
    private Integer iswlry;

    private String  sortcode;
    /**
     * pwd is an ordinary field, so it is carried in the serialized form like every other field.
     */
    private String pwd;
    private Integer dispbs;
    
	public Integer getKaoshiID() {
		return KaoshiID;
	}

	public void setKaoshiID(Integer kaoshiID) {
		KaoshiID = kaoshiID;
	}

	public Date getBeginTime() {
		return BeginTime;
	}

	/**
	 * Keeps the caller's Date instance itself, so pass a copy if the caller will modify that Date
	 * later.
	 */
	public void setBeginTime(Date beginTime) {
		BeginTime = beginTime;
	}

	/**
	 * Returns the stored instance, not a copy, so a caller that changes it changes this object's
	 * EndTime.
	 */
	public Date getEndTime() {
		return EndTime;
	}

	public void setEndTime(Date endTime) {
		EndTime = endTime;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getSJName() {
		return SJName;
	}

	public void setSJName(String sJName) {
		SJName = sJName;
	}

	public Double getSjFenzhi() {
		return sjFenzhi;
	}

	public void setSjFenzhi(Double sjFenzhi) {
		this.sjFenzhi = sjFenzhi;
	}

	public Integer getYuejuanSAccount() {
		return YuejuanSAccount;
	}

	public void setYuejuanSAccount(Integer yuejuanSAccount) {
		YuejuanSAccount = yuejuanSAccount;
	}

	public Integer getCreateSAccount() {
		return CreateSAccount;
	}

	public void setCreateSAccount(Integer createSAccount) {
		CreateSAccount = createSAccount;
	}

	public Integer getMiniutecount() {
		return Miniutecount;
	}

	public void setMiniutecount(Integer miniutecount) {
		Miniutecount = miniutecount;
	}

	public Boolean getAllowLoginAgain() {
		return AllowLoginAgain;
	}

	public void setAllowLoginAgain(Boolean allowLoginAgain) {
		AllowLoginAgain = allowLoginAgain;
	}

	public Boolean getUseDaGang() {
		return UseDaGang;
	}

	public void setUseDaGang(Boolean useDaGang) {
		UseDaGang = useDaGang;
	}




	public Integer getSjshortcutleiId() {
		return sjshortcutleiId;
	}

	public void setSjshortcutleiId(Integer sjshortcutleiId) {
		this.sjshortcutleiId = sjshortcutleiId;
	}

	public Boolean getAnswerBs() {
		return answerBs;
	}

	public void setAnswerBs(Boolean answerBs) {
		this.answerBs = answerBs;
	}

	public Double getDbFENZHI() {
		return dbFENZHI;
	}

	public void setDbFENZHI(Double dbFENZHI) {
		this.dbFENZHI = dbFENZHI;
	}

	public Integer getLx() {
		return lx;
	}

	public void setLx(Integer lx) {
		this.lx = lx;
	}

	public String getMailmemo() {
		return mailmemo;
	}

	public void setMailmemo(String mailmemo) {
		this.mailmemo = mailmemo;
	}

	public String getIp21() {
		return ip21;
	}

	public void setIp21(String ip21) {
		this.ip21 = ip21;
	}

	public String getIp22() {
		return ip22;
	}

	public void setIp22(String ip22) {
		this.ip22 = ip22;
	}


	public String getIp23() {
		return ip23;
	}

	public void setIp23(String ip23) {
		this.ip23 = ip23;
	}

	public String getIp24() {
		return ip24;
	}

	public void setIp24(String ip24) {
		this.ip24 = ip24;
	}

	public String getIp11() {
		return ip11;
	}

	public void setIp11(String ip11) {
		this.ip11 = ip11;
	}

	public String getIp12() {
		return ip12;
	}

	public void setIp12(String ip12) {
		this.ip12 = ip12;
	}

	public String getIp13() {
		return ip13;
	}

	public void setIp13(String ip13) {
		this.ip13 = ip13;
	}

	public String getIp14() {
		return ip14;
	}

	public void setIp14(String ip14) {
		this.ip14 = ip14;
	}

	public Integer getDbCount() {
		return dbCount;
	}

	public void setDbCount(Integer dbCount) {
		this.dbCount = dbCount;
	}

	public String getSjkbs() {
		return sjkbs;
	}

	public void setSjkbs(String sjkbs) {
		this.sjkbs = sjkbs;
	}

	public Integer getIsAutoPhoto() {
		return isAutoPhoto;
	}

	public void setIsAutoPhoto(Integer isAutoPhoto) {
		this.isAutoPhoto = isAutoPhoto;
	}

	public Integer getAutoPhotoTimes() {
		return autoPhotoTimes;
	}

	public void setAutoPhotoTimes(Integer autoPhotoTimes) {
		this.autoPhotoTimes = autoPhotoTimes;
	}

    public Integer getIswlry() {
        return iswlry;
    }

    public void setIswlry(Integer iswlry) {
        this.iswlry = iswlry;
    }

    public String getSortcode() {
        return sortcode;
    }

    public void setSortcode(String sortcode) {
        this.sortcode = sortcode;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public Integer getDispbs() {
        return dispbs;
    }

    public void setDispbs(Integer dispbs) {
        this.dispbs = dispbs;
    }
   
	
}
