/*
 * Drives the header row of a student sign-in list, which shows class and lesson details,
 * attendance counts and a start/end class button. Its button handlers go through a chain of
 * confirmation dialogs. Ending a class-type lesson goes through a plain confirmation. Ending the
 * other type either asks for a paper certificate photo, which the StudentListener then takes over,
 * or falls through to toClassOver. toClassOver posts the start or end request, updates the label,
 * and then either finishes the host Activity or tells the listener the class began. The host
 * context must be a FragmentActivity, because every dialog and result call casts to it.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.BaseStudentSignInfo;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.data.resultInfo.StudentSignHeaderInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.adapter.StudentAdapter;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;
import com.mellelia.teacher.ui.dialog.ExitDialog;
import com.mellelia.teacher.ui.dialog.PictureDialogFragment;
import com.mellelia.teacher.ui.homepage.PublishHomeworkActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentSignHeaderViewHolder extends BaseViewHolder<BaseStudentSignInfo> implements View.OnClickListener {
    private TextView className;
    private TextView lessonName;
    private TextView time;
    private TextView classOver;
    private TextView batchHandle;
    private StudentAdapter.StudentListener listener;
    private StudentSignHeaderInfo data;
    private Context mContext;
    /**
     * True unless the listener reports a class type other than "1". It picks the dialog branch and
     * whether the attendance line is shown.
     */
    private boolean isClass = true;
    private View publishBook;
    private TextView studentSignNum;

    public StudentSignHeaderViewHolder(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();

    }

    /**
     * Views and click handlers are bound only here, so rows must be built with this constructor
     * before setLayoutInfo or any click.
     */
    public StudentSignHeaderViewHolder(View itemView, StudentAdapter.StudentListener listener) {
        this(itemView);
        this.listener = listener;

        if (listener != null) {
            isClass = listener.getClassType().equals("1");
        }
        initView();
        setListener();
    }

    private void setListener() {
        this.batchHandle.setOnClickListener(this);
        this.classOver.setOnClickListener(this);
        this.publishBook.setOnClickListener(this);

    }

    private void initView() {
        className = itemView.findViewById(R.id.className);
        lessonName = itemView.findViewById(R.id.lessonName);
        time = itemView.findViewById(R.id.time);
        classOver = itemView.findViewById(R.id.classOver);
        studentSignNum = itemView.findViewById(R.id.studentSignNum);
        batchHandle = itemView.findViewById(R.id.batchHandle);
        publishBook = itemView.findViewById(R.id.publishBook);

    }

    @Override
    public void setLayoutInfo(BaseStudentSignInfo info) {
        // The cast assumes the adapter binds only StudentSignHeaderInfo items to this holder type.
        this.data = (StudentSignHeaderInfo) info;
        className.setText(data.className + "(" + data.courseName + ")");
        lessonName.setText("第" + data.classNum + "次课");
        time.setText(data.time);
        // The label reflects whether the lesson is running: it offers ending the class while
        // isClassBeing is true and starting it otherwise.
        classOver.setText(data.isClassBeing ? "下课" : "上课");
        ((ViewGroup) studentSignNum.getParent()).setVisibility(Integer.valueOf(data.stuNum) == 0 || !isClass ? View.GONE : View.VISIBLE);
        // The attendance line's parent row is hidden when there are no students or for the
        // non-class type. The text is built only when that row is visible. stuNum must parse as an
        // integer, or Integer.valueOf throws.
        if (isClass && ((ViewGroup) studentSignNum.getParent()).getVisibility() == View.VISIBLE) {
            String str = "学员数" + data.stuNum + ",请假" + data.leaveNumber + ",实到" + data.attendance;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
            // Each count is coloured by offset, after a 3-character label before stuNum and
            // 3-character labels before each later number. With stuNum "12", this span starts at
            // index 3.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.theme_green)), 3, 3 + ("" + data.stuNum).length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The leave count starts after the student count and its 3-character label. With
            // stuNum "12" and leaveNumber "1", the start is 3+2+3 = 8.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.theme_green)), 3 + ("" + data.stuNum).length() + 3,
                    3 + ("" + data.stuNum).length() + 3 + ("" + data.leaveNumber).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The attendance count starts after the leave label. With stuNum "12" and leaveNumber
            // "1", the start is 8+1+3 = 12, and the span runs to the end of the string.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.theme_green)), 3 + ("" + data.stuNum).length() + 3 + ("" + data.leaveNumber).length() + 3,
                    3 + ("" + data.stuNum).length() + 3 + ("" + data.leaveNumber).length() + 3 + ("" + data.attendance).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            studentSignNum.setText(spannableStringBuilder);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.classOver:
                // Every button first refuses to act for a class with zero students and shows a
                // toast instead.
                if (Integer.valueOf(data.stuNum) == 0) {
                    ToastUtils.showCenterToast("还没有学生！");
                    return;
                }
                if (listener != null) {
                    // A lesson that has not started needs only a start confirmation, whatever the
                    // class type or sign state.
                    if (!data.isClassBeing) {//未上课
                        toClassOverwithNull();
                        return;
                    } else if (isClass) {
                        if (listener.getSignState()) {
                            if (data.isHomeWorkState) {
                                toClassOverwithNull();
                            } else {//未布置作业
                                toShowIsClassOverDialog();
                            }
                        } else {
                            ToastUtils.showCenterToast("请给学生签到后重试");
                        }
                    } else {
                        // For the other type, with homework published, ending always goes through
                        // the certificate prompt. Without homework, the warning dialog offers the
                        // photo upload instead.
                        if (listener.getSignState()) {//有考勤
                            if (data.isHomeWorkState) {
                                toClassOverWithPagerCertificate();
                            } else {
                                toShowIsClassOverDialog();
                            }
                        } else {
                            ToastUtils.showCenterToast("请给学生签到后重试");
                        }
                    }
                }
                break;
            case R.id.publishBook:
                if (Integer.valueOf(data.stuNum) == 0) {
                    ToastUtils.showCenterToast("还没有学生！");
                    return;
                }
                if (listener != null) {
                    Intent intent = new Intent(mContext, PublishHomeworkActivity.class);
                    // The host Activity receives the result in onActivityResult under request code
                    // 307. The class id comes from the listener, not from the header data.
                    intent.putExtra("classid", listener.getClassId());
                    ((Activity) mContext).startActivityForResult(intent, 307);
                }
                break;
            case R.id.batchHandle:
                if (Integer.valueOf(data.stuNum) == 0) {
                    ToastUtils.showCenterToast("还没有学生！");
                    return;
                }
                if (listener != null) {
                    // Batch handling is left entirely to the listener and receives this row's
                    // current position.
                    listener.onBatchOperation(getLayoutPosition());
                }
                break;
        }


    }

    /**
     * The confirmation message depends on the class type. Confirming either ends the class
     * directly (class type) or opens the photo picker. Cancelling does nothing.
     */
    private void toShowIsClassOverDialog() {
        ExitDialog.getExitDialog(isClass ? "还没有布置作业，确定下课？" : "还没有布置作业,是否上传纸质证明后下课？")
                .setExitListener(new ExitDialog.ExitListener() {
                    @Override
                    public void onExit(boolean exitState) {
                        if (exitState) {
                            if (isClass) {
                                toClassOver();
                            } else {
                                getImage();
                            }
                        }
                    }
                }).show(((FragmentActivity) mContext).getSupportFragmentManager(), "toClassOver");
    }

    /**
     * Only confirming the dialog opens the photo picker; no request is sent from this path.
     */
    private void toClassOverWithPagerCertificate() {
        ExitDialog.getExitDialog("请上传纸质证明！")
                .setExitListener(new ExitDialog.ExitListener() {
                    @Override
                    public void onExit(boolean exitState) {
                        if (exitState) {
                            getImage();
                        }
                    }
                }).show(((FragmentActivity) mContext).getSupportFragmentManager(), "withPagerDialog");

    }

    /**
     * Album and camera choices are handed to the listener, which owns the capture result.
     * Cancelling just closes the picker.
     */
    private void getImage() {
        PictureDialogFragment.getInstance()
                .setPictureDialogListener(new PictureDialogFragment.PictureDialogListener() {
                    @Override
                    public void onPhotoAlbum() {
                        listener.toPhotoAlbum();
                    }

                    @Override
                    public void onShoot() {
                        listener.toShoot();
                    }

                    @Override
                    public void onCancle() {

                    }
                }).show(((FragmentActivity) mContext).getSupportFragmentManager(), "picture");
    }

    /**
     * The message is chosen from the current state. The same toClassOver request serves both
     * starting and ending.
     */
    private void toClassOverwithNull() {
        ExitDialog.getExitDialog(data.isClassBeing ? "确定下课？" : "确定开始上课？")
                .setExitListener(new ExitDialog.ExitListener() {
                    @Override
                    public void onExit(boolean exitState) {
                        if (exitState) {
                            toClassOver();
                        }
                    }
                }).show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialog");
    }

    /**
     * The progress dialog cannot be dismissed by tapping outside, and it is closed on both success
     * and failure.
     */
    private void toClassOver() {
        final ProgressDialog mProgressDlg = new ProgressDialog(itemView.getContext());
        mProgressDlg.setMessage("正在访问,请稍后...");
        mProgressDlg.setCanceledOnTouchOutside(false);
        mProgressDlg.show();
        // Sends "1" to end a running lesson and "0" to start one, together with the lesson id and
        // the logged-in user's id.
        CreateRequestEntity.getWebService()
                .classOverOrUp(data.id, data.isClassBeing ? "1" : "0", DataState.getInstance().getUserInfo().getId())
                .enqueue(new Callback<BaseResult<String>>() {
                    @Override
                    public void onResponse(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                        mProgressDlg.dismiss();
                        // data.isClassBeing is not changed here. Each branch below reads the state
                        // from before the request.
                        if (ResultVerifier.isSucceed(response)) {
                            ((Activity) mContext).setResult(Activity.RESULT_OK, new Intent().putExtra("key_result_student_sign_activity", !data.isClassBeing));
                            classOver.setText(data.isClassBeing ? "上课" : "下课");
                            ToastUtils.showCenterToast(data.isClassBeing ? "下课请求成功" : "上课请求成功");
                            // After an end the whole screen closes. After a start the listener
                            // refreshes the list, the server's returned value is stored as the
                            // start time, and homework state is fetched again.
                            if (data.isClassBeing) {
                                ((Activity) mContext).finish();
                            } else {
                                if (listener != null) {
                                    listener.onClickClassBegin(getLayoutPosition(), true);
                                }
                                data.classStartTime = response.body().data;
                                if (listener != null) {
                                    listener.getPublishHomeWorkState();
                                }
                            }

                        } else {
                            // Server-side failures show the verifier's message. Network failures
                            // below are handed to systerErrers.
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
