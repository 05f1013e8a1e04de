/*
 * Integer codes for custom attachment kinds; SnapChatAttachment packs its data under code 2.
 */
package com.mellelia.teacher.ui.nimchat.session.extension;

/**
 * 红包，贴图，贺卡/阅后即焚等自定义消息类型定义
 */

public interface CustomAttachmentType {
    int Guess = 1;
    int SnapChat = 2;
    int Sticker = 3;
    int RTS = 4;
    int RedPacket = 5;
    int OpenedRedPacket = 6;
}
