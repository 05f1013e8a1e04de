/*
 * Bottom sheet with a non-cyclic wheel over the string list passed in. Confirm reports the index
 * of the item under the wheel's selection to the listener and closes; cancel just closes. onAttach
 * checks the list first and closes the sheet when it is missing, null or empty, showing a toast in
 * the empty case.
 */
package com.mellelia.teacher.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.mellelia.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class WheelDialogFragment extends BaseFromBottomToShowDialogFragment implements View.OnClickListener{

    /**
     * Bundle key for the option strings; getInstance writes it and onAttach reads it.
     */
    public static final String KEY_WHEEL_DATA = "key_wheel_data";
    private WheelView wheelView;

    private List<String> infos;

    /**
     * Receives only a position in infos, not the string, so the list given to getInstance is
     * needed to get the text back.
     */
    private OnItemSelectedListener listener;

    public static WheelDialogFragment getInstance(ArrayList<String> mOptionsItems) {
        WheelDialogFragment fragment = new WheelDialogFragment();
        Bundle param = new Bundle();
        param.putStringArrayList(KEY_WHEEL_DATA, mOptionsItems);
        fragment.setArguments(param);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is used without a null check, so the fragment needs to be created through
        // getInstance.
        if (getArguments().containsKey(KEY_WHEEL_DATA)) {
            infos = getArguments().getStringArrayList(KEY_WHEEL_DATA);

            if (infos == null) {
                dismiss();
            } else if (infos.size() == 0) {
                ToastUtils.showCenterToast("没有可选项");
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wheel_dialog, container, false);
    }

    @Override
    protected void viewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        wheelView = view.findViewById(R.id.wheelView);
        wheelView.setCyclic(false);
        // The adapter wraps infos as given, so wheel positions equal list indexes.
        mAdapter = new ArrayWheelAdapter<>(infos);
        wheelView.setAdapter(mAdapter);
        view.findViewById(R.id.cancle).setOnClickListener(this);
        view.findViewById(R.id.comfirm).setOnClickListener(this);
    }

    private ArrayWheelAdapter mAdapter;

    /**
     * Set this before confirm is pressed; only the latest listener is kept.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                dismiss();
                break;
            case R.id.comfirm:
                // getCurrentItem gives a zero-based index; for example, the third option reports
                // 2. Without a listener, confirm only closes.
                if (listener != null) listener.onItemSelected(wheelView.getCurrentItem());
                dismiss();
                break;
            default:
                break;
        }
    }
}
