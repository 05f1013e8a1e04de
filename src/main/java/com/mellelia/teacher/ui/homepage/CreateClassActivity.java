/*
 * Collects the details of a new class or one-to-one session and submits them to the web service.
 * onCreate reads the mode from the intent, binds the views and fetches the grade and course lists.
 * The wheel pickers are built from those lists and store the chosen grade value and course id in
 * fields, while the date and time pickers write straight into their TextViews. Submitting checks
 * those fields in a fixed order before createClass sends them. On success the activity sets
 * RESULT_OK with the mode and marks itself created, so back no longer asks whether to discard the
 * edits.
 */
package com.mellelia.teacher.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.listener.OnItemSelectedListener;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.requestInfo.CreateRequestInfo;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.data.resultInfo.RelateHeaderData;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.mellelia.teacher.ui.dialog.CreateClassDialogFragment;
import com.mellelia.teacher.ui.dialog.ExitDialog;
import com.mellelia.teacher.ui.dialog.WheelDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class CreateClassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mode values read from the intent extra, and also the class-type argument passed to addClass.
     */
    public final static int CREATE_CLASS = 0;
    public final static int ONE_TO_ONE = 1;

    private TextView startClassTime;
    private TextView cource;
    private TextView grade;

    private TextView startTime;
    private TextView stopTime;
    private EditText classDuration;

    private EditText teacher;

    private WheelDialogFragment selectGladeDialog;
    private WheelDialogFragment selectScourseDialog;

    /**
     * Grade value taken from the chosen header item; it stays null until the grade wheel fires,
     * and the submit and back checks treat empty as not chosen.
     */
    private String gradeParam;
    /**
     * Course id taken from the chosen header item; it stays null until the course wheel fires.
     */
    private String scourseId;

    /**
     * Both lists stay null until the first successful header request; grades and courses share the
     * ScourseName item type.
     */
    private List<RelateHeaderData.ScourseName> scourseNames;
    private ArrayList<RelateHeaderData.ScourseName> gradeNames;

    private int type; //  class(班课)： 0  , one_to_one （一对一）：1
    /**
     * Date from the start-date picker; it is null until one is picked and is sent as epoch
     * milliseconds.
     */
    private Date startClassTimeParam;

    /**
     * Set only after a successful create, so that back closes the screen without the discard
     * prompt.
     */
    private boolean isCreateClass = false;

    public static final String KEY_CREATE_CLASS_TYEP = "key_create_class_type";

    public static final String KEY_RETURN_CLASS_TYPE = "key_return_class_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_class);
        // Falls back to CREATE_CLASS when the caller supplies no mode extra.
        type = getIntent().getIntExtra(KEY_CREATE_CLASS_TYEP, CREATE_CLASS);
        initView();
        setListeners();
        // Asynchronous, so the grade and course lists can still be null when the user first taps a
        // picker; the pickers handle that by requesting again.
        requestHeaderData();
    }

    private void setListeners() {
        findViewById(R.id.rl_startClassTime).setOnClickListener(this);
        findViewById(R.id.rl_grade).setOnClickListener(this);
        findViewById(R.id.rl_cource).setOnClickListener(this);
        findViewById(R.id.tvCreate).setOnClickListener(this);

        startTime.setOnClickListener(this);
        stopTime.setOnClickListener(this);
    }

    private void initView() {
        setTitle(this.type == CREATE_CLASS ? "创建班课" : "创建一对一");
        startClassTime = (TextView) findViewById(R.id.startClassTime);
        cource = (TextView) findViewById(R.id.cource);
        grade = (TextView) findViewById(R.id.grade);
        startTime = (TextView) findViewById(R.id.startTime);
        stopTime = (TextView) findViewById(R.id.stopTime);
        classDuration = (EditText) findViewById(R.id.classDuration);
        teacher = (EditText) findViewById(R.id.teacher);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_startClassTime:
                selectDate(new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                "yyyy-MM-dd", Locale.getDefault());
                        startClassTime.setText(formatter.format(date));
                        // Dark text replaces the initial look once a real value has been chosen;
                        // the same colour is used for every picked field.
                        startClassTime.setTextColor(Color.parseColor("#333333"));
                        startClassTimeParam = date;
                    }
                }, v);
                break;
            case R.id.rl_grade:
                selectGlade(v);
                break;
            case R.id.rl_cource:
                selectScourse(v);
                break;
            case R.id.startTime:
                setStartAndStopTime(startTime);
                break;
            case R.id.stopTime:
                setStartAndStopTime(stopTime);
                break;
            case R.id.tvCreate:
                // Checks run in this order and only the first missing field is reported, for
                // example with no grade chosen the course is not checked. The start and stop views
                // still hold their placeholder labels until a time is picked, so they are compared
                // against those labels. Teacher and class duration are not checked and are sent
                // even when empty.
                if (TextUtils.isEmpty(gradeParam)) {
                    ToastUtils.showCenterToast("请选择班课的年级");
                } else if (TextUtils.isEmpty(scourseId)) {
                    ToastUtils.showCenterToast("请选择班课的科目");
                } else if (TextUtils.isEmpty(startClassTime.getText().toString().trim())) {
                    ToastUtils.showCenterToast("请输入班课开始时间");
                } else if (startTime.getText().toString().trim().equals("开始时间")) {
                    ToastUtils.showCenterToast("请输入上课时间");
                } else if (stopTime.getText().toString().trim().equals("结束时间")) {
                    ToastUtils.showCenterToast("请输入下课时间");
                } else {
                    createClass();
                }
                break;

        }
    }

    /**
     * timeView is whichever view was tapped, start or stop, and the picked time is written to that
     * view.
     */
    private void setStartAndStopTime(final TextView timeView) {
        selectTime(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "HH:mm", Locale.getDefault());
                // Only hour and minute are kept, so a pick of 2:05 PM becomes "14:05" and the date
                // part of the Date is dropped.
                timeView.setText(formatter.format(date));
                timeView.setTextColor(Color.parseColor("#333333"));
            }
        }, timeView);
    }

    private void createClass() {
        showProgressDialog("班级创建中...");
        CreateRequestInfo createRequestInfo = new CreateRequestInfo();
        createRequestInfo.course = scourseId;
        createRequestInfo.grade = gradeParam;
        // The times go out as the displayed "HH:mm" strings, not as timestamps.
        createRequestInfo.schoolTimeEnd = stopTime.getText().toString().trim();
        createRequestInfo.schoolTimeStart = startTime.getText().toString().trim();
        createRequestInfo.teachercr = teacher.getText().toString().trim();
        // A date picked as 2024-03-01 is sent as its millisecond timestamp; 0 is sent when none is
        // set, although the earlier validation checks the date text.
        createRequestInfo.serviceBegan = startClassTimeParam == null ? 0 : startClassTimeParam.getTime();
        createRequestInfo.classhour = classDuration.getText().toString().trim();

        // Any mode other than CREATE_CLASS maps to ONE_TO_ONE, so a mode of 5 is sent as 1.
        CreateRequestEntity.getWebService()
                .addClass(createRequestInfo, type == CREATE_CLASS ? CREATE_CLASS : ONE_TO_ONE)
                .enqueue(new retrofit2.Callback<BaseResult<String>>() {
            @Override
            public void onResponse(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                dismissProgressDialog();
                if (ResultVerifier.isSucceed(response)) {
                    isCreateClass = true;
                    // The flag on the DataState singleton is set before the result intent is
                    // built.
                    DataState.getInstance().setCorrelationAnswerIsClassNumChange(true);
                    Intent intent = new Intent();
                    intent.putExtra(KEY_RETURN_CLASS_TYPE, type);
                    // The result carries the mode so the caller can tell which kind was created;
                    // the activity stays open while the dialog shows the returned data.
                    setResult(RESULT_OK, intent);
                    CreateClassDialogFragment.getInstance(response.body().data).show(getSupportFragmentManager(), "createClassDialogFragment");
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
            }

            @Override
            public void onFailure(Call<BaseResult<String>> call, Throwable t) {
                dismissProgressDialog();
                ResultVerifier.systerErrers(t);
            }
        });
    }

    /**
     * 请求头部数据 科目，年级
     */

    private void requestHeaderData() {
        CreateRequestEntity.getWebService().getAllGradeAndAllCourse().enqueue(new retrofit2.Callback<BaseResult<RelateHeaderData>>() {
            @Override
            public void onResponse(Call<BaseResult<RelateHeaderData>> call, Response<BaseResult<RelateHeaderData>> response) {
                if (ResultVerifier.isSucceed(response)) {
                    // The existing lists are cleared and refilled rather than replaced, so a wheel
                    // listener built earlier still indexes the same list object.
                    if (scourseNames != null) {
                        scourseNames.clear();
                    } else {
                        scourseNames = new ArrayList<>();
                    }

                    if (gradeNames != null) {
                        gradeNames.clear();
                    } else {
                        gradeNames = new ArrayList<>();
                    }

                    // Courses come from scourseName and grades from gredesName; grades use label
                    // and value, and courses use name and id.
                    scourseNames.addAll(response.body().data.scourseName);
                    gradeNames.addAll(response.body().data.gredesName);

                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
            }

            @Override
            public void onFailure(Call<BaseResult<RelateHeaderData>> call, Throwable t) {
                ResultVerifier.systerErrers(t);
            }
        });
    }

    private void selectGlade(View view) {
        hidekeyboard(view);
        // With no grades loaded yet, the list is fetched again and nothing is shown, so the user
        // has to tap again after the response arrives.
        if (gradeNames != null && gradeNames.size() != 0) {
            // Built only once, so the wheel labels are the grades present at the first successful
            // tap.
            if (selectGladeDialog == null) {

                ArrayList<String> data = new ArrayList<>();
                for (RelateHeaderData.ScourseName gradeName : gradeNames) {
                    data.add(gradeName.label);
                }

                selectGladeDialog = WheelDialogFragment.getInstance(data);
                selectGladeDialog.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // The wheel index matches gradeNames because the labels were added in list
                        // order.
                        RelateHeaderData.ScourseName scourseName = gradeNames.get(index);
                        grade.setTextColor(Color.parseColor("#333333"));
                        grade.setText(scourseName.label);
                        gradeParam = scourseName.value;
                    }
                });
            }
            selectGladeDialog.show(getSupportFragmentManager(), "selectGlade");
        } else {
            requestHeaderData();
        }
    }

    private void selectScourse(View view) {
        hidekeyboard(view);
        // Same flow as the grade picker: re-request while empty, otherwise build the wheel once
        // and reuse it.
        if (scourseNames != null && scourseNames.size() != 0) {
            if (selectScourseDialog == null) {
                ArrayList<String> data = new ArrayList<>();
                for (RelateHeaderData.ScourseName scourseName : scourseNames) {
                    data.add(scourseName.name);
                }
                selectScourseDialog = WheelDialogFragment.getInstance(data);
                selectScourseDialog.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // The index maps back to scourseNames in the same order the names were
                        // added, and the course id is what gets submitted.
                        RelateHeaderData.ScourseName scourseName = scourseNames.get(index);
                        cource.setTextColor(Color.parseColor("#333333"));
                        cource.setText(scourseName.name);

                        scourseId = scourseName.id;
                    }
                });
            }

            selectScourseDialog.show(getSupportFragmentManager(), "selectGlade");
        } else {
            requestHeaderData();
        }
    }

    private void selectTime(OnTimeSelectListener listener, View view) {
        hidekeyboard(view);
        // The flags follow the picker's year, month, day, hour, minute, second order, so only hour
        // and minute wheels appear.
        TimePickerView pvTime = new TimePickerBuilder(this, listener)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setSubmitColor(getResources().getColor(R.color.theme_green))
                .setCancelColor(getResources().getColor(R.color.theme_green))
                .build();

        pvTime.show();
    }

    private void selectDate(OnTimeSelectListener listener, View view) {
        hidekeyboard(view);
        // Only the year, month and day wheels appear here.
        TimePickerView pvTime = new TimePickerBuilder(this, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitColor(getResources().getColor(R.color.theme_green))
                .setCancelColor(getResources().getColor(R.color.theme_green))
                .build();

        pvTime.show();
    }

    @Override
    public void onBackPressed() {
        if (isCreateClass) {
            super.onBackPressed();
        } else {
            // Any field that differs from its initial state counts as an edit, including teacher
            // or duration text alone.
            boolean isEdit =
                    !TextUtils.isEmpty(gradeParam) ||
                            !TextUtils.isEmpty(scourseId) ||
                            !startTime.getText().toString().trim().equals("开始时间") ||
                            !stopTime.getText().toString().trim().equals("结束时间") ||
                            !TextUtils.isEmpty(startClassTime.getText().toString().trim()) ||
                            !TextUtils.isEmpty(teacher.getText().toString().trim()) ||
                            !TextUtils.isEmpty(classDuration.getText().toString().trim());

            if (isEdit) {
                ExitDialog.getExitDialog("是否放弃此次编辑？")
                        .setExitListener(new ExitDialog.ExitListener() {
                            @Override
                            public void onExit(boolean exitState) {
                                if (exitState) {
                                    // The qualified super call skips this override; calling
                                    // onBackPressed() here would run the edit check and open the
                                    // dialog again.
                                    CreateClassActivity.super.onBackPressed();
                                }
                            }
                        }).show(getSupportFragmentManager(), "dialog");
            } else {
                super.onBackPressed();
            }
        }
    }

    private void hidekeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Hides the soft keyboard tied to the tapped view's window so it does not cover the
            // picker that opens next.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
