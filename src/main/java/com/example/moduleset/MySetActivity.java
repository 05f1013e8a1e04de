package com.example.moduleset;

import com.example.applibrary.base.BaseActivity;

/**
 * Base of the settings screens: the shared title bar of BaseActivity.
 */
public abstract class MySetActivity extends BaseActivity {
}
