/*
 * Contract for views that fill themselves from one data object of type T.
 */
package com.pridaza.custom.adapter;

public interface CustomViewInterface<T> {

    public void setInfo(T obj);
}
