/*
 * Hosts the app's four main tabs (home, Q&A, homework, user) in a ViewPager driven by a
 * RadioGroup, and acts as the MainCallback through which those pages toggle their tab badges and
 * ask sibling pages to refresh. A checked radio button moves the pager and refreshes that page.
 * Pages are fetched through createFragment, which reuses the instance the pager already added
 * before building a new one. Notification taps arrive through onNewIntent and are routed to the
 * homework or user page. The notification observer is registered in onCreate and released in
 * onDestroy.
 */
package com.mellelia.teacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennoza.zhuoxiao.basics.MyFragmentPagerAdapter;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.ui.answerq.FragmentAnswerQ;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.mellelia.teacher.ui.homepage.FragmentHompage;
import com.mellelia.teacher.ui.homeworkNew.HomeWorkFragment;
import com.mellelia.teacher.ui.notiUtil.NotificationModule;
import com.mellelia.teacher.ui.port.MainCallback;
import com.mellelia.teacher.ui.port.MainFragmentRubsh;
import com.mellelia.teacher.ui.port.MainMessageListener;
import com.mellelia.teacher.ui.setting.FragmentSetting;

public class MainActivity extends BaseActivity implements MainCallback {
	/**
	 * Must be assigned in initView before setFragment or createFragment run, because the fragment
	 * tag is built from its view id.
	 */
	private ViewPager mViewPager;
	private RadioGroup mRadioGroup;
	/**
	 * Time of the last back press that only showed the exit hint, in milliseconds; 0 means none
	 * yet.
	 */
	private long mExitTime = 0L;

	// 消息推送提醒
	private View userPoint, homeorkPoint, answerPoint, homePagerPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initView must run first because setListeners and setFragment use the views it looks up.
		initView();
		setListeners();
		setFragment();

		// Relies on the static module that MyApplication creates in its main-process startup.
		MyApplication.registerNotificationObserver();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			int type = intent.getIntExtra("key_skip_activity_type", 0);
			if (type == NotificationModule.NOTIFICATION_HOMEWORK) {
				((RadioButton) mRadioGroup.findViewById(R.id.radio_three)).setChecked(true);
				FragmentSwitcher homeworkFragemnt = (FragmentSwitcher) getFragment(2);
				// The homework page is on sub-page 0 or reports -1, so a refresh is enough; any
				// other sub-page is switched back to 0.
				if (homeworkFragemnt.onGetFragmentPosition() == 0 || homeworkFragemnt.onGetFragmentPosition() == -1) {
					((MainFragmentRubsh) homeworkFragemnt).refresh();
				} else {
					homeworkFragemnt.onSwitcher(0);
				}
			} else if (type == NotificationModule.NOTIFICATION_VERIFY_MESSAGE) {
				// Unlike the homework case, the selected tab is not changed here.
				MainMessageListener userFragemnt = (MainMessageListener) getFragment(3);
				if (userFragemnt != null) {
					userFragemnt.skipVerifyMessage();
				}
			}
		}
	}

	private void setListeners() {
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				tabSwitcher(checkedId);

			}
		});
	}

	private void initView() {
		setTitle("主页");
		findViewById(R.id.actionbar_container).setVisibility(View.GONE);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		// A limit of 3 pages on each side keeps all four pages alive, so switching tabs does not
		// destroy and recreate them.
		mViewPager.setOffscreenPageLimit(3);
		mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);

		userPoint = findViewById(R.id.userPoint);
		homeorkPoint = findViewById(R.id.homeorkPoint);
		answerPoint = findViewById(R.id.answerPoint);
		homePagerPoint = findViewById(R.id.homePagerPoint);

		// mBack comes from BaseActivity; the back button is hidden because this is the root
		// screen.
		if (mBack != null) {
			mBack.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// Two presses within 2 s exit. From mExitTime 0, a press at 10000 ms differs by 10000, so
		// it only shows the hint and stores 10000. A press at 11500 ms differs by 1500, so the app
		// exits. A press at 12500 ms would show the hint again.
		if (System.currentTimeMillis() - mExitTime > 2000) {
			ToastUtils.showCenterToast("再按一次退出");
			mExitTime = System.currentTimeMillis();
		} else {
			// Exit cleanup in DataState runs before the activity is finished.
			DataState.getInstance().appExit();
			super.onBackPressed();
		}
	}

	private void setFragment() {
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		// Order sets the page index, and tabSwitcher and the refresh callbacks rely on it: 0 home,
		// 1 Q&A, 2 homework, 3 user.
		for (int i = 0; i < 4; ++i) {
			adapter.addFragment(createFragment(getSupportFragmentManager(), i));
		}
		mViewPager.setAdapter(adapter);
	}

	@SuppressLint("NewApi")
	private void tabSwitcher(int checkedId) {
		switch (checkedId) {
		case R.id.radio_one:
			mViewPager.setCurrentItem(0);
			getFragment(0).refresh();
			break;
		case R.id.radio_two:
			mViewPager.setCurrentItem(1);
			getFragment(1).refresh();
			break;
		case R.id.radio_three:
			mViewPager.setCurrentItem(2);
			getFragment(2).refresh();
			break;
		case R.id.radio_four:
			mViewPager.setCurrentItem(3);
			getFragment(3).refresh();
			break;
		}
	}

	private MainFragmentRubsh getFragment(int postion) {
		Fragment fragment = createFragment(getSupportFragmentManager(), postion);
		// Returns null for pages that do not implement MainFragmentRubsh.
		return fragment instanceof MainFragmentRubsh ? (MainFragmentRubsh) fragment : null;
	}

	private Fragment createFragment(FragmentManager mgr, final int position) {
		// Uses the tag that the support FragmentPagerAdapter gives the fragments it adds, so pages
		// restored after recreation are reused. When no fragment carries the tag, a new,
		// unattached instance is returned.
		Fragment fragment = mgr.findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + position);

		switch (position) {
		/** 主页 */
		case 0:
			return fragment == null ? new FragmentHompage() : fragment;
			/** 答疑 */
		case 1:
			return fragment == null ? new FragmentAnswerQ() : fragment;
			/** 作业 */
		case 2:
			return fragment == null ? new HomeWorkFragment() : fragment;

			/** 用户 */
		default:
			// Position 3 and any other value give the user page.
			return fragment == null ? new FragmentSetting() : fragment;
		}
	}

	@Override
	public void onUserRedPoint(boolean show) {
		// GONE rather than INVISIBLE, so a hidden badge takes no layout space.
		userPoint.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onHomeworkRedPoint(boolean show) {
		homeorkPoint.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onAnswerRedPoint(boolean show) {
		answerPoint.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onHomePagerRedPoint(boolean show) {
		homePagerPoint.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onUserRefresh() {
		// Index 3 is the user page in the order built by setFragment.
		getFragment(3).refresh();
	}

	@Override
	public void onHomeworkRefresh() {
		getFragment(2).refresh();
	}

	@Override
	public void onAnswerRefresh() {
		getFragment(1).refresh();
	}

	@Override
	public void onHomePagerRefresh() {
		getFragment(0).refresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DropManager.getInstance().destroy();
		// Pairs with the registration in onCreate.
		MyApplication.unRegisterNotificationObserver();
	}

	/**
	 * Implemented by a page that has its own sub-pages. onGetFragmentPosition reports the current
	 * sub-page, and onNewIntent treats -1 the same as 0.
	 */
	public interface FragmentSwitcher {
		void onSwitcher(int positon);

		int onGetFragmentPosition();
	}
}
