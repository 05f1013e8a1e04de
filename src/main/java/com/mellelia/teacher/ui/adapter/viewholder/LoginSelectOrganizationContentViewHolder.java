/*
 * Binds one organization row with its logo, its name and a marker for the organization the user is
 * currently in. Taps go to LoginSelectOrganizationAdapter.LoginSelectOrganizationListener together
 * with the bound ClientUserInfo. Behaviour depends on two flags: isLoginType, read once from the
 * hosting activity when the holder is built, and isCurrent, recomputed on every bind.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.zhuoxiao.basics.utils.IpUtils;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.glide.GlideOptions;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.ui.adapter.LoginSelectOrganizationAdapter;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;
import com.mellelia.teacher.ui.login.LoginSelectOrganizationActivity;

public class LoginSelectOrganizationContentViewHolder extends BaseViewHolder<ClientUserInfo> {

    private LoginSelectOrganizationAdapter.LoginSelectOrganizationListener loginSelectOrganizationListener;
    private ImageView icon;
    private TextView name;
    private View current;

    /**
     * True when this row's id equals the id of the user info held by DataState.
     */
    private boolean isCurrent;
    /**
     * Stays false unless the context is LoginSelectOrganizationActivity. It is read only once, so
     * existing holders never see a later change in the activity.
     */
    private boolean isLoginType;

    private ClientUserInfo data;

    /**
     * The same school drawable serves as both placeholder and error image.
     */
    private RequestOptions options = GlideOptions.getGlideRequestOptions().error(R.drawable.xuexiao).placeholder(R.drawable.xuexiao);

    public LoginSelectOrganizationContentViewHolder(View itemView) {
        super(itemView);
        initView();
        setListeners();
    }

    public LoginSelectOrganizationContentViewHolder(View itemView, LoginSelectOrganizationAdapter.LoginSelectOrganizationListener loginSelectOrganizationListener) {
        this(itemView);
        this.loginSelectOrganizationListener = loginSelectOrganizationListener;
    }

    private void initView() {
        icon = (ImageView) itemView.findViewById(R.id.icon);
        name = (TextView) itemView.findViewById(R.id.name);
        current = itemView.findViewById(R.id.current);

        if (mContext instanceof LoginSelectOrganizationActivity) {
            isLoginType = ((LoginSelectOrganizationActivity) mContext).isLoginType();
        }
    }

    private void setListeners() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In login mode every tap goes to the listener; otherwise a tap on the current
                // organization shows a toast instead.
                if (isLoginType) {
                    if (loginSelectOrganizationListener != null) {
                        loginSelectOrganizationListener.onLoginSelectOrganizationListener(getLayoutPosition(), data);
                    }


                } else {

                    if (!isCurrent) {
                        if (loginSelectOrganizationListener != null) {
                            loginSelectOrganizationListener.onLoginSelectOrganizationListener(getLayoutPosition(), data);
                        }
                    } else {
                        ToastUtils.showCenterToast("已经是此机构");
                    }

                }
            }
        });
    }

    @Override
    public void setLayoutInfo(ClientUserInfo data) {
        this.data = data;
        // The comparison calls equals on this record's id, so that id must not be null.
        this.isCurrent = data.getId().equals(DataState.getInstance().getUserInfo().getId());

        // The logo URL is the first base address in IpUtils.Ips followed by the record's photo
        // path.
        Glide.with(mContext).load(IpUtils.Ips[0]+data.getCompanyPhotoUrl()).apply(options).into(icon);
        name.setText(data.companyName==null?"":data.companyName);
        // The marker shows only outside login mode and only on the current organization.
        current.setVisibility((!isLoginType&&isCurrent)?View.VISIBLE:View.GONE);

    }
}
