/*
 * Static about screen that sets its layout and title, then writes a fixed one-line description of
 * the app into the layout's text view.
 */
package com.example.moduleset.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.moduleset.MySetActivity;
import com.example.moduleset.R;

public class SetAboutUsActivity extends MySetActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.layout_set_gywm;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        setTitle("关于我们");

        TextView tv = findViewById(R.id.layout_set_gywm_text);
        tv.setText("化学镁应用软件是一款化学中镁元素或含镁物质的一系列介绍和化学反应现象。");
    }
}
