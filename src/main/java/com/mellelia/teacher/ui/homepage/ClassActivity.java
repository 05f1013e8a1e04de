/*
 * Shows one class session's details, all read from Intent extras, and handles taps on four action
 * rows. Paired date-time extras are reformatted into a date label with weekday and a start–end
 * time label. A missing extra shows a server-error text in both labels instead. Every tap first
 * checks the student count, and only the homework row opens another screen, passing the classid
 * along.
 */
package com.mellelia.teacher.ui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.mellelia.teacher.ui.utils.MyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ClassActivity extends BaseActivity {
    private TextView tvDate, tvTime, tvTeacher, tvStuNum, tvProject, tvPeriod;
    /**
     * Taken from the "classid" extra and forwarded unchanged to PublishHomeworkActivity.
     */
    private String classid = null;
    /**
     * Parsed from the "stucount" extra. Zero or less blocks all four action rows in onClick.
     */
    private int stuCount = 0;
    RelativeLayout mStuSign;
    RelativeLayout mClassNowInfor;
    RelativeLayout mPushHomework;
    RelativeLayout mClassOut;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTeacher = (TextView) findViewById(R.id.tv_teacher);
        tvStuNum = (TextView) findViewById(R.id.tv_stu_num);
        tvProject = (TextView) findViewById(R.id.tv_project);
        tvPeriod = (TextView) findViewById(R.id.tv_period);
        Intent intent = getIntent();
        classid = intent.getStringExtra("classid");
        try {
            String CLASSDateTimeFrom = intent.getStringExtra("CLASSDateTimeFrom");
            String CLASSDateTimeTo = intent.getStringExtra("CLASSDateTimeTo");
            // Both extras are needed. If either is absent, both labels show the error text and no
            // parsing is tried.
            if (CLASSDateTimeFrom != null && CLASSDateTimeTo != null) {

                // The extras read "yyyy年MM月dd日 HH:mm". The date label becomes, e.g.,
                // "2020年03月05日(" + weekday + ")", and the time label "08:00-09:30".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                // DateFormat.parse(String) stops at the end of the pattern, so the trailing "
                // 08:00" of the extra is ignored and only the date part is read and re-formatted.
                String time = sdf.format(sdf.parse(CLASSDateTimeFrom)) + "(" + MyUtils.dateToWeek(CLASSDateTimeFrom) + ")";

                tvDate.setText(time);
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                SimpleDateFormat dateTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                // Unlike the line above, this parse needs the full date-and-time pattern. A value
                // without the time part throws here, after the date label has already been set.
                time = timeFormat.format(dateTime.parse(CLASSDateTimeFrom)) + "-" + timeFormat.format(dateTime.parse(CLASSDateTimeTo));
                tvTime.setText(time);
            } else {
                tvDate.setText("服务器返回错误");
                tvTime.setText("服务器返回错误");
            }
        } catch (ParseException e) {
            // A parse failure is only logged: the code goes on, and any label not yet set keeps
            // its layout text.
            e.printStackTrace();
        }
        tvTeacher.setText(intent.getStringExtra("teacherproName"));
        // Plain concatenation, so a missing extra would show as the text "null" between the prefix
        // and suffix.
        tvStuNum.setText("人数：" + intent.getStringExtra("stucount") + "人");
        tvProject.setText("课节名：" + intent.getStringExtra("courseName"));
        tvPeriod.setText(intent.getStringExtra("classhour") + "课时");
        // Kept as an int for the tap check in onClick; the label above shows the raw string.
        stuCount = Integer.valueOf(intent.getStringExtra("stucount"));
        Log.i("zennoza", classid);
        Log.i("zennoza", intent.getStringExtra("classname"));
        setTitle(intent.getStringExtra("classname"));
        mStuSign = (RelativeLayout) findViewById(R.id.rl_stusign);
        mClassNowInfor = (RelativeLayout) findViewById(R.id.rl_classnowinfor);
        mPushHomework = (RelativeLayout) findViewById(R.id.rl_pushhomework);
        mClassOut = (RelativeLayout) findViewById(R.id.rl_classout);
        // All four rows share this Activity's onClick, which tells them apart by view id.
        mStuSign.setOnClickListener(this);
        mClassNowInfor.setOnClickListener(this);
        mPushHomework.setOnClickListener(this);
        mClassOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first, even when the student-count check below returns early.
        super.onClick(view);
        // The check comes before the switch, so with no students every row only shows this toast.
        if (stuCount <= 0) {
            ToastUtils.showCenterToast("该班级还没有同学");
            return;
        }
        switch (view.getId()) {
            case R.id.rl_stusign:
                ToastUtils.showCenterToast("功能维护中,敬请期待！");
                break;
            case R.id.rl_classnowinfor:
                ToastUtils.showCenterToast("课堂信息");
                break;
            case R.id.rl_pushhomework:
                ToastUtils.showCenterToast("布置作业");
                // The only branch that leaves the screen. classid is passed so the homework screen
                // knows which class it is for.
                Intent intent = new Intent(getApplicationContext(), PublishHomeworkActivity.class);
                intent.putExtra("classid", classid);
                startActivity(intent);
                break;
            case R.id.rl_classout:
                ToastUtils.showCenterToast("下课");
                break;
            default:
                break;
        }
    }

}
