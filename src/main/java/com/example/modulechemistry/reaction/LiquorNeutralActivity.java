/*
 * Shows displacement equations for magnesium in a chosen salt solution. getData lists the
 * YanRongYe names and images, using each index as the entry id, and click turns the tapped id into
 * an equation string for setTV.
 */
package com.example.modulechemistry.reaction;

import android.os.Bundle;

import com.example.modulechemistry.ConstantParameters;
import com.example.modulechemistry.activity.ReactionActivity;
import com.example.modulechemistry.entity.RawMaterialInfo;

/**
 * 镁与盐溶液
 */
public class LiquorNeutralActivity extends ReactionActivity {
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
        // The position of each name must line up with the case labels in click. YanRongYeImages
        // must be no shorter than YanRongYeNames.
        for (int i = 0;i < ConstantParameters.YanRongYeNames.length;i++){
            listRawMaterialInfo.add(new RawMaterialInfo(i,ConstantParameters.YanRongYeImages[i],ConstantParameters.YanRongYeNames[i]));
        }
        rawMaterialAdapter.setDataList(listRawMaterialInfo);
    }

    @Override
    protected void click(RawMaterialInfo info) {
        super.click(info);
        String data;
        switch (info.getId()){
            case 0://FeCl₃
                // Iron(III) chloride gets two lines, one for a small amount of magnesium and one
                // for an excess. These give iron(II) chloride or metallic iron.
                data = "Mg(少量) + 2FeCl₃ == MgCl₂ + 2FeCl₂\n3Mg(过量) + 2FeCl₃ == 3MgCl₂ + 2Fe↓";
                break;
            case 1://Fe₂(SO₄)₃
                data = "3Mg + Fe₂(SO₄)₃ == 3MgSO₄ + 2Fe↓";
                break;
            case 2://Fe(NO₃)₃
                data = "3Mg + 2Fe(NO₃)₃ == 3Mg(NO₃)₂ + 2Fe↓";
                break;
            case 3://Al(NO₃)₃
                data = "3Mg + 2Al(NO₃)₃ == 3Mg(NO₃)₂ + 2Al↓";
                break;
            case 4://CuCl₂
                data = "Mg + CuCl₂ == MgCl₂ + Cu↓";
                break;
            case 5://CuSO₄
                data = "Mg + CuSO₄ == MgSO₄ + Cu↓";
                break;
            case 6://Cu(NO₃)₂
                data = "Mg + Cu(NO₃)₂ == Mg(NO₃)₂ + Cu↓";
                break;
            // Ids 7 and above all land here and show the aluminium chloride equation.
            default://AlCl₃
                data = "3Mg + 2AlCl₃ == 3MgCl₂ + 2Al↓";
                break;

        }
        setTV(data);
    }
}
