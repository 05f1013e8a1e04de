/*
 * Holds two lists of selectable entries, grades and subjects, each entry carrying id, label, value
 * and name strings and an isSele flag that defaults to false.
 */
package com.mellelia.teacher.data.resultInfo;

import java.util.List;

public class RelateHeaderData {//关联学生的第一层 （年级与 年级对应的学科）
    public List<ScourseName> gredesName;//年级
    public List<ScourseName> scourseName;//学科 与年级对应

    public class ScourseName {
        public  boolean isSele=false;
        public String id;
        public String label;
        public String value;
        public String name;
    }
}
