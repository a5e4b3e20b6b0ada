/*
 * Immutable record of one maintenance entry with an int id and four strings; result stays the raw
 * string.
 */
package com.example.zz.ekeeper.bean;

/**
 * 检修记录：记录 id、检修人、工号、检修时间和结果（"1" 表示异常）。
 */
public class Record {

    private int id;
    private String name;
    private String num;
    private String date;
    private String result;

    /**
     * Arguments in order: id, person, number, time, result.
     */
    public Record(int id, String name, String num, String date, String result) {
        this.id = id;
        this.name = name;
        this.num = num;
        this.date = date;
        this.result = result;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getDate() {
        return date;
    }

    public String getResult() {
        return result;
    }
}
