/*
 * Immutable record of one warning row. FaultInfoAdapter groups and titles rows by retDate and
 * fills each row from the other three fields.
 */
package com.example.zz.ekeeper.bean;

/**
 * 一条预警信息：所属日期 retDate（按它分组）、状态文字、回路名称和发生时间。
 */
public class ItemEntity {

    private String retDate;
    private String lineStatusWord;
    private String lineName;
    private String rtcTime;

    /**
     * Argument order is date, status word, line name, time; the status word comes before the line
     * name.
     */
    public ItemEntity(String retDate, String lineStatusWord, String lineName, String rtcTime) {
        this.retDate = retDate;
        this.lineStatusWord = lineStatusWord;
        this.lineName = lineName;
        this.rtcTime = rtcTime;
    }

    public String getRetDate() {
        return retDate;
    }

    public String getLineStatusWord() {
        return lineStatusWord;
    }

    public String getLineName() {
        return lineName;
    }

    public String getRtcTime() {
        return rtcTime;
    }
}
