/*
 * Empty marker interface; InfomMessageInfo implements it to count as MessageInfo.
 */
package com.mellelia.teacher.data.resultInfo;

public interface MessageInfo {
}
