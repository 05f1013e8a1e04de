/*
 * Empty interface that lets the current and history homework classes share one common type.
 */
package com.mellelia.teacher.data.resultInfo;

public interface BaseHomeWorkInfo {

}
