/*
 * Contract for an object that releases its resources when dispose is called.
 */
package com.mellelia.teacher.ui.tool.imagetouch.sephiroth.android.library.imagezoom.utils;

public interface IDisposable {
	void dispose();
}
