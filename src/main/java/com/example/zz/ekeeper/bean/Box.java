/*
 * Immutable holder for one box, with every field set once by the constructor; BoxListBaseAdapter
 * displays its code.
 */
package com.example.zz.ekeeper.bean;

/**
 * 电箱：编号 id、电箱码 code、名称 name，以及服务端返回的 isFirst（是否默认）和 status。
 */
public class Box {

    private String id;
    private String code;
    private String name;
    private String isFirst;
    private String status;

    /**
     * Arguments in order: id, code, name, isFirst, status, all kept as the given strings.
     */
    public Box(String id, String code, String name, String isFirst, String status) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.isFirst = isFirst;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
