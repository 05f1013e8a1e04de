/*
 * Lists each entry of IpUtils.Ips as a radio button and writes the checked button's index back to
 * IpUtils.IpIndex. CreateRequestEntity reads Ips[IpIndex] each time it builds a login or SMS
 * service, so a choice made here applies to services created afterwards. Button ids are offset by
 * one from array indices, and both directions convert.
 */
package com.mellelia.teacher.ui;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.zennoza.zhuoxiao.basics.utils.IpUtils;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;

/**
 * Debug screen: chooses the server (an entry of IpUtils.Ips) that sign-in and the calls made
 * before it go to.
 */
public class DebugActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        setTitle(getString(R.string.settings_current_server));
        RadioGroup servers = findViewById(R.id.debug_servers);
        for (int i = 0; i < IpUtils.Ips.length; i++) {
            RadioButton server = new RadioButton(this);
            // Id i + 1 stands for Ips[i]; for example, the third server gets id 3, and
            // onCheckedChanged subtracts the 1 again.
            server.setId(i + 1);
            server.setText(IpUtils.Ips[i]);
            server.setMinHeight(getResources().getDimensionPixelSize(R.dimen.settings_row_height));
            servers.addView(server);
        }
        // Checked before the listener is attached, so restoring the current choice does not run
        // onCheckedChanged or show a toast.
        servers.check(IpUtils.IpIndex + 1);
        servers.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the id back to an index.
        IpUtils.IpIndex = checkedId - 1;
        ToastUtils.showCenterToast(IpUtils.Ips[IpUtils.IpIndex]);
    }
}
