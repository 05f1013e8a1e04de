/*
 * Binds one student row in the sign-in list, with avatar, name, sign button, evaluation button and
 * an optional selection circle. setLayoutInfo copies state from the StudentSignBottomInfo into the
 * views, and the click handler changes that same object, so toggles survive rebinding. Signing in
 * one student posts a request and, on success, marks the student as signed and asks the listener
 * to refresh the counts. The evaluation button opens a preview or an edit screen for results in
 * the host Activity. Class type comes once from the listener in the constructor and decides
 * whether the teacher may sign students in by hand.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.zhuoxiao.basics.utils.IpUtils;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.glide.GlideOptions;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.BaseStudentSignInfo;
import com.mellelia.teacher.data.resultInfo.StudentSignBottomInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.adapter.StudentAdapter;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;
import com.mellelia.teacher.ui.homepage.ClassroomRecordEvaluateActivity;
import com.mellelia.teacher.ui.homepage.EvaluatePreviewActivity;
import com.mellelia.teacher.ui.homepage.SignItemViewGroup;
import com.thinkcool.circletextimageview.CircleTextImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentViewHolder extends BaseViewHolder<BaseStudentSignInfo> implements View.OnClickListener {
    private CircleTextImageView image;
    private TextView name;
    private TextView sign_btn;
    private TextView classroomCase;
    private View iv_sele;
    private StudentAdapter.StudentListener listener;
    private StudentSignBottomInfo data;
    private Context mContext;
    private SignItemViewGroup rootView;
    /**
     * True for class type "1". In that mode the sign button stays disabled and only shows the
     * not-signed label.
     */
    private boolean isClass = true;
    public StudentViewHolder(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();

    }

    /**
     * Views and handlers are bound only in this constructor, so rows must be created through it.
     */
    public StudentViewHolder(View itemView, StudentAdapter.StudentListener listener) {
        this(itemView);
        this.listener = listener;
        if (listener != null) {
            isClass = listener.getClassType().equals("1");
        }
        initView();
        setListeners();

    }

    private void setListeners() {
        this.rootView.setOnClickListener(this);
        this.sign_btn.setOnClickListener(this);
        this.classroomCase.setOnClickListener(this);

    }

    private void initView() {
        image = itemView.findViewById(R.id.image);
        name = itemView.findViewById(R.id.name);
        sign_btn = itemView.findViewById(R.id.sign_btn);
        classroomCase = itemView.findViewById(R.id.classroomCase);
        iv_sele = itemView.findViewById(R.id.iv_sele);
        rootView = itemView.findViewById(R.id.rootView);
        // Sets the default before any data is bound. setSignState sets it again for each bound
        // status.
        sign_btn.setEnabled(!isClass);
        sign_btn.setClickable(!isClass);
    }

    @Override
    public void setLayoutInfo(BaseStudentSignInfo info) {
        this.data = (StudentSignBottomInfo) info;
        // Shows a loading image while fetching and the default header image if the photo cannot be
        // loaded.
        RequestOptions options = GlideOptions.getGlideRequestOptions()
                .error(R.drawable.setting_image_defauft_header)
                .placeholder(R.drawable.header_image_loading);
        Glide.with(mContext)
                .load(IpUtils.getImageUrl(data.photoUrl))
                .apply(options)
                .into(image);
        String niceName = data.name == null ? "" : data.name;
        // stuState 2 marks a trial student, who gets a suffix and a highlight colour. A null name
        // shows as empty text.
        name.setText(data.stuState == 2 ? niceName + "(试听)" : niceName);
        name.setTextColor(Color.parseColor(data.stuState==2?"#fc4c24":"#333333"));
        // The selection circle and the root view's child-click flag follow the same
        // isShowCircleQuan value.
        iv_sele.setVisibility(data.isShowCircleQuan ? View.VISIBLE : View.GONE);
        rootView.setChildIsClick(data.isShowCircleQuan);
        iv_sele.setSelected(data.isSele);
        setSignState();
        setEvaluateState();
    }

    private void setEvaluateState() {
        // Evaluation is enabled only for types 0, 1 and 2. Type 0 is still refused on click, so in
        // practice only late or signed students can be evaluated.
        if (data.type != 2 && data.type != 0 && data.type != 1 ) {
            classroomCase.setEnabled(false);
            classroomCase.setClickable(false);
            classroomCase.setBackgroundResource(R.drawable.student_sign_bg_gray_shape);
        } else {
            classroomCase.setEnabled(true);
            classroomCase.setClickable(true);
            classroomCase.setBackgroundResource(R.drawable.student_sign_bg_green_shape);
        }
    }

    /**
     * 签到状态(0未签到1迟到2已签到3请假7缺勤8未知)
     */
    private void setSignState() {
        // Types not listed leave the button as the previous bind set it. Case 0 follows the class
        // type, just as initView does.
        switch (data.type) {
            case 0:
                sign_btn.setEnabled(!isClass);
                sign_btn.setClickable(!isClass);
                sign_btn.setText(isClass ? "未签到" : "签到");
                sign_btn.setBackgroundResource(R.drawable.student_sign_bg_green_shape);
                break;
            case 1:
                sign_btn.setEnabled(false);
                sign_btn.setClickable(false);
                sign_btn.setText("迟到");
                sign_btn.setBackgroundResource(R.drawable.student_sign_bg_red_shape);
                break;
            case 2:
                sign_btn.setEnabled(false);
                sign_btn.setClickable(false);
                sign_btn.setText("已签到");
                sign_btn.setBackgroundResource(R.drawable.student_sign_bg_gray_shape);
                break;
            case 3:
                sign_btn.setEnabled(false);
                sign_btn.setClickable(false);
                sign_btn.setText("请假");
                sign_btn.setBackgroundResource(R.drawable.student_sign_bg_red_shape);
                break;
            case 7:
                sign_btn.setEnabled(false);
                sign_btn.setClickable(false);
                sign_btn.setText("缺勤");
                sign_btn.setBackgroundResource(R.drawable.student_sign_bg_red_shape);
                break;
            case 8:
                sign_btn.setEnabled(false);
                sign_btn.setClickable(false);
                sign_btn.setText("未知");
                sign_btn.setBackgroundResource(R.drawable.student_sign_bg_gray_shape);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rootView:
                // Selection toggles only for students with type 0 and only while the circle is
                // shown. The flag is written back to the data object so the adapter sees it.
                if (data.type != 0)return;
                if (data.isShowCircleQuan) {
                    data.isSele = !data.isSele;
                    iv_sele.setSelected(data.isSele);
                }
                break;
            case R.id.sign_btn:
                singleSign();
                break;
            case R.id.classroomCase:
                if (!data.isClassBeing) {
                    ToastUtils.showCenterToast("上课后才能评论");
                    return;
                }
                // Both checks must pass: the lesson is running and the student is no longer type
                // 0.
                if (data.type == 0) {
                    ToastUtils.showCenterToast("点击签到后才可评论");
                    return;
                }
                // The position is recorded before the Activity starts, so the host can update this
                // row when request 301 returns.
                listener.onRecordPosition(getLayoutPosition());
                Intent intent = new Intent();
                // An already evaluated student opens the preview screen, and anyone else opens the
                // editor. The data object is passed under the key that screen expects.
                intent.setClass(mContext, data.isEvaluate ? EvaluatePreviewActivity.class : ClassroomRecordEvaluateActivity.class);
                intent.putExtra(data.isEvaluate ? EvaluatePreviewActivity.KEY_PREVIEW_DATA : ClassroomRecordEvaluateActivity.KEY_CLASSROOM_DATA,data);
                /** 数据来源 */
                intent.putExtra(EvaluatePreviewActivity.KEY_DATA_RESOURCE, data.isEvaluate ? EvaluatePreviewActivity.RESOURCE_STUDENT_SIGN : EvaluatePreviewActivity.RESOURCE_CLASS_ROOM_RECORDE);
                ((Activity) mContext).startActivityForResult(intent, 301);
                break;
        }
    }

    /**
     * Only a running lesson allows a hand sign-in. The request sends status "2", the same value
     * written locally on success.
     */
    private void singleSign() {
        if (!data.isClassBeing) {
            ToastUtils.showCenterToast("上课后才能签到");
            return;
        }
        // The tapped student; the holder may show another one when the answer comes.
        final StudentSignBottomInfo signed = data;
        final ProgressDialog mProgressDlg = new ProgressDialog(mContext);
        mProgressDlg.setCanceledOnTouchOutside(false);
        mProgressDlg.setMessage("正在访问,请稍后...");
        mProgressDlg.show();
        CreateRequestEntity.getWebService()
                .singleStudentSign(data.id, "2", data.classRecordId)
                .enqueue(new Callback<BaseResult<String>>() {
                    @Override
                    public void onResponse(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                        mProgressDlg.dismiss();
                        if (ResultVerifier.isSucceed(response)) {
                            signed.type = 2;
                            // The label is redrawn only if this holder still shows the student
                            // that was tapped. The data change itself always applies.
                            if (signed == data) setSignState();
                            // The listener recomputes the header counts after a successful
                            // sign-in.
                            if (listener != null)
                                listener.refreshPeopleNum();
                        } else {
                            ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResult<String>> call, Throwable t) {
                        mProgressDlg.dismiss();
                        ResultVerifier.systerErrers(t);
                    }
                });
    }
}
