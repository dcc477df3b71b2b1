/*
 * Holds one message record on top of the code and msgs inherited from DataClass, with plain
 * getters and setters. None of its own fields carry @Expose, so getDataClassFromStr fills only the
 * inherited pair and leaves these at their defaults.
 */
package com.bd.lottery.bean;

/**
 * 消息bean
 */
public class InfoBean extends DataClass {

    private String cityName;
    private String createBy;
    /**
     * The timestamps and id are boxed, so they read null rather than zero until a value is set.
     */
    private Long createTime;
    private Integer id;
    private ParamsBean params;
    private String title;
    private String updateBy;
    private Long updateTime;

    public String getCityName() {
        return cityName;
    }

    public String getCreateBy() {
        return createBy;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public ParamsBean getParams() {
        return params;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Has no fields, so any params value maps to an empty instance.
     */
    public static class ParamsBean {
    }
}
