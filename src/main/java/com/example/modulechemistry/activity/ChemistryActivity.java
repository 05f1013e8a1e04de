package com.example.modulechemistry.activity;

import com.example.applibrary.base.BaseActivity;

/**
 * Base of the chemistry screens: the shared title bar of BaseActivity.
 */
public abstract class ChemistryActivity extends BaseActivity {
}
