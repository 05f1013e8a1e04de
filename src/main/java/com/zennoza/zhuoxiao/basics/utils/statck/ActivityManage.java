/*
 * Defines an abstract stack of live activities held in the shared mActivitys list, where the last
 * element counts as the top. Subclasses implement push and pop, lookup by instance or class,
 * finishing, and app exit on that list.
 */
package com.zennoza.zhuoxiao.basics.utils.statck;

import android.app.Activity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class ActivityManage {

	/**
	 * The synchronized wrapper makes single calls atomic, but iterating or combining size and get
	 * needs a lock on the list itself.
	 */
	protected List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<Activity>());

	public abstract void pushActivity(Activity activity);

	public abstract void popActivity(Activity activity);

	public abstract Activity currentActivity();

	public abstract void finishCurrentActivity();

	public abstract void finishActivity(Activity activity);

	public abstract void finishActivity(Class<?> cls);

	/**
	 * 查找Activity
	 * 
	 * @param cls
	 * @return Activity
	 */
	public abstract Activity findActivity(Class<?> cls);

	/**
	 * 获取栈顶Activity（显示着的Activity）
	 * 
	 * @return Activity
	 */
	public abstract Activity getTopActivity();

	/**
	 * 获取栈顶Activity的名称
	 * 
	 * @return Activity的名称
	 */
	public abstract String getTopActivityName();

	public abstract void finishAllActivity();

	public abstract void appExit();
}
