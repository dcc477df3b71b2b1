/*
 * Holds the next lottery time and an update time as unparsed strings, plus a day count. It does
 * not extend DataClass, so it carries no code or msgs, and day reads 0 until set.
 */
package com.bd.lottery.bean;

public class LotteryTimeBean {

    private String nextLotteryTime;
    private String updataTime;
    private int day;

    public String getNextLotteryTime() {
        return nextLotteryTime;
    }

    public String getUpdataTime() {
        return updataTime;
    }

    public int getDay() {
        return day;
    }

    public void setNextLotteryTime(String nextLotteryTime) {
        this.nextLotteryTime = nextLotteryTime;
    }

    public void setUpdataTime(String updataTime) {
        this.updataTime = updataTime;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
