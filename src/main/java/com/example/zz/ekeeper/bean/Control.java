/*
 * Mutable record for one circuit; which fields are filled depends on which of the two constructors
 * built it.
 */
package com.example.zz.ekeeper.bean;

/**
 * 回路（开关）。开关页用 id、status（"0"/"1"）和 name；
 * 电量和检修详情的标签页用 name、lineCode 和 checked（当前选中的标签）。
 */
public class Control {

    private String id;
    private String status;
    private String name;
    private String lineCode;
    private boolean checked;

    /**
     * Leaves lineCode null and checked false.
     */
    public Control(String id, String status, String name) {
        this.id = id;
        this.status = status;
        this.name = name;
    }

    /**
     * Leaves id and status null, so getId and getStatus return null for objects built here.
     */
    public Control(String name, String lineCode, boolean checked) {
        this.name = name;
        this.lineCode = lineCode;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Changes status in place, so every holder of this object sees the new value.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getLineCode() {
        return lineCode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
