/*
 * Serializable record of one resource's fields, each with a plain getter and setter.
 * PdfCatalogAdapt reads the name, producer, upload time, type name and rating to draw a list row.
 * PdfCatalogActivity puts a whole instance into a Bundle with putSerializable to open
 * PdfReadActivity. Fields have package access and no initial values, so an unset int reads 0 and
 * an unset String reads null.
 */
package com.pelmenix.exam.enterprise.exam.document;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping fields changes that value, and a stream written before such a change no
 * longer reads back.
 */
public class PdfCategoryModel implements Serializable{
    int publicvisible;//是否专家公开（0不公开/1公开）<int>	可选择
    int views;//下载阅读次数
    int verifier;//验证人用户主键<Id>	有默认值
    String verifytime;	//验证时间<Time>	可选择
    String verifydesc;	//验证意见<string>	可选择
    String verifiername;	//验证人名<string>
    String sourcepath;	//资源文件路径<string>	有默认值
    String resourcedesc;	//资源描述<string>	可选择
    String questionstatename;	//问题状态名<stirng>	有默认值
    String htmlpath;	//静态页面路径<string>	有默认值
    String producerdep;	//资源制作人所在部门<string>
    int producer;	//资源制作者，用户id<Id>
    /**
     * Kept as a String and shown unchanged in the row's upload-time text; nothing here parses it.
     */
    String uploadtime;	//上传时间<Time>	有默认值
    int resourcetype;	//资源分类主键<Id>	有默认值
    int resourceid;	//资源主键
    int ispassed;	//是否验证通过<int>	有默认值
    String uploaderdep;	//上传者所在部门<string>	有默认值
    /**
     * Shown as plain text in each list row, as resourcename is.
     */
    String producername;	//资源制作人名称<string>	有默认值
    /**
     * Read through getRatevalue by PdfCatalogAdapt and cast to float for the row's rating bar.
     */
    double ratevalue;	//累计评分<double>
    String resourcename;	//资源名称<string>	有默认值
    String isreleasename;	//是否发布名称<string>	有默认值
    /**
     * PdfCatalogActivity filters on this same field name in its clause resourcetypename='...', and
     * PdfCatalogAdapt shows the value in each row.
     */
    String resourcetypename;	//资源类型名称
    int uploaduser;	//资源上传人，用户id<Id>	有默认值
    String uploadusername;	//资源上传人名称<string>	有默认值
    int resourcetypelevelcode;	//分类等级代码<int>	有默认值
    public String getHtmlpath() {
        return htmlpath;
    }
    public void setHtmlpath(String htmlpath) {
        this.htmlpath = htmlpath;
    }
    public int getIspassed() {
        return ispassed;
    }
    public void setIspassed(int ispassed) {
        this.ispassed = ispassed;
    }
    public String getIsreleasename() {
        return isreleasename;
    }
    public void setIsreleasename(String isreleasename) {
        this.isreleasename = isreleasename;
    }
    public int getProducer() {
        return producer;
    }
    public void setProducer(int producer) {
        this.producer = producer;
    }
    public String getProducerdep() {
        return producerdep;
    }
    public void setProducerdep(String producerdep) {
        this.producerdep = producerdep;
    }
    public int getPublicvisible() {
        return publicvisible;
    }
    public void setPublicvisible(int publicvisible) {
        this.publicvisible = publicvisible;
    }
    public String getQuestionstatename() {
        return questionstatename;
    }
    public void setQuestionstatename(String questionstatename) {
        this.questionstatename = questionstatename;
    }
    public double getRatevalue() {
        return ratevalue;
    }
    public void setRatevalue(double ratevalue) {
        this.ratevalue = ratevalue;
    }
    public String getResourcedesc() {
        return resourcedesc;
    }
    public void setResourcedesc(String resourcedesc) {
        this.resourcedesc = resourcedesc;
    }
    public int getResourcetypelevelcode() {
        return resourcetypelevelcode;
    }
    public void setResourcetypelevelcode(int resourcetypelevelcode) {
        this.resourcetypelevelcode = resourcetypelevelcode;
    }
    public String getSourcepath() {
        return sourcepath;
    }
    public void setSourcepath(String sourcepath) {
        this.sourcepath = sourcepath;
    }
    public String getUploaderdep() {
        return uploaderdep;
    }
    public void setUploaderdep(String uploaderdep) {
        this.uploaderdep = uploaderdep;
    }
    public String getUploadtime() {
        return uploadtime;
    }
    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }
    public int getUploaduser() {
        return uploaduser;
    }
    public void setUploaduser(int uploaduser) {
        this.uploaduser = uploaduser;
    }
    public int getVerifier() {
        return verifier;
    }
    public void setVerifier(int verifier) {
        this.verifier = verifier;
    }
    public String getVerifiername() {
        return verifiername;
    }
    public void setVerifiername(String verifiername) {
        this.verifiername = verifiername;
    }
    public String getVerifydesc() {
        return verifydesc;
    }
    public void setVerifydesc(String verifydesc) {
        this.verifydesc = verifydesc;
    }
    public String getVerifytime() {
        return verifytime;
    }
    public void setVerifytime(String verifytime) {
        this.verifytime = verifytime;
    }
    public int getViews() {
        return views;
    }
    public void setViews(int views) {
        this.views = views;
    }
    public String getResourcetypename(){return resourcetypename;}
    public void setResourcetypename(String resourcetypename) {this.resourcetypename=resourcetypename;}

    public String getUploadusername() {
        return uploadusername;
    }

    public void setUploadusername(String uploadusername) {
        this.uploadusername = uploadusername;
    }

    public String getProducername() {
        return producername;
    }

    public void setProducername(String producername) {
        this.producername = producername;
    }

    public int getResourceid() {
        return resourceid;
    }

    public void setResourceid(int resourceid) {
        this.resourceid = resourceid;
    }

    public int getResourcetype() {
        return resourcetype;
    }

    public void setResourcetype(int resourcetype) {
        this.resourcetype = resourcetype;
    }

    public String getResourcename() {
        return resourcename;
    }

    public void setResourcename(String resourcename) {
        this.resourcename = resourcename;
    }
}
