/*
 * Filter choice for today, this week or this month, carrying a label and a selected flag.
 */
package com.mellelia.teacher.data.resultInfo;

public class DateInfo {
    public static final int CURRENT_DAY = 0;
    public static final int CURRENT_WEEK = 1;
    public static final int CURRENT_MONTH = 2;

    public int stype;
    public boolean isSele = false;
    public String date;

    public DateInfo(int stype) {
        this.stype = stype;
        switch (stype) {
            case CURRENT_DAY:
                date = "今天";
                break;
            case CURRENT_WEEK:
                date = "当周";
                break;
            // Any stype other than 0 or 1, CURRENT_MONTH included, gets the month label.
            default:
                date = "本月";
                break;
        }
    }

    /**
     * Returns this so that calls can be chained, for example new
     * DateInfo(CURRENT_DAY).setSele(true).
     */
    public DateInfo setSele(boolean sele) {
        this.isSele = sele;
        return this;
    }
}
