/*
 * Keeps activities in push order in the inherited list, so the last element is the top of the
 * stack. Finishing an activity removes it from the list and then calls finish on it. Lookups by
 * class compare exact runtime classes, so instances of subclasses never match.
 */
package com.zennoza.zhuoxiao.basics.utils.statck;

import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;

public class ActivityManageImpl extends ActivityManage {

	@Override
	public void pushActivity(Activity activity) {
		mActivitys.add(activity);
	}

	@Override
	public void popActivity(Activity activity) {
		if (mActivitys.contains(activity)) {
			// Only the first occurrence is removed, so an activity pushed twice stays listed once.
			mActivitys.remove(activity);
		}
	}

	@Override
	public Activity currentActivity() {
		if (null != mActivitys && !mActivitys.isEmpty()) {
			// For example, after pushing A and then B the size is 2, and index 1 returns B.
			return mActivitys.get(mActivitys.size() - 1);
		}
		return null;
	}

	@Override
	public void finishCurrentActivity() {
		if (null != mActivitys && !mActivitys.isEmpty()) {
			Activity activity = mActivitys.get(mActivitys.size() - 1);
			finishActivity(activity);
		}
	}

	@Override
	public void finishActivity(Activity activity) {
		if (null != mActivitys && !mActivitys.isEmpty()) {
			if (activity != null) {
				// When the list is not empty, an activity that is absent from the list is still
				// finished.
				mActivitys.remove(activity);
				activity.finish();
			}
		}
	}

	@Override
	public void finishActivity(Class<?> cls) {
		if (null != mActivitys && !mActivitys.isEmpty()) {
			// iterate over a copy, finishActivity removes from the list
			for (Activity activity : new ArrayList<Activity>(mActivitys)) {
				// Class.equals matches only the exact runtime type, so subclasses of cls are left
				// running.
				if (activity.getClass().equals(cls)) {
					finishActivity(activity);
				}
			}
		}
	}

	@Override
	public Activity findActivity(Class<?> cls) {
		Activity targetActivity = null;
		if (null != mActivitys) {
			// Returns the first match in push order, which is the oldest instance of cls.
			for (Activity activity : mActivitys) {
				if (activity.getClass().equals(cls)) {
					targetActivity = activity;
					break;
				}
			}
		}
		return targetActivity;
	}

	/**
	 * 获取栈顶Activity
	 * 
	 * @return Activity
	 */
	@Override
	public Activity getTopActivity() {
		// Holding the list's lock keeps size and get consistent, so another thread cannot shrink
		// the list between the two calls.
		synchronized (mActivitys) {
			int lastIndex = mActivitys.size() - 1;
			if (lastIndex < 0) {
				return null;
			}
			return mActivitys.get(lastIndex);
		}
	}

	/**
	 * 获取栈顶Activity的名称
	 * 
	 * @return Activity的名称
	 */
	@Override
	public String getTopActivityName() {
		synchronized (mActivitys) {
			int lastIndex = mActivitys.size() - 1;
			if (lastIndex < 0) {
				return null;
			}
			return mActivitys.get(lastIndex).getClass().getName();
		}
	}

	@Override
	public void finishAllActivity() {
		if (null == mActivitys) {
			return;
		}
		// Activities are finished in push order, oldest first, and the list is then emptied.
		for (Activity activity : mActivitys) {
			activity.finish();
		}
		mActivitys.clear();
	}

	/**
	 * 退出程序
	 */
	@Override
	public void appExit() {
		try {
			finishAllActivity();
        } catch (Exception e) {
        	
        }
	}

	public static boolean isDestroy(Activity mActivity) {
		// isDestroyed exists only from API 17, so older devices are judged by the null and
		// isFinishing checks alone.
		if (mActivity == null || mActivity.isFinishing()
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
			return true;
		}
		return false;
	}
}
