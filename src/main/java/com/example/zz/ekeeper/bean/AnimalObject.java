/*
 * Holds an animal's name and type as two public, mutable string fields.
 */
package com.example.zz.ekeeper.bean;

public class AnimalObject {

    public String name;
    public String type;

    public AnimalObject(String name,String type){
        this.name=name;
        this.type=type;
    }
}
