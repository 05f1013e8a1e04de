/*
 * One error entry: the list of causes and the index it refers to.
 */
package com.mellelia.teacher.data.requestInfo;

import java.util.List;

public class WorkPaperMistakesInfo {

    public List<String> errorCause;
    public int index;

}
