/*
 * Base for homework list items; isHeader marks header rows.
 */
package com.mellelia.teacher.data.resultInfo.homework;

public abstract class HomeWork {
    public boolean isHeader = false;

    public boolean isHoomworkAbort;
}
