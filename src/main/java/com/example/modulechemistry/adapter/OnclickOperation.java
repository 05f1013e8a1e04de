package com.example.modulechemistry.adapter;

/**
 * Row click of the chemistry lists; hands on the row's title.
 */
public interface OnclickOperation {
    void onclick(String title);
}
