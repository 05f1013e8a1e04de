/*
 * Fills a reaction screen with the basic solutions from ConstantParameters and shows the equation
 * for the one that is clicked. init runs the parent's setup before its own calls. getData adds one
 * RawMaterialInfo per entry of JianRongYeNames to the inherited list and hands the list to the
 * adapter. click runs the parent's handling first, then picks the text from the item's id.
 */
package com.example.modulechemistry.reaction;

import android.os.Bundle;

import com.example.modulechemistry.ConstantParameters;
import com.example.modulechemistry.activity.ReactionActivity;
import com.example.modulechemistry.entity.RawMaterialInfo;

/**
 * 镁与碱性溶液
 */
public class LiquorAlkalinityActivity extends ReactionActivity {
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        showRLTV(false);
        adapter(2);
    }

    @Override
    protected void getData() {
        super.getData();
        // Ids are array indices of JianRongYeNames, so the cases below follow its order.
        for (int i = 0;i < ConstantParameters.JianRongYeNames.length;i++){
            // Image and name are read at the same index, so JianRongYeImages must be at least as
            // long as JianRongYeNames.
            listRawMaterialInfo.add(new RawMaterialInfo(i,ConstantParameters.JianRongYeImages[i],ConstantParameters.JianRongYeNames[i]));
        }
        rawMaterialAdapter.setDataList(listRawMaterialInfo);
    }

    @Override
    protected void click(RawMaterialInfo info) {
        super.click(info);
        String data;
        switch (info.getId()){
            case 0://氢氧化钠
                // This case shows two lines: first that the metal itself does not react with the
                // solution, then how a magnesium salt precipitates with it.
                data = "Mg + NaOH溶液：不反应\nMgCl₂ + 2NaOH == Mg(OH)₂↓ + 2NaCl";
                break;
            case 1://氢氧化钾
                data = "MgSO₄ + 2KOH == Mg(OH)₂↓ + K₂SO₄";
                break;
            case 2://氢氧化钙
                data = "MgCl₂ + Ca(OH)₂ == Mg(OH)₂↓ + CaCl₂";
                break;
            case 3://氨水
                data = "MgCl₂ + 2NH₃·H₂O == Mg(OH)₂↓ + 2NH₄Cl";
                break;
            // The default covers id 4 and any higher id, so a reactant appended to the arrays
            // would show this carbonate equation until it gets its own case.
            default://碳酸钠
                data = "MgCl₂ + Na₂CO₃ == MgCO₃↓ + 2NaCl";
                break;
        }
        setTV(data);
    }
}
