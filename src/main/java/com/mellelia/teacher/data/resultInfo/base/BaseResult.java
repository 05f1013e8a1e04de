/*
 * Generic server reply envelope; ResultVerifier treats status 0 as success.
 */
package com.mellelia.teacher.data.resultInfo.base;

public class BaseResult<T> {
    public int status;           //错误代码
    public String message;      //返回提示信息
    public T data;          // 返回的具体情报
}
