/*
 * Holds a two-tab bar that switches between a current-homework and a history-homework
 * CurrentHomeWorkFragment. Both are kept as child fragments in homework_container and toggled with
 * show and hide rather than replaced. Each tab view's id is set to its index, so a click maps
 * straight to homeWorkTags and to the saved tab position. The selected tab survives recreation
 * through the saved state, and the parent activity can switch tabs with onSwitcher or refresh the
 * shown tab with refresh().
 */
package com.mellelia.teacher.ui.homeworkNew;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellelia.teacher.MainActivity;
import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.port.MainCallback;
import com.mellelia.teacher.ui.port.MainFragmentRubsh;

public class HomeWorkFragment extends Fragment implements View.OnClickListener, MainFragmentRubsh, MainActivity.FragmentSwitcher {

    public static final String CURRENT_HOMEWORK_TAG = "current_homework_tag";
    public static final String HISTORY_HOMEWORK_TAG = "history_homework_tag";


    /**
     * Index order must match the order of the tab views inside navigation.
     */
    private String[] homeWorkTags;
    private ViewGroup navigation;
    /**
     * Index of the tab shown now, or -1 before the first tab is chosen.
     */
    private int mLastTabPosition = -1;
    private boolean isLoadWindow = false;


    private static final String KEY_HOMEWORK_POSITION = "key_homework";


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeWorkTags = new String[]{
                CURRENT_HOMEWORK_TAG,
                HISTORY_HOMEWORK_TAG
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_work, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_HOMEWORK_POSITION))
                mLastTabPosition = savedInstanceState.getInt(KEY_HOMEWORK_POSITION);
        }
        initView(view);
        setListeners();
        Log.e("mLastTabPosition", mLastTabPosition + "");
        // Selects the restored tab, or the first one on a fresh start; isLoadWindow is still false
        // here, so this adds the child without an extra refresh.
        onClick(navigation.getChildAt(mLastTabPosition == -1 ? 0 : mLastTabPosition));
        isLoadWindow = true;
    }

    private void initView(View view) {
        view.findViewById(R.id.action_button1).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.action_text)).setText(getString(R.string.homework));
        navigation = (ViewGroup) view.findViewById(R.id.navigation);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_HOMEWORK_POSITION, mLastTabPosition);
    }

    private void setListeners() {
        for (int i = 0; i < navigation.getChildCount(); i++) {
            View childView = navigation.getChildAt(i);
            // Overwrites each tab's layout id with its index so onClick can use getId() as the tab
            // position.
            childView.setId(i);
            childView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id < 0 || id > 2) {
            return;
        }
        if (mLastTabPosition == -1) {
            setFragmentToRes(homeWorkTags[id], null);
        } else {
            setFragmentToRes(homeWorkTags[id], homeWorkTags[mLastTabPosition]);
        }
        setNavigation(id);

        // A refresh runs only when the tab changes while this fragment is visible.
        if (!isHidden() && mLastTabPosition != id) {
            rubsh(id);
        }
        mLastTabPosition = id;
        ((MainCallback) getActivity()).onHomeworkRedPoint(false);
    }


    private void setFragmentToRes(String tag, String hideTag) {
        // Clicking the tab already shown changes no fragments.
        if (hideTag != null && tag.equals(hideTag)) {
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment showFragment = manager.findFragmentByTag(tag);
        Fragment hideFragment = manager.findFragmentByTag(hideTag);

        // A child is created once per tag and afterwards only shown or hidden, so each list keeps
        // its rows while hidden.
        if (showFragment == null) {
            transaction.add(R.id.homework_container, getFragment(tag), tag);
        } else if (showFragment.isHidden()) {
            transaction.show(showFragment);
        }
        if (hideFragment != null && !hideFragment.isHidden()) {
            transaction.hide(hideFragment);
        }
        // commit() runs later, so a child added here is not yet found by isFragmentExit in rubsh;
        // it loads its own data when its view is created.
        transaction.commit();
    }

    private Fragment getFragment(String tag) {
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        return fragment == null ? CurrentHomeWorkFragment.getInstanses(tag) : fragment;
    }

    private void setNavigation(int index) {

        // Skips repainting when the same tab is clicked again and a tab is already marked
        // selected.
        if (mLastTabPosition == index && (navigation.getChildAt(0).isSelected() || navigation.getChildAt(1).isSelected())) {
            return;
        }

        // Each tab is a ViewGroup whose first child carries the selected state and whose second
        // child is the colored indicator.
        ViewGroup group = (ViewGroup) navigation.getChildAt(index);
        group.getChildAt(0).setSelected(true);
        group.getChildAt(1).setBackgroundColor(Color.parseColor("#28c1a2"));

        // Clears the previous tab; moving from 0 to 1 selects tab 1 and unselects tab 0.
        if (mLastTabPosition != -1 && mLastTabPosition != index) {
            ViewGroup lastGroup = (ViewGroup) navigation.getChildAt(mLastTabPosition);
            lastGroup.getChildAt(0).setSelected(false);
            lastGroup.getChildAt(1).setBackgroundColor(Color.parseColor("#ffffff"));
        }


    }


    public boolean isFragmentExit(String tag) {
        FragmentManager manager = getChildFragmentManager();
        Fragment f = manager.findFragmentByTag(tag);
        return f != null ? true : false;
    }

    private void rubsh(int index) {
        if (index == -1) {
            return;
        }
        String tag = homeWorkTags[index];
        // Refreshes only a child that already exists, and only once this fragment's view is ready.
        if (isAdded() && isLoadWindow && isFragmentExit(tag)) {
            Fragment f = getFragment(tag);
            if (f instanceof MainFragmentRubsh) {
                ((MainFragmentRubsh) f).refresh();
            }
        }
    }

    @Override
    public void refresh() {
        ((MainCallback) getActivity()).onHomeworkRedPoint(false);
        // Refreshes whichever tab is shown; does nothing while mLastTabPosition is -1.
        rubsh(mLastTabPosition);
    }

    @Override
    public void onSwitcher(int position) {
        // Before onViewCreated, navigation is null, so switches requested then are dropped.
        if (isAdded() && isLoadWindow) {
            onClick(navigation.getChildAt(position));
        }
    }

    @Override
    public int onGetFragmentPosition() {
        // Returns -1 until the first tab has been selected.
        return mLastTabPosition;
    }
}
