/*
 * Five distinct int constants, 1 through 5, identifying setting item types.
 */
package com.mellelia.teacher.ui.nimchat.model;

public interface SettingType {
    int TYPE_DEFAULE = 0x01;
    int TYPE_TOGGLE = 0x02;
    int TYPE_HEAD = 0x03;
    int TYPE_SEPERATOR = 0x04;
    int TYPE_LINE = 0x05;
}
