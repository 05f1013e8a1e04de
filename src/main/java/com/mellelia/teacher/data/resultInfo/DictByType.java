/*
 * Dictionary entry with a label, a description and an int sort order.
 */
package com.mellelia.teacher.data.resultInfo;

public class DictByType {
    public String description;
    public int sort;
    public String label;
}
