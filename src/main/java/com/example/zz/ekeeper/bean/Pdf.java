/*
 * Immutable record of one document entry whose three strings are set by the constructor and only
 * read back.
 */
package com.example.zz.ekeeper.bean;

/**
 * 说明文档：名称、创建日期和文档地址。
 */
public class Pdf {

    private String name;
    private String date;
    private String pdfUrl;

    public Pdf(String name, String date, String pdfUrl) {
        this.name = name;
        this.date = date;
        this.pdfUrl = pdfUrl;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }
}
