/*
 * Shows the equation for magnesium burning with a chosen substance. getData fills the shared list
 * with one entry for each name in the RanShao arrays, and click maps the tapped entry's id to a
 * fixed equation string that it passes to setTV.
 */
package com.example.modulechemistry.reaction;

import android.os.Bundle;

import com.example.modulechemistry.ConstantParameters;
import com.example.modulechemistry.activity.ReactionActivity;
import com.example.modulechemistry.entity.RawMaterialInfo;

public class BurnActivity extends ReactionActivity {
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
        // Each entry's id is its array index, and that index is what click switches on.
        // RanShaoImages must be at least as long as RanShaoNames, or this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0;i < ConstantParameters.RanShaoNames.length;i++){
            listRawMaterialInfo.add(new RawMaterialInfo(i,ConstantParameters.RanShaoImages[i],ConstantParameters.RanShaoNames[i]));
        }
        rawMaterialAdapter.setDataList(listRawMaterialInfo);
    }

    @Override
    protected void click(RawMaterialInfo info) {
        super.click(info);
        String data;
        switch (info.getId()){
            case 0://氧
                data = "2Mg + O₂ ==点燃== 2MgO";
                break;
            case 1://氮
                data = "3Mg + N₂ ==点燃== Mg₃N₂";
                break;
            case 2://氯
                data = "Mg + Cl₂ ==点燃== MgCl₂";
                break;
            case 3:
                data = "Mg + H₂O ==点燃== MgO + H₂↑";
                break;
            case 4://二氧化碳
                data = "2Mg + CO₂ ==点燃== 2MgO + C";
                break;
            case 5://二氧化氮
                data = "4Mg + 2NO₂ ==点燃== 4MgO + N₂↑";
                break;
            // Any id without its own case, such as 6, falls through to here and shows the sulfur
            // dioxide equation.
            default:
                data = "2Mg + SO₂ ==点燃== 2MgO + S";
                break;

        }
        setTV(data);
    }
}
