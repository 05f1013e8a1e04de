/*
 * Base screen for a reaction view: a grid of raw materials plus a result area that is either a
 * plain text line or a laid-out equation. init reads the Title extra and finds the three core
 * views. adapter(spanCount) installs a RawMaterialAdapter and calls the getData hook. showRLTV
 * switches the result area and, when the equation layout is shown, looks up and clears its views;
 * tapping a grid cell runs click.
 */
package com.example.modulechemistry.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.modulechemistry.R;
import com.example.modulechemistry.adapter.RawMaterialAdapter;
import com.example.modulechemistry.entity.RawMaterialInfo;

import java.util.ArrayList;
import java.util.List;

public class ReactionActivity extends ChemistryActivity {
    RecyclerView reactionactivity_rv;
    /**
     * Public, as is rawMaterialAdapter; click walks this list to set checked flags.
     */
    public List<RawMaterialInfo> listRawMaterialInfo = new ArrayList<>();
    public RawMaterialAdapter rawMaterialAdapter;
    TextView reactionactivity_fen_tv;
    RelativeLayout reactionactivity_fen_rl;
    /**
     * These equation views stay null until showRLTV(true) looks them up.
     */
    TextView reactionactivity_element1;//元素1
    TextView reactionactivity_add;
    TextView reactionactivity_element2;//元素2
    TextView reactionactivity_add3;
    TextView reactionactivity_element3;//元素3
    TextView reactionactivity_way;//反应条件
    TextView reactionactivity_result;//反应结果
    TextView reactionactivity_result_add2;
    TextView reactionactivity_result2;
    TextView reactionactivity_result_add3;
    TextView reactionactivity_result3;
    TextView reactionactivity_result_add4;
    TextView reactionactivity_result4;
    TextView reactionactivity_result_add5;
    TextView reactionactivity_result5;

    String title = "";


    @Override
    protected int getLayoutId() {
        return R.layout.layout_reactionactivity;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // If the extra is missing, title is null and the string concatenation shows the literal
        // null before the suffix.
        title = getIntent().getStringExtra("Title");
        setTitle(title+"化学反应");
        viewInit();

    }

    private void viewInit() {
        reactionactivity_fen_tv = findViewById(R.id.reactionactivity_fen_tv);
        reactionactivity_fen_rl = findViewById(R.id.reactionactivity_fen_rl);
        reactionactivity_rv = findViewById(R.id.reactionactivity_rv);
    }

    //显示结果，flag false 显示TextView true显示RelativeLayout
    protected void showRLTV(boolean flag){
        // setTV runs for both values, so the text line is emptied each time, even when it is
        // hidden.
        reactionactivity_fen_rl.setVisibility(flag?View.VISIBLE:View.GONE);
        reactionactivity_fen_tv.setVisibility(flag?View.GONE:View.VISIBLE);
        setTV("");
        if (!flag){
            return;
        }

        // The lookups happen here, so textInit must not run before the first showRLTV(true), or it
        // dereferences null views.
        reactionactivity_element1= findViewById(R.id.reactionactivity_element1);//元素1
        reactionactivity_add= findViewById(R.id.reactionactivity_add);
        reactionactivity_element2= findViewById(R.id.reactionactivity_element2);//元素2
        reactionactivity_add3= findViewById(R.id.reactionactivity_add3);
        reactionactivity_element3= findViewById(R.id.reactionactivity_element3);//元素3
        reactionactivity_way= findViewById(R.id.reactionactivity_way);//反应条件
        reactionactivity_result= findViewById(R.id.reactionactivity_result);//反应结果1
        reactionactivity_result_add2= findViewById(R.id.reactionactivity_result_add2);
        reactionactivity_result2= findViewById(R.id.reactionactivity_result2);
        reactionactivity_result_add3= findViewById(R.id.reactionactivity_result_add3);
        reactionactivity_result3= findViewById(R.id.reactionactivity_result3);
        reactionactivity_result_add4= findViewById(R.id.reactionactivity_result_add4);
        reactionactivity_result4= findViewById(R.id.reactionactivity_result4);
        reactionactivity_result_add5= findViewById(R.id.reactionactivity_result_add5);
        reactionactivity_result5= findViewById(R.id.reactionactivity_result5);
        textInit();
    }

    /**
     * spanCount is the number of grid columns; the adapter is installed before getData so that a
     * getData override can hand its list to rawMaterialAdapter.
     */
    protected void adapter(int spanCount){
        reactionactivity_rv.setLayoutManager(new GridLayoutManager(getContext(),spanCount));
        rawMaterialAdapter = new RawMaterialAdapter(new RawMaterialAdapter.Operation() {
            @Override
            public void onclick(RawMaterialInfo rawMaterialInfo) {
                click(rawMaterialInfo);
            }
        });
        reactionactivity_rv.setAdapter(rawMaterialAdapter);
        getData();
    }

    /**
     * The base hook only empties the list, leaving an empty grid.
     */
    protected void getData() {
        listRawMaterialInfo.clear();
    }

    protected void productNumber(RawMaterialInfo rawMaterialInfo){

    }

    protected void click(RawMaterialInfo rawMaterialInfo) {
        for (RawMaterialInfo item:listRawMaterialInfo){
            // Items are compared by reference, not equals, so only the clicked instance is checked
            // even if another item compares equal.
            if (item==rawMaterialInfo){
                item.setChecked(true);
            }else {
                item.setChecked(false);
            }
            rawMaterialAdapter.notifyDataSetChanged();
        }
    }

    public void setTV(String result) {
        reactionactivity_fen_tv.setText(result);
    }

    /**
     * Clears the element and result values only; the add, add3, way and result_add views are not
     * reset and keep their text.
     */
    private void textInit(){
        reactionactivity_element1.setText("");//元素1
        reactionactivity_element2.setText("");//元素2
        reactionactivity_element3.setText("");//元素3
        reactionactivity_result.setText("");//反应结果
        reactionactivity_result2.setText("");
        reactionactivity_result3.setText("");
        reactionactivity_result4.setText("");
        reactionactivity_result5.setText("");
    }
}
