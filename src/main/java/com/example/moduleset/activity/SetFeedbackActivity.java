/*
 * Feedback form with title and content fields and a publish action in the header. other validates
 * the input, locks the fields, shows the outer dialog layer and starts a Timer. After a random
 * delay the timer posts to handler, which reveals the inner dialog layer. The isPublish flag is
 * shared by other and onBackPressed, so once publishing starts, neither back nor a repeat tap has
 * any effect.
 */
package com.example.moduleset.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.applibrary.base.ConstantConfig;
import com.example.moduleset.MySetActivity;
import com.example.moduleset.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 意见反馈页
 */
public class SetFeedbackActivity extends MySetActivity {

    EditText layout_set_feedback_title;
    EditText layout_set_feedback_content;
    TextView layout_set_feedback_qd;
    RelativeLayout layout_set_feedback_dialogrl;
    LinearLayout layout_set_feedback_dialogll;

    Timer timer;
    boolean isPublish;//是否已经在发表

    @Override
    protected int getLayoutId() {
        return R.layout.layout_set_feedback;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        setTitle("意见反馈");
        setOther("发表");
        isShowOther(true);

        layout_set_feedback_title = findViewById(R.id.layout_set_feedback_title);
        layout_set_feedback_content = findViewById(R.id.layout_set_feedback_content);
        layout_set_feedback_dialogrl = findViewById(R.id.layout_set_feedback_dialogrl);
        layout_set_feedback_dialogll = findViewById(R.id.layout_set_feedback_dialogll);
        // The outer layer appears when publishing begins, and the inner layer appears only when
        // the timer fires.
        layout_set_feedback_dialogrl.setVisibility(View.GONE);
        layout_set_feedback_dialogll.setVisibility(View.GONE);

        findViewById(R.id.layout_set_feedback_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void goBack() {
        // Routes the header back action through onBackPressed, so it also obeys the isPublish
        // block.
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        if (isPublish){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void other() {//发表
        if (isPublish){
            return;
        }
        // Only plain space characters are stripped, so a title made only of tabs or line breaks
        // still passes.
        if (layout_set_feedback_title.getText().toString().replaceAll(" ","").length() <= 0){
            toast("请输入标题");
            return;
        }
        if (layout_set_feedback_content.getText().toString().replaceAll(" ","").length() <= 0){
            toast("请输入宝贵的内容");
            return;
        }
        if (!isNetworkConnected()){
            toast("请检查网络是否连接");
            return;
        }
        // Returns silently, with no toast, when ConstantConfig.isOnclick(5) reports false.
        if (!ConstantConfig.isOnclick(5)){
            return;
        }
        isPublish = true;
        layout_set_feedback_title.setEnabled(false);
        layout_set_feedback_content.setEnabled(false);
        layout_set_feedback_dialogrl.setVisibility(View.VISIBLE);
        // Cancels any earlier Timer so that its background thread and pending task do not linger.
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // Math.random() is below 1, so the delay is 0 to 2999 ms; for example, 0.5 gives 1500.
        int time = (int)(Math.random() * 3000);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        },time);
    }

    /**
     * This Handler is created with no Looper argument while the activity is constructed, so
     * handleMessage runs on the main thread, where views may be changed. The message's what value
     * is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            layout_set_feedback_dialogll.setVisibility(View.VISIBLE);
        }
    };


    /**
     * Returns false when context is null or there is no active network; otherwise returns the
     * active network's isAvailable result.
     */
    public boolean isNetworkConnected() {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a task that has not fired yet, so it cannot post to handler after the activity is
        // destroyed.
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }
}
