/*
 * Read-only id and name of one city; with no setters, fields that are never filled stay 0 and
 * null.
 */
package com.bd.lottery.bean;

/**
 * One city of app/city/cityList.
 */
public class CityBean {

    private int cityId;
    private String cityName;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
