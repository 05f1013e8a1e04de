/*
 * Holds the intent extra key under which an account is passed.
 */
package com.mellelia.teacher.ui.nimchat.model;

public interface Extras {
    String EXTRA_ACCOUNT = "account";
}
