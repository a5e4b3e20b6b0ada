/*
 * Declares one method that returns a section title string for a given item of type T.
 */
package com.example.zz.ekeeper.interfaces;

public interface Sectionizer<T> {
  String getSectionTitle(T item);
}
