/*
 * Activity opened from a notification tap: it starts a P2P chat session for the account given in
 * its intent, then closes at once.
 */
package com.mellelia.teacher.ui.notiUtil;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.mellelia.teacher.ui.utils.NimUtils;

/**
 * 点击通知栏跳转
 */
public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        // Finishes whether or not a session was opened, so this activity never stays on screen.
        finish();
    }

    private void parseIntent(){
        // Both extras must be present; if either is missing, nothing is opened.
        if (getIntent().hasExtra(NotificationModule.NOTIFICATION_ACCID) && getIntent().hasExtra(NotificationModule.NOTIFICATION_SESSIONID)) {
            String accid = getIntent().getStringExtra(NotificationModule.NOTIFICATION_ACCID);
            String seesionId = getIntent().getStringExtra(NotificationModule.NOTIFICATION_SESSIONID);
            IMMessage message = NimUtils.createSessionIdUtiMesssage(NimUtils.ANSWER_QESTION_TYPE,seesionId);
            NimUIKit.startP2PSession(this,accid,message);
        }
    }

}
