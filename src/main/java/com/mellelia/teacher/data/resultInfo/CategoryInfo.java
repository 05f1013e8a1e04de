/*
 * Selectable category with a name and an int code; isSelector starts false.
 */
package com.mellelia.teacher.data.resultInfo;

public class CategoryInfo {

    public String name;
    public int code;
    public boolean isSelector = false;
}
