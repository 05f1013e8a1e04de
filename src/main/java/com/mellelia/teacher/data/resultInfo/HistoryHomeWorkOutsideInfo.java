/*
 * Minimal history homework item with only an id and a name.
 */
package com.mellelia.teacher.data.resultInfo;

import java.io.Serializable;

public class HistoryHomeWorkOutsideInfo implements BaseHomeWorkInfo, Serializable{
	public String id;
	public String name;
}
