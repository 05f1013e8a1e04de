/*
 * Published homework content (text, images, audio) keyed by sessionId. The constructor marks every
 * instance as a header item.
 */
package com.mellelia.teacher.data.resultInfo.homework;

import java.util.List;

public class HomeWorkPublishInfo extends HomeWork {
    public String sessionId;//作业的sessionid
    public List<String> homeworkImageUrls;
    public String homeworkContent;
    public long homeworkAudioDuration;
    public String homeworkAudioUrl;

    public HomeWorkPublishInfo(){isHeader=true;}


}
