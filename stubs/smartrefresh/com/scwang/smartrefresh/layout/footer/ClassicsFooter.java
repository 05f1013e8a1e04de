// Stand-in for SmartRefreshLayout v1's com.scwang.smartrefresh.layout.footer.ClassicsFooter: the v1
// name over the served v2 classics footer (io.github.scwang90:refresh-footer-classics).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
