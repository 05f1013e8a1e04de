/*
 * Serializable holder for a single from-account string.
 */
package com.mellelia.teacher.ui.answerq;

import java.io.Serializable;

/**
 * desc : record
 *
 */

public class P2PRecord implements Serializable {

    public String fromaccount;

}
