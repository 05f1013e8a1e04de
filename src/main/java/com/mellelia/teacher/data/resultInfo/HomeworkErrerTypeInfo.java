/*
 * Serializable option pairing a word name with a selection flag, false by default.
 */
package com.mellelia.teacher.data.resultInfo;

import java.io.Serializable;

public class HomeworkErrerTypeInfo implements Serializable {
    public String wordName;
    public boolean isSelected = false;
}
