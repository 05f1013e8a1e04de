/*
 * Declares getting and setting a from-account string.
 */
package com.mellelia.teacher.ui.answerq;

public interface P2PListener {

    public String getFromaccount();

    public void setFromaccount(String account);

}
