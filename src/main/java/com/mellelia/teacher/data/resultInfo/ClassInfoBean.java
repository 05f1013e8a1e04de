/*
 * Empty interface; ClassInfo implements it so class records share one type.
 */
package com.mellelia.teacher.data.resultInfo;

public interface ClassInfoBean {

}
