/*
 * Binds one class card on the home page: setLayoutInfo casts the ClassInfoBean to SeClass and
 * fills the class name, class ID, director name, student count and a short avatar text. A click is
 * reported as the layout position to HomePagerListener. The click handler is attached only by the
 * constructor that takes a listener, so rows built with the one-argument constructor do not
 * respond to clicks.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.ClassInfoBean;
import com.mellelia.teacher.data.resultInfo.SeClass;
import com.mellelia.teacher.ui.adapter.HomePagerAdapter;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

public class HomePagerViewHolder extends BaseViewHolder<ClassInfoBean> {
    private TextView className;
    private TextView classCode;
    private TextView ivHeader;
    private TextView teacherName;
    private TextView studentNum;
    private HomePagerAdapter.HomePagerListener listener;

    public HomePagerViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    public HomePagerViewHolder(View itemView, HomePagerAdapter.HomePagerListener listener) {
        this(itemView);
        this.listener = listener;
        setListeners();
    }

    private void setListeners() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onHomePagerListener(getLayoutPosition());
            }
        });
    }

    private void initView() {
        className = itemView.findViewById(R.id.tv_className);
        classCode = itemView.findViewById(R.id.classCode);
        ivHeader = itemView.findViewById(R.id.iv_header);
        teacherName = itemView.findViewById(R.id.tv_teacher_name);
        studentNum = itemView.findViewById(R.id.tv_stu_num);
    }

    @Override
    public void setLayoutInfo(ClassInfoBean layoutInfo) {
        SeClass info = (SeClass) layoutInfo;
        // While the class is in session, "（上课中）" is appended and colored app_red, with the span
        // starting at the name length; e.g. the name "三班" gives a span from 2 to 7. A null name is
        // replaced with "" so its length is defined.
        if (info.isInClass()) {
            String className = info.getName();
            if (className == null) className = "";
            SpannableStringBuilder styledText = new SpannableStringBuilder(className + "（上课中）");
            styledText.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.app_red)),
                    className.length(),
                    className.length() + "（上课中）".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.className.setText(styledText);
        } else {
            this.className.setText(info.getName());
        }
        // Visibility is decided first and then read back, so the "班级ID：" text is written only when
        // a class number exists.
        classCode.setVisibility(TextUtils.isEmpty(info.getClassno()) ? View.GONE : View.VISIBLE);
        if (classCode.getVisibility() == View.VISIBLE) {
            classCode.setText("班级ID：" + info.getClassno());
        }
        //教师名称
        teacherName.setText(TextUtils.isEmpty(info.getDirectorName()) ? "暂无" : info.getDirectorName());

        //学生人数
        int num = Integer.valueOf(info.getStudentCount());
        studentNum.setText(num + "人");


        // The avatar shows the last two characters of the director name, e.g. "王老师" gives "老师".
        // Names of one or two characters are shown whole, and a null or empty name shows "暂无".
        if (info.getDirectorName() != null) {
            int len = info.getDirectorName().length();
            if (len > 2) {
                ivHeader.setText(info.getDirectorName().substring(len - 2, len));
            } else if (len == 0) {
                ivHeader.setText("暂无");
            } else {
                ivHeader.setText(info.getDirectorName());
            }
        } else {
            ivHeader.setText("暂无");
        }
    }
}
