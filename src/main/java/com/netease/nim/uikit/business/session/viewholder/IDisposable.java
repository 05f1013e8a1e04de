/*
 * Declares one no-argument dispose callback that implementing types provide.
 */
package com.netease.nim.uikit.business.session.viewholder;

public interface IDisposable {
    public void dispose();
}
