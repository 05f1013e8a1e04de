/*
 * Builds the shared title bar for every screen that extends it. onCreate stores the activity as
 * context, sets the subclass layout and then runs init. init colours the bar from ConstantConfig,
 * keeps the title and right-hand views, and wires the back arrow to goBack and the right-hand
 * button to other. setTitle, setOther and isShowOther use views that init found, so they work only
 * after super.init has run, and a subclass that overrides init must call super first.
 */
package com.example.applibrary.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.applibrary.R;

/**
 * Screen base with the shared title bar (layout_action_title): back arrow, title and an optional
 * right-hand button. A subclass gives getLayoutId, which must include that bar.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set before init runs, so subclasses can use it from init onward.
     */
    protected Context context;
    private TextView action_title_text;
    private TextView action_title_other;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout must be in place before init, because init finds the bar's views by id; if
        // the layout lacks action_title_bg or the other bar ids, those lookups return null.
        setContentView(getLayoutId());
        init(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected void init(Bundle savedInstanceState) {
        int textColor = Color.parseColor(ConstantConfig.textTitleBarDefaultColor);
        findViewById(R.id.action_title_bg).setBackgroundColor(Color.parseColor(ConstantConfig.bgTitleBarDefaultColor));
        action_title_text = findViewById(R.id.action_title_text);
        action_title_text.setTextColor(textColor);
        action_title_other = findViewById(R.id.action_title_other);
        action_title_other.setTextColor(textColor);
        action_title_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                other();
            }
        });
        TextView goback = findViewById(R.id.action_title_goback);
        goback.setTextColor(textColor);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    public void setTitle(String title) {
        action_title_text.setText(title);
    }

    public void setOther(String text) {
        action_title_other.setText(text);
    }

    /**
     * GONE frees the button's space in the bar; INVISIBLE would keep that space.
     */
    public void isShowOther(boolean show) {
        action_title_other.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void goBack() {
        finish();
    }

    /**
     * Empty by default, so the right-hand button does nothing until a subclass overrides this.
     */
    protected void other() {
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public Context getContext() {
        return this;
    }
}
