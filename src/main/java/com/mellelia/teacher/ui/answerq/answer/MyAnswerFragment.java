/*
 * Hosts three MyAnswerChildFragment tabs (NOT_ANSWER, ALREADY_ANSWER and ALREADY_COLLECT) in
 * child_anserques_container, switched by clicks on the children of the navigation layout.
 * setListeners replaces each navigation child's id with its index, so onClick can use the view id
 * directly as an index into answerTags. mLastTabPosition, with -1 meaning no tab yet, is saved
 * with the instance state and restored. onViewCreated then replays that tab through onClick.
 * Refresh requests are passed on to the visible child.
 */
package com.mellelia.teacher.ui.answerq.answer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.zhuoxiao.basics.BaseFragment;
import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.port.MainFragmentRubsh;

/**
 * desc : 我的答疑Fragment，包含未作答、已被他人作答和已收藏，三个子fragment
 */
public class MyAnswerFragment extends BaseFragment implements View.OnClickListener, MainFragmentRubsh {

    private static final String KEY_MY_ANSWER_POSITIPN = "key_my_answer_position";
    public static final String NOT_ANSWER = "not_answer";
    public static final String ALREADY_ANSWER = "already_answer";
    public static final String ALREADY_COLLECT = "already_collect";

    /**
     * Built in onAttach so it is ready before onViewCreated replays a click.
     */
    private String[] answerTags;
    private ViewGroup navigation;
    /**
     * -1 until the first tab is selected; otherwise it is the index of the visible tab.
     */
    private int mLastTabPosition = -1;
    private boolean isLoadWindow = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        answerTags = new String[]{NOT_ANSWER, ALREADY_ANSWER, ALREADY_COLLECT};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_answer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_MY_ANSWER_POSITIPN)) {
            mLastTabPosition = savedInstanceState.getInt(KEY_MY_ANSWER_POSITIPN);
        }
        initView(view);
        setListeners();
        // Falls back to the first child when no tab was saved. isLoadWindow is still false here,
        // so the rubsh call inside onClick does nothing and the child loads itself.
        onClick(navigation.getChildAt(mLastTabPosition == -1 ? 0 : mLastTabPosition));
        isLoadWindow = true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_MY_ANSWER_POSITIPN, mLastTabPosition);
    }

    private void setListeners() {
        for (int i = 0; i < navigation.getChildCount(); i++) {
            View childView = navigation.getChildAt(i);
            // Each child's id becomes its index (0, 1, 2 and so on), which onClick relies on.
            childView.setId(i);
            childView.setOnClickListener(this);
        }
    }

    private void initView(View view) {
        navigation = view.findViewById(R.id.navigation);
    }

    private Fragment getFragment(String tag) {
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            // A new child receives the tag as its argument, and that tag picks its request.
            fragment = MyAnswerChildFragment.getInstance(tag);
        }
        return fragment;
    }

    private void setFragmentToRes(String tag, String hideTag) {
        // Clicking the current tab does nothing; hideTag is null only on the first selection.
        if (hideTag != null && tag.equals(hideTag)) {
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        Fragment showFragment = manager.findFragmentByTag(tag);
        Fragment hideFragment = manager.findFragmentByTag(hideTag);

        if (showFragment == null) {
            transaction.add(R.id.child_anserques_container, getFragment(tag), tag);
        } else {
            // show and hide are queued only when the visibility actually changes.
            if (showFragment.isHidden()) {
                transaction.show(showFragment);
            }
        }
        if (hideFragment != null) {
            if (!hideFragment.isHidden()) {
                transaction.hide(hideFragment);
            }
        }
        transaction.commit();
    }

    /**
     * Each navigation child is a ViewGroup whose first child carries the selected state and whose
     * second is colored as the indicator. A repeat click on the current tab returns early once one
     * of the first three tabs is selected.
     */
    private void setNavigation(int index) {
        if (mLastTabPosition == index && (((ViewGroup) navigation.getChildAt(0)).getChildAt(0).isSelected()
                || ((ViewGroup) navigation.getChildAt(1)).getChildAt(0).isSelected() ||
                ((ViewGroup) navigation.getChildAt(2)).getChildAt(0).isSelected())) {
            return;
        }

        ViewGroup group = (ViewGroup) navigation.getChildAt(index);
        group.getChildAt(0).setSelected(true);
        group.getChildAt(1).setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme_green));

        // The previous tab is cleared unless there was none or it is the same tab.
        if (mLastTabPosition != -1 && mLastTabPosition != index) {
            ViewGroup lastGroup = (ViewGroup) navigation.getChildAt(mLastTabPosition);
            lastGroup.getChildAt(0).setSelected(false);
            lastGroup.getChildAt(1).setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id >= 0 && id <= 3) {
            if (mLastTabPosition == -1) {
                setFragmentToRes(answerTags[id], null);
            } else {
                setFragmentToRes(answerTags[id], answerTags[mLastTabPosition]);
            }
            setNavigation(id);

            // Refreshes the child only on a real switch while this fragment is visible, comparing
            // against the old position before it is overwritten. For example, clicking tab 2 while
            // on tab 0 hides "not_answer", shows "already_collect", calls rubsh(2) and then stores
            // 2.
            if (!isHidden() && mLastTabPosition != id ) {
                rubsh(id);
            }
            mLastTabPosition = id;
        }

    }

    public boolean isFragmentExit(String tag) {
        FragmentManager manager = getChildFragmentManager();
        Fragment f = manager.findFragmentByTag(tag);
        if (f == null) {
            return false;
        }
        return true;
    }

    @Override
    public void refresh() {
        // Refreshes the current tab; rubsh ignores -1.
        rubsh(mLastTabPosition);
    }

    private void rubsh(int index) {
        if(index == -1){
            return;
        }
        String tag = answerTags[index];
        // Skipped before onViewCreated completes or when this fragment is detached. Only a child
        // already registered under the tag is refreshed.
        if (isAdded() && isLoadWindow) {
            if (isFragmentExit(tag)) {
                Fragment f = getFragment(tag);
                if (f instanceof MainFragmentRubsh) {
                    ((MainFragmentRubsh) f).refresh();
                }
            }
        }
    }
}
