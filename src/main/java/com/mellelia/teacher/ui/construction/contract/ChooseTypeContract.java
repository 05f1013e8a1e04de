/*
 * Declares the model and view sides of picking a grade or class: the model hands back CategoryInfo
 * lists for grades and classes, and the view shows those lists and reports success or a toast
 * message.
 */
package com.mellelia.teacher.ui.construction.contract;

import android.content.Context;

import com.mellelia.teacher.data.resultInfo.CategoryInfo;

import java.util.List;

/**
 * 老师班级类型选择
 */

public class ChooseTypeContract {

    public interface ChooseModel{
        List<CategoryInfo> getGrades(Context context);
        List<CategoryInfo> getClasses(Context context);
    }

    public interface ChooseView{
        void onShowChooseData(List<CategoryInfo> datas);
        void onSucceed();

        void onShowToast(int resId);

        void onShowToast(String msg);
    }
}
