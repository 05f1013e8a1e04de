/*
 * Shows how magnesium, magnesium oxide and magnesium hydroxide react with a chosen acid. getData
 * builds the list from the SuanRongYe name and image arrays, and click picks the equations by the
 * tapped entry's id and hands them to setTV.
 */
package com.example.modulechemistry.reaction;

import android.os.Bundle;

import com.example.modulechemistry.ConstantParameters;
import com.example.modulechemistry.activity.ReactionActivity;
import com.example.modulechemistry.entity.RawMaterialInfo;

/**
 * 镁与酸溶液
 */
public class LiquorAcidityActivity extends ReactionActivity {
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
        // The index becomes the entry id, so the order of SuanRongYeNames must match the case
        // order in click. SuanRongYeImages needs at least as many elements as the names array.
        for (int i = 0;i < ConstantParameters.SuanRongYeNames.length;i++){
            listRawMaterialInfo.add(new RawMaterialInfo(i,ConstantParameters.SuanRongYeImages[i],ConstantParameters.SuanRongYeNames[i]));
        }
        rawMaterialAdapter.setDataList(listRawMaterialInfo);
    }

    @Override
    protected void click(RawMaterialInfo info) {
        super.click(info);
        String data;
        switch (info.getId()){
            case 0://盐酸
                data = "Mg + 2HCl == MgCl₂ + H₂↑\nMgO + 2HCl == MgCl₂ + H₂O\nMg(OH)₂ + 2HCl == MgCl₂ + 2H₂O";
                break;
            case 1://硫酸
                data = "Mg + H₂SO₄ == MgSO₄ + H₂↑\nMgO + H₂SO₄ == MgSO₄ + H₂O\nMg(OH)₂ + H₂SO₄ == MgSO₄ + 2H₂O";
                break;
            case 2://硝酸
                // Nitric acid gets four newline-separated lines, because metallic magnesium yields
                // NO₂ in concentrated acid and NO in dilute acid.
                data = "Mg + 4HNO₃（浓） == Mg(NO₃)₂ + 2H₂O + 2NO₂↑\n3Mg + 8HNO₃（稀） == 3Mg(NO₃)₂ + 4H₂O + 2NO↑\nMgO + 2HNO₃ == Mg(NO₃)₂ + H₂O\nMg(OH)₂ + 2HNO₃ == Mg(NO₃)₂ + 2H₂O";
                break;
            case 3://碳酸
                data = "Mg + H₂CO₃ == MgCO₃ + H₂↑\nMgO + H₂CO₃ == MgCO₃ + H₂O\nMg(OH)₂ + H₂CO₃ == MgCO₃ + 2H₂O";
                break;
            // Every id above 3, not only 4, shows the acetic acid equations.
            default://醋酸
                data = "Mg + 2CH3COOH == (CH3COO)₂Mg + H₂↑\nMgO + 2CH3COOH == (CH3COO)₂Mg + H₂O\nMg(OH)₂ + 2CH3COOH == (CH3COO)₂Mg + 2H₂O";
                break;

        }
        setTV(data);
    }
}
