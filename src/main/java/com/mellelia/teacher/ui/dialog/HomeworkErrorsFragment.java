/*
 * Bottom sheet for entering why a homework answer was wrong. The teacher toggles any number of
 * fixed reason tags in the layout, may type a free-text reason, and may pick one entry from a
 * four-column grid built from the string list passed in. onAttach checks the arguments and builds
 * the grid items, viewCreated wires the views, and the affirm click hands the collected reasons to
 * the listener once. If a grid entry is chosen, that click then binds the entry's name to the
 * session and student through a web call. The sheet closes on cancel, on an affirm without a grid
 * choice, or after a successful bind.
 */
package com.mellelia.teacher.ui.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.zhuoxiao.basics.utils.DensityUtil;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.HomeworkErrerTypeInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.adapter.HomeworkErrerDialogAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 标注作业--错误信息原因录入
 */
public class HomeworkErrorsFragment extends BaseFromBottomToShowDialogFragment implements HomeworkErrerDialogAdapter.HomeworkErrerDialogListener , View.OnClickListener{

    /**
     * Argument keys are prefixed with the class's simple name; getInstance writes them and
     * onAttach reads them back.
     */
    public static final String KEY_STR_TAGS = HomeworkErrorsFragment.class.getSimpleName() + "key_str_tags";
    public static final String KEY_SESSION_ID = HomeworkErrorsFragment.class.getSimpleName() + "key_sessionId";
    public static final String KEY_STUDENT_USER_ID = HomeworkErrorsFragment.class.getSimpleName() + "key_studentUserId";

    /**
     * Receives the reasons on affirm, at most once per dialog instance, and the cancel event.
     */
    public interface HomeworkErrorsDialogListener {
        void onDialogAffirm(List<String> tags);
        void onDialogCancle();
    }

    private View gx_tip;
    private RecyclerView mRecyclerView;
    private EditText qita;
    private ViewGroup tagsViewGroup;

    private List<HomeworkErrerTypeInfo> infos;
    private HomeworkErrerDialogAdapter mAdapter;

    private HomeworkErrorsDialogListener listener;

    /**
     * Index of the grid item picked last, or -1 while none is picked. It is used to refresh the
     * old item and to choose the word name for the bind call.
     */
    private int mLastPosition = -1;

    private String studentUserId;
    private String sessionId;

    /**
     * Reasons for the listener: names of toggled-on tag views, plus the typed text appended on
     * affirm. It is created lazily, so it stays null until a tag is touched or text is affirmed.
     */
    private List<String> selecteTags;
    /**
     * Becomes true right after onDialogAffirm runs and is never reset within this instance.
     */
    private boolean isAffirmed;

