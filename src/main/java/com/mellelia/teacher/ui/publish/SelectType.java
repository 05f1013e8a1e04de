package com.mellelia.teacher.ui.publish;

public enum SelectType {
    REDACT,//编辑

    ERROR,//错别字符号

    CORRECT,//审题符号

    TEXT,//文字

    /**
     * In this mode, selecting an item removes it with its linked marks.
     */
    DELETE//删除

}
