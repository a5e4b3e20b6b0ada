/*
 * Holds one address. Every field except cheched is fixed by the constructor, and cheched is the
 * only mutable state.
 */
package com.example.zz.ekeeper.bean;

/**
 * 收货地址。defult 是服务端的 isdefault 字段（"0" 表示默认地址）；
 * cheched 只在列表里记录当前选中的一行，不来自服务端。
 */
public class Address {

    private int id;
    private String name;
    private String phone;
    private String district;
    private String details;
    private String defult;
    /**
     * Starts false and changes only through setCheched.
     */
    private boolean cheched;

    /**
     * Arguments in order: id, name, phone, district, details, then the raw default flag.
     */
    public Address(int id, String name, String phone, String district, String details, String defult) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.district = district;
        this.details = details;
        this.defult = defult;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDistrict() {
        return district;
    }

    public String getDetails() {
        return details;
    }

    /**
     * Returned as the raw string, not converted to a boolean.
     */
    public String getDefult() {
        return defult;
    }

    public boolean isCheched() {
        return cheched;
    }

    public void setCheched(boolean cheched) {
        this.cheched = cheched;
    }
}