    /**
     * Packs the grid entries, student id and session id into the arguments; a null list is allowed
     * and yields an empty grid.
     */
    public static HomeworkErrorsFragment getInstance(ArrayList<String> strTags, String studentUserId, String sessionId) {
        HomeworkErrorsFragment fragment = new HomeworkErrorsFragment();
        Bundle param = new Bundle();
        param.putString(KEY_SESSION_ID, sessionId);
        param.putString(KEY_STUDENT_USER_ID, studentUserId);
        param.putStringArrayList(KEY_STR_TAGS, strTags);
        fragment.setArguments(param);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle param = getArguments();
        if (param == null) {
            dismiss();
            return;
        }

        // A missing tag key closes the sheet and stops reading; an empty student or session id
        // below does the same.
        if (!param.containsKey(KEY_STR_TAGS)) {
            dismiss();
            return;
        }

        List<String> checkTags = param.getStringArrayList(KEY_STR_TAGS);
        if (checkTags == null) {
            checkTags = new ArrayList<>();
        }

        // Each string becomes one unselected grid item in list order, so positions reported by the
        // adapter match indexes in infos.
        infos = new ArrayList<>();
        for (String tag : checkTags) {
            HomeworkErrerTypeInfo info = new HomeworkErrerTypeInfo();
            info.isSelected = false;
            info.wordName = tag;
            infos.add(info);
        }

        if (param.containsKey(KEY_STUDENT_USER_ID)) {
            studentUserId = param.getString(KEY_STUDENT_USER_ID);
            if (TextUtils.isEmpty(studentUserId)) {
                dismiss();
                return;
            }
        } else {
            dismiss();
            return;
        }


        if (param.containsKey(KEY_SESSION_ID)) {
            sessionId = param.getString(KEY_SESSION_ID);
            if (TextUtils.isEmpty(sessionId)) {
                dismiss();
                return;
            }
        } else {
            dismiss();
            return;
        }

    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_homework_errors, container, false);
    }

    @Override
    protected void viewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        initRecy();
        setAdapter();
        setListeners(view);
    }

    private void setListeners(View view) {
        mAdapter.setHomeworkErrerDialogListener(this);
        for (int i = 0 ; i < tagsViewGroup.getChildCount() ; i++) {
            View childView = tagsViewGroup.getChildAt(i);
            // The "tag" marker lets onClick tell these toggle views apart from the buttons; there
            // each marked child is read as a TextView.
            childView.setTag("tag");
            childView.setOnClickListener(this);
        }
        view.findViewById(R.id.cancle).setOnClickListener(this);
        view.findViewById(R.id.affirm).setOnClickListener(this);
        // Runs once after the first layout and caps the grid at 95.4dp so longer lists scroll; a
        // shorter grid keeps its own height.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //取得mRecyclerView的布局参数
                ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
                // removeOnGlobalLayoutListener exists from Jelly Bean on; older versions use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int param_height = DensityUtil.dp2px(95.4f);//最大高度
                if (mRecyclerView.getHeight() > param_height ) {
                    layoutParams.height = param_height;
                }
                //设置布局参数
                mRecyclerView.setLayoutParams(layoutParams);
            }
        });
    }

    private void setAdapter() {
        mAdapter = new HomeworkErrerDialogAdapter(infos);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRecy() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void initView(View view) {
        tagsViewGroup = view.findViewById(R.id.tagsViewGroup);
        gx_tip = view.findViewById(R.id.gx_tip);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        qita = view.findViewById(R.id.qita);
        // The hint above the grid is shown only when there is at least one grid item.
        if (infos == null) {
            gx_tip.setVisibility(View.GONE);
        } else {
            gx_tip.setVisibility(infos.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Single selection: marks only the item at position as selected and clears the rest, then
     * redraws just the new and previous positions. For example, picking 2 then 5 refreshes 5 and
     * 2; picking the same item twice refreshes it twice and leaves it selected.
     */
    @Override
    public void onHomeworkErrerDialogClick(int position) {
        for (HomeworkErrerTypeInfo info : infos) {
            if (infos.indexOf(info) == position) {
                info.isSelected = true;
            } else {
                info.isSelected = false;
            }
        }
        mAdapter.notifyItemChanged(position);
        if (mLastPosition != -1) {
            mAdapter.notifyItemChanged(mLastPosition);
        }
        mLastPosition = position;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            if (tag.equals("tag")) {
                String tagName = ((TextView)v).getText().toString().trim();
                if (selecteTags == null) {
                    selecteTags = new ArrayList<>();
                }
                // The view's selected state says whether the name is in the list now, so removing
                // or adding by name and then toggling keeps list and view in step.
                if (v.isSelected()) {
                    selecteTags.remove(tagName);
                } else {
                    selecteTags.add(tagName);
                }
                v.setSelected(!v.isSelected());
            }
        }

        switch (v.getId()) {
            case R.id.affirm:
                // After a failed bind the reasons are already delivered; affirming again only
                // retries the bind.
                if (listener != null && !isAffirmed) {
                    // At least one toggled tag or non-blank typed text is required;
                    // whitespace-only text counts as none.
                    if (TextUtils.isEmpty(qita.getText().toString().trim()) && (selecteTags == null || selecteTags.size() <= 0)) {
                        ToastUtils.showCenterToast("必须选则错误标题");
                        return;
                    }
                    // Typed text is trimmed and added once as an extra reason after the tags.
                    if (!TextUtils.isEmpty(qita.getText().toString().trim())) {
                        if (selecteTags == null) {
                            selecteTags = new ArrayList<>();
                        }
                        selecteTags.add(qita.getText().toString().trim());
                    }
                    listener.onDialogAffirm(selecteTags);
                    isAffirmed = true;
                }

                // With no grid items or no grid pick there is nothing to bind, so the sheet closes
                // right after delivery. Without a listener the validation and delivery above are
                // skipped and this check still runs.
                if (infos.size() == 0 || mLastPosition == -1) {
                    dismiss();
                    return;
                }
                boundWrongQuestionsBySessionIdAndWordName();
                break;
            // Cancel notifies the listener and closes, whether or not reasons were already
            // delivered.
            case R.id.cancle:
                if (listener != null) {
                    listener.onDialogCancle();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 绑定标签接口
     */
    private void boundWrongQuestionsBySessionIdAndWordName() {
        // Sends the session id, the picked item's word name and the student id; mLastPosition is
        // not -1 here because onClick checks it first.
        CreateRequestEntity
                .getWebService()
                .boundWrongQuestionsBySessionIdAndWordName(sessionId, infos.get(mLastPosition).wordName, studentUserId)
                .enqueue(new Callback<BaseResult<Boolean>>() {
                    @Override
                    public void onResponse(Call<BaseResult<Boolean>> call, Response<BaseResult<Boolean>> response) {
                        // On a verified response the boolean data picks the toast, and the sheet
                        // closes only when it is true, so a false result leaves it open for
                        // another affirm. Unverified responses show the server error text.
                        if (ResultVerifier.isSucceed(response)) {
                            ToastUtils.showCenterToast(response.body().data ? "绑定成功" : "绑定失败");
                            if (response.body().data) {
                                dismiss();
                            }
                        } else {
                            ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResult<Boolean>> call, Throwable t) {
                        // Transport failures go to ResultVerifier and the sheet stays open.
                        ResultVerifier.systerErrers(t);
                    }
                });
    }

    /**
     * Needs to be set before affirm for reasons to be validated and delivered.
     */
    public void setHomeworkErrorsDialogListener(HomeworkErrorsDialogListener listener) {
        this.listener = listener;
    }
}
