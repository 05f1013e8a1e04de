/*
 * Help and feedback list entry: name, URL and a bottom-row flag.
 */
package com.mellelia.teacher.services;

public class HelpAndFeedbackInfo {

    public HelpAndFeedbackInfo(boolean isBotton){
        isBottom=isBotton;
    }

    public String childName;
    public String childUrl;
    public boolean isBottom = false;
}
