/*
 * Shows the size of four cache categories and lets the user clear any one of them, or all at once.
 * Each size is read from DataCleanManager as a formatted string when the view is built, and read
 * again after a clean so the label shows what remains. A row whose size string equals "0.0MB" is
 * treated as empty and only triggers a toast. Every clean that runs sets RESULT_OK, so the
 * launching screen can tell that cached data was removed.
 */
package com.mellelia.teacher.ui.setting.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.clean.DataCleanManager;
import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.common.activity.BaseActivity;

/**
 * 应用缓存(清理)
 */
public class AppCacheActivity extends BaseActivity {

    /**
     * Labels for the per-category sizes, plus cleanTotal, the view with id complete that serves as
     * the clear-all action.
     */
    private TextView cleanTotal, homeworkSize, otherCacheSize, correctHomeworkSize, audioRecordSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_cache);
        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.homework).setOnClickListener(this);
        findViewById(R.id.other_cache).setOnClickListener(this);
        findViewById(R.id.correct_homework).setOnClickListener(this);
        findViewById(R.id.audioRecord).setOnClickListener(this);//语音片段
        // cleanTotal is assigned in initView, which onCreate runs before this method.
        cleanTotal.setOnClickListener(this);
    }

    private void initView() {
        setTitle("清理缓存");
        // The view with id complete is made visible and relabelled here to act as the clear-all
        // button.
        cleanTotal = findViewById(R.id.complete);
        cleanTotal.setVisibility(View.VISIBLE);
        cleanTotal.setText("清理所有");
        homeworkSize = findViewById(R.id.homework_size);
        otherCacheSize = findViewById(R.id.other_cache_size);
        correctHomeworkSize = findViewById(R.id.correct_homework_size);

        audioRecordSize = findViewById(R.id.audioRecord_size);
        // Sizes are formatted strings, and onClick compares them with "0.0MB", so this text format
        // and that check must stay in step.
        audioRecordSize.setText(DataCleanManager.getAudioRecorderSize(this));

        homeworkSize.setText(DataCleanManager.getPublishHomeworkSize(this));
        correctHomeworkSize.setText(DataCleanManager.getCorrectHomeworkSize(this));
        otherCacheSize.setText(DataCleanManager.getOtherCacheSize(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.homework:
                // Emptiness is decided by exact text equality with "0.0MB", not by a numeric size.
                if (DataCleanManager.getPublishHomeworkSize(this).equals("0.0MB")) {
                    ToastUtils.showCenterToast("没有可清理的");
                    return;
                }
                DataCleanManager.cleanPublishHomework(this);
                homeworkSize.setText(DataCleanManager.getPublishHomeworkSize(this));
                // Set after each clean; once any row is cleaned the result stays OK, even if later
                // taps find nothing to clear.
                setResult(Activity.RESULT_OK);
                ToastUtils.showCenterToast("作业缓存已清理");
                break;

            case R.id.other_cache:
                if (DataCleanManager.getOtherCacheSize(this).equals("0.0MB")) {
                    ToastUtils.showCenterToast("没有可清理的");
                    return;
                }
                DataCleanManager.cleanOtherApplicationData(this);
                otherCacheSize.setText(DataCleanManager.getOtherCacheSize(this));
                setResult(Activity.RESULT_OK);
                ToastUtils.showCenterToast("其他缓存已清理");
                break;

            case R.id.correct_homework:
                if (DataCleanManager.getCorrectHomeworkSize(this).equals("0.0MB")) {
                    ToastUtils.showCenterToast("没有可清理的");
                    return;
                }
                DataCleanManager.cleanCorrectHomework(this);
                correctHomeworkSize.setText(DataCleanManager.getCorrectHomeworkSize(this));
                setResult(Activity.RESULT_OK);
                ToastUtils.showCenterToast("批改作业缓存已清理");
                break;

            case R.id.complete:
                // Clear-all is gated on the separate total-size string rather than on the four
                // labels.
                if (DataCleanManager.getTotalCacheSize(this).equals("0.0MB")) {
                    ToastUtils.showCenterToast("没有可清理的");
                    return;
                }
                // After the clear-all call, all four labels are read again, since any category may
                // have changed.
                DataCleanManager.cleanApplicationData(this);
                correctHomeworkSize.setText(DataCleanManager.getCorrectHomeworkSize(this));
                homeworkSize.setText(DataCleanManager.getPublishHomeworkSize(this));
                otherCacheSize.setText(DataCleanManager.getOtherCacheSize(this));
                audioRecordSize.setText(DataCleanManager.getAudioRecorderSize(this));
                setResult(Activity.RESULT_OK);
                ToastUtils.showCenterToast("缓存已清理");
                break;

            case R.id.audioRecord:
                // The voice-recording row follows the same pattern: skip with a toast when empty,
                // otherwise clean, refresh the label and set the result.
                if (DataCleanManager.getAudioRecorderSize(this).equals("0.0MB")) {
                    ToastUtils.showCenterToast("没有可清理的");
                    return;
                }
                DataCleanManager.cleanAudioRecorder(this);
                audioRecordSize.setText(DataCleanManager.getAudioRecorderSize(this));
                setResult(Activity.RESULT_OK);
                ToastUtils.showCenterToast("语音缓存已清理");
                break;
        }
    }
}
