/*
 * Message hub with two entries: notification messages and verify messages. It reads a direction
 * and an unread count from the launching intent, and the count decides whether the dot on the
 * verify entry is visible. The verify list is opened for a result under request code 319. The
 * count it returns updates the dot and is passed on as this activity's own result, so the screen
 * that opened this one gets the same count.
 */
package com.mellelia.teacher.ui.setting.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.common.activity.BaseActivity;

public class MessageActivity extends BaseActivity {

    public static final String KEY_MESSAGE_DIRECTION = "key_message_direction";//消息跳转指向
    public static final String KEY_MESSAGE_NUMBER = "key_message_number";//未读消息数量
    /**
     * Values for KEY_MESSAGE_DIRECTION. The default of 0 opens neither list automatically.
     */
    public static final int VERIFY_MESSAGE_DIRECTION = 1;//点击进入验证消息
    public static final int INFORM_MESSAGE_DIRECTION = 2;//点击进入通知消息

    private int messageDirection = 0;
    /**
     * Holds the count from KEY_MESSAGE_NUMBER, later replaced by the count returned from the
     * verify list. It only drives verifyPoint.
     */
    private int informMessageNum;
    private View verifyPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initData();
        initView();
        setListeners();
        // With a direction extra, the matching list opens at once through the same click handling,
        // but not again when the screen is recreated. The listeners are set just above.
        if (savedInstanceState == null && messageDirection == VERIFY_MESSAGE_DIRECTION)
            onClick(findViewById(R.id.message));
        else if (savedInstanceState == null && messageDirection == INFORM_MESSAGE_DIRECTION)
            onClick(findViewById(R.id.inform));
    }

    private void initData() {
        messageDirection = getIntent().getIntExtra(KEY_MESSAGE_DIRECTION, 0);
        informMessageNum = getIntent().getIntExtra(KEY_MESSAGE_NUMBER, 0);
    }

    private void initView() {
        setTitle(getString(R.string.setting_text_message));
        verifyPoint = findViewById(R.id.verifyPoint);
        verifyPoint.setVisibility(informMessageNum == 0 ? View.GONE : View.VISIBLE);
    }

    private void setListeners() {
        findViewById(R.id.inform).setOnClickListener(this);
        findViewById(R.id.message).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.inform:
                startActivity(new Intent(MessageActivity.this, InformActivity.class));
                break;
            case R.id.message:
                // 319 must match the request code checked in onActivityResult.
                startActivityForResult(new Intent(MessageActivity.this, VerifyMessageActivity.class), 319);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // VerifyMessageActivity sets RESULT_OK only after a successful agree or ignore. Leaving it
        // without acting arrives as a cancelled result and leaves the dot as it was.
        if (resultCode == RESULT_OK && requestCode == 319) {
            if (data != null) {
                informMessageNum = data.getIntExtra(VerifyMessageActivity.KEY_VERIFY_MESSAGE_NUMBER, 0);
                // Forwards the same intent, so the caller reads the count under
                // VerifyMessageActivity.KEY_VERIFY_MESSAGE_NUMBER.
                setResult(RESULT_OK, data);
            }
            // When data is null the previous count is kept and only the dot is redrawn.
            verifyPoint.setVisibility(informMessageNum == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
