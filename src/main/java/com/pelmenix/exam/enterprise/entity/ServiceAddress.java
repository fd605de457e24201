/*
 * Carries the settings for one service entry as a plain bean of nullable fields, with paired
 * accessors and no logic. Unlike KaoshiBsTl it does not implement Serializable. Its serviceCodeId
 * is an Integer, while ServiceDao keys SERVICE rows by a String code id, so moving a value between
 * the two needs a conversion.
 */
package com.pelmenix.exam.enterprise.entity;

public class ServiceAddress {

	private Integer serviceCodeId;

	private String serviceName;

	private String serviceCode;

	private String serviceAddress;


	private Integer serviceType;

	/**
	 * Stored separately from serviceAddress, and nothing in this class chooses between the two.
	 */
	private String serviceSecondAddress;

	private Integer serviceQuestionsno;

	private String yun;

	/**
	 * A Boolean with three states, so unboxing it while it is null throws a NullPointerException.
	 */
	private Boolean appkscjonoff;

	/**
	 * A boxed Integer like the other numeric fields, so it stays null until set.
	 */
	private Integer choice4;
	
	public Integer getServiceCodeId() {
		return serviceCodeId;
	}

	public void setServiceCodeId(Integer serviceCodeId) {
		this.serviceCodeId = serviceCodeId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getServiceAddress() {
		return serviceAddress;
	}

	public void setServiceAddress(String serviceAddress) {
		this.serviceAddress = serviceAddress;
	}

	public Integer getServiceType() {
		return serviceType;
	}

	public void setServiceType(Integer serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceSecondAddress() {
		return serviceSecondAddress;
	}

	public void setServiceSecondAddress(String serviceSecondAddress) {
		this.serviceSecondAddress = serviceSecondAddress;
	}

	public Integer getServiceQuestionsno() {
		return serviceQuestionsno;
	}

	public void setServiceQuestionsno(Integer serviceQuestionsno) {
		this.serviceQuestionsno = serviceQuestionsno;
	}

	public String getYun() {
		return yun;
	}

	public void setYun(String yun) {
		this.yun = yun;
	}

	public Boolean getAppkscjonoff() {
		return appkscjonoff;
	}

	public void setAppkscjonoff(Boolean appkscjonoff) {
		this.appkscjonoff = appkscjonoff;
	}

	public Integer getChoice4() {
		return choice4;
	}

	public void setChoice4(Integer choice4) {
		this.choice4 = choice4;
	}

	
}
