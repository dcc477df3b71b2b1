/*
 * Holds a list of DispDataBean entries plus dispNum and status, with plain accessors. Both classes
 * implement Serializable, so a whole result can go through Java serialization, list included. That
 * works only because every element of disp_data is itself serializable.
 */
package com.bd.lottery.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 开奖结果
 */
public class LotteryResultBean implements Serializable {

    private int dispNum;
    private int status;
    /**
     * The field name matches its JSON key, underscore included. It is null until set, not an empty
     * list.
     */
    private List<DispDataBean> disp_data;

    public int getDispNum() {
        return dispNum;
    }

    public List<DispDataBean> getDisp_data() {
        return disp_data;
    }

    public int getStatus() {
        return status;
    }

    public void setDispNum(int dispNum) {
        this.dispNum = dispNum;
    }

    public void setDisp_data(List<DispDataBean> disp_data) {
        this.disp_data = disp_data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * One entry of disp_data. Every value is kept as an unparsed String, with no validation here.
     */
    public static class DispDataBean implements Serializable {

        private String city;
        private String eid;
        private String loc;
        private String type;
        /**
         * Gson maps the capitalised JSON key StdStg onto this lower-case field. Without the
         * annotation it would look for the key stdStg instead.
         */
        @SerializedName("StdStg")
        private String stdStg;
        private String tid;
        private String name;
        private String exp;
        /**
         * Same mapping as stdStg, for the key StdStl.
         */
        @SerializedName("StdStl")
        private String stdStl;

        public String getCity() {
            return city;
        }

        public String getEid() {
            return eid;
        }

        public String getLoc() {
            return loc;
        }

        public String getType() {
            return type;
        }

        public String getStdStg() {
            return stdStg;
        }

        public String getTid() {
            return tid;
        }

        public String getName() {
            return name;
        }

        public String getExp() {
            return exp;
        }

        public String getStdStl() {
            return stdStl;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public void setLoc(String loc) {
            this.loc = loc;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStdStg(String stdStg) {
            this.stdStg = stdStg;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public void setStdStl(String stdStl) {
            this.stdStl = stdStl;
        }
    }
}
