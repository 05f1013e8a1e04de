/*
 * Detail row for a homework entry: error texts, images, audio, an answer and IM messages.
 */
package com.mellelia.teacher.data.resultInfo;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class HomeDetailInfo {
    public List<String> errorContents = new ArrayList<>();
    public List<String> imageUrls = new ArrayList<>();
    public String audioUrl;
    public String evaluate;
    public long audioDuration;
    public MsgDirectionEnum direct;
    public String answer;
    public int position;
    public boolean isTeacherPublishHomework = false;
    public List<IMMessage> messages = new ArrayList<>();

    /**
     * position can be set only here; the list fields start empty rather than null, so callers can
     * add to them directly.
     */
    public HomeDetailInfo(int position) {
        this.position = position;
    }
}
