/*
 * Shows reactions that need heat. getData fills the list from the JiaRe name and image arrays, and
 * click shows the equation for the tapped id through setTV.
 */
package com.example.modulechemistry.reaction;

import android.os.Bundle;

import com.example.modulechemistry.ConstantParameters;
import com.example.modulechemistry.activity.ReactionActivity;
import com.example.modulechemistry.entity.RawMaterialInfo;

/**
 * 加热
 */
public class WarmActivity extends ReactionActivity {
    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        showRLTV(false);
        adapter(2);
    }

    @Override
    protected void getData() {
        super.getData();
        // The loop index is stored as the id that click switches on, so reordering JiaReNames
        // changes which equation each item shows.
        for (int i = 0;i < ConstantParameters.JiaReNames.length;i++){
            listRawMaterialInfo.add(new RawMaterialInfo(i,ConstantParameters.JiaReImages[i],ConstantParameters.JiaReNames[i]));
        }
        rawMaterialAdapter.setDataList(listRawMaterialInfo);
    }

    @Override
    protected void click(RawMaterialInfo info) {
        super.click(info);
        String data;
        switch (info.getId()){
            case 0://热水
                data = "Mg + 2H₂O（热水）== Mg(OH)₂ + H₂↑";
                break;
            case 1://碳酸镁
                data = "MgCO₃（加热）== MgO + CO₂↑";
                break;
            // Any id other than 0 or 1 shows the magnesium nitrate decomposition.
            default://硝酸镁
                data = "2Mg(NO₃)₂（加热） == 2MgO + 4NO₂↑ + O₂↑";
                break;

        }
        setTV(data);
    }
}
