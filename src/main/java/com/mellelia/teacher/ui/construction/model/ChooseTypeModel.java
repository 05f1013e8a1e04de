/*
 * Loads grade and class choices from JSON asset files and keeps each list after the first read.
 * Each getter returns the cached list when it exists, so every later call on the same instance
 * reuses the same list and skips the asset read.
 */
package com.mellelia.teacher.ui.construction.model;

import android.content.Context;

import com.zennoza.zhuoxiao.basics.utils.JsonUtils;
import com.mellelia.teacher.data.resultInfo.CategoryInfo;
import com.mellelia.teacher.ui.construction.contract.ChooseTypeContract;
import com.mellelia.teacher.ui.utils.JsonPareseAddress;

import java.util.Arrays;
import java.util.List;

public class ChooseTypeModel implements ChooseTypeContract.ChooseModel {

    private List<CategoryInfo> classList;
    private List<CategoryInfo> gradeList;

    @Override
    public List<CategoryInfo> getClasses(Context context) {
        if(classList!=null){
            return classList;
        }

        String json = JsonPareseAddress.readFromAsset(context, "class.json");
        // Arrays.asList gives a fixed-size list backed by the parsed array, so callers can replace
        // entries but cannot add or remove them.
        classList = Arrays.asList(JsonUtils.fromJson(json, CategoryInfo[].class));
        return classList;
    }

    @Override
    public List<CategoryInfo> getGrades(Context context) {

        // A cached list is returned even if a different Context is passed later.
        if(gradeList!=null){
            return gradeList;
        }

        String json = JsonPareseAddress.readFromAsset(context, "grade.json");
        gradeList = Arrays.asList(JsonUtils.fromJson(json, CategoryInfo[].class));
        return gradeList;
    }
}
