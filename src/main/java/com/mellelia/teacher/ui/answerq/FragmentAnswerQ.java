/*
 * Hosts two child tabs, picked through a RadioGroup, and keeps each child in the child
 * FragmentManager under its tag so that switching shows one and hides the other instead of
 * replacing it. The selected index is saved with the instance state and restored in onCreate.
 * initView then replays that selection by calling onCheckedChanged directly. After every switch,
 * refresh forwards to the visible child when that child implements MainFragmentRubsh.
 */
package com.mellelia.teacher.ui.answerq;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.answerq.answer.MyAnswerFragment;
import com.mellelia.teacher.ui.answerq.relate.RelateAnswerFragment;
import com.mellelia.teacher.ui.port.MainFragmentRubsh;

/**
 * desc : 答疑
 */
public class FragmentAnswerQ extends Fragment implements RadioGroup.OnCheckedChangeListener, MainFragmentRubsh {

    private final static String MY_ANSWER = "my_answer";
    private final static String RELATE_ANSWER = "relate_answer";
    /**
     * Indexed by mLastTabPosition: 0 selects the my-answer child and 1 the relate child.
     */
    private String[] tags = new String[]{MY_ANSWER, RELATE_ANSWER};

    private RadioGroup headerRadioGroup;
    private static final String KEY_HEADER_ANSWER_POSITION = "key_header_answer_position";
    /**
     * Only onCheckedChanged and restored state set this, so it stays 0 or 1 and is always a valid
     * index into tags.
     */
    private int mLastTabPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_HEADER_ANSWER_POSITION)) {
            // Restored before the view exists, so initView opens the tab that was showing before.
            mLastTabPosition = savedInstanceState.getInt(KEY_HEADER_ANSWER_POSITION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_answerq, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_HEADER_ANSWER_POSITION, mLastTabPosition);
    }

    private void initView(View view) {
        headerRadioGroup = view.findViewById(R.id.header_navigation);
        headerRadioGroup.setOnCheckedChangeListener(this);
        // Runs the switch with a null group, which the listener never reads. The RadioGroup's
        // checked button is not changed here, only the child shown.
        onCheckedChanged(null, mLastTabPosition == 0 ? R.id.myAnswer : R.id.relateAnswer);
    }

    /**
     * Returns the child already registered under the tag, or a new unattached one; any tag other
     * than MY_ANSWER yields a RelateAnswerFragment.
     */
    private Fragment getFragment(String tag) {
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        switch (tag) {
            case MY_ANSWER:
                if (fragment == null) {
                    fragment = new MyAnswerFragment();
                }
                break;
            default:
               if (fragment == null) {
                    fragment = new RelateAnswerFragment();
                }
                break;
        }
        return fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.myAnswer:
                // The hide tag is read before mLastTabPosition is updated, so it names the tab
                // being left. For example, moving from 1 to myAnswer calls
                // setFragmentToRes("my_answer", "relate_answer") and then sets the position to 0.
                setFragmentToRes(tags[0], tags[mLastTabPosition]);
                mLastTabPosition = 0;
                break;
            // Any checked id other than myAnswer selects the relate tab.
            default:
                setFragmentToRes(tags[1], tags[mLastTabPosition]);
                mLastTabPosition = 1;
                break;
        }
        // commit() only schedules the transaction, so on a tab's first selection the newly added
        // child may not be findable yet, and refresh then does nothing.
        refresh();
    }

    private void setFragmentToRes(String tag, String hideTag) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment showFragment = manager.findFragmentByTag(tag);
        Fragment hideFragment = manager.findFragmentByTag(hideTag);

        // On first use the child is added into anserques_container under its tag, so later
        // findFragmentByTag calls locate it.
        if (showFragment == null) {
            transaction.add(R.id.anserques_container, getFragment(tag), tag);
        } else {
            transaction.show(showFragment);
        }

        // At startup both tags can be equal, for example "my_answer" and "my_answer" when the
        // position is 0. Skipping the hide then keeps the same transaction from hiding the child
        // it just showed.
        if (hideFragment != null && !tag.equals(hideTag)) {
            transaction.hide(hideFragment);
        }
        transaction.commit();
    }

    /**
     * True whenever the child manager holds a fragment under the tag, whether hidden or shown.
     */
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
        // Skipped while this fragment is itself hidden. Because the existence check ran first,
        // getFragment here returns the registered child rather than creating one.
        if (isFragmentExit(tags[mLastTabPosition]) &&  !isHidden()) {
            Fragment f = getFragment(tags[mLastTabPosition]);
            if (f instanceof MainFragmentRubsh) {
                ((MainFragmentRubsh) f).refresh();
            }
        }
    }
}
