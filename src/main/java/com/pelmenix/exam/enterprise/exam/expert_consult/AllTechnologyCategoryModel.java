/*
 * Plain data holder for one technology category: id, code, name, parent id, leaf flag, level code,
 * description and state. Every field is public and also reachable through a getter and setter.
 * parentid points to another category's id, so a set of these objects can be arranged as a tree.
 * isleaf is stored as an int, not a boolean.
 */
package com.pelmenix.exam.enterprise.exam.expert_consult;

public class AllTechnologyCategoryModel {
    /**
     * Non-static inner class, so each instance needs an enclosing model. It holds a single nested
     * model.
     */
    public class children{
        AllTechnologyCategoryModel children;
    }
    public int categoryid;          //分类ID
    public int categorycode;        //分类编号
    public String categoryname;     //分类名称
    public int parentid;            //上一级ID
    public int isleaf;              //是否为叶子
    public int levelcode;
    public String Description;
    public int state;               //状态

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public void setCategorycode(int categorycode) {
        this.categorycode = categorycode;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public void setIsleaf(int isleaf) {
        this.isleaf = isleaf;
    }

    public void setLevelcode(int levelcode) {
        this.levelcode = levelcode;
    }

    /**
     * The parameter differs from the field only in case, so this plain assignment writes the field
     * without needing this.
     */
    public void setDescription(String description) {
        Description = description;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public int getCategorycode() {
        return categorycode;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public int getParentid() {
        return parentid;
    }

    public int getIsleaf() {
        return isleaf;
    }

    public int getLevelcode() {
        return levelcode;
    }

    public String getDescription() {
        return Description;
    }

    public int getState() {
        return state;
    }
}
