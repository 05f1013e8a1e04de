/*
 * Serializable wrapper around a nested list of strings.
 */
package com.mellelia.teacher.data.requestInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkPaperIntentInfo implements Serializable {

    public MyArrayList<MyArrayList<String>> list =new  MyArrayList<>();

    /**
     * A named ArrayList subclass that is marked Serializable, so the nested list type can be
     * stated explicitly.
     */
    public static class MyArrayList<T>extends ArrayList<T> implements Serializable {

    }
}
