/*
 * Shows ClientUserInfo entries as either a title row, when isSelectOrganizationTitle is set, or a
 * selectable organization row. getItemViewType maps the flag to 0 or 1, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder hands the entry at that position to the
 * holder. Only content rows get the LoginSelectOrganizationListener, and they take it when
 * created, so the setter must be called before the list is first laid out.
 */
package com.mellelia.teacher.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.ui.adapter.viewholder.LoginSelectOrganizationContentViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.LoginSelectOrganizationTitleViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

import java.util.List;

public class LoginSelectOrganizationAdapter extends RecyclerView.Adapter<BaseViewHolder<ClientUserInfo>> {

    private List<ClientUserInfo> userInfos;
    private LoginSelectOrganizationListener loginSelectOrganizationListener;
    public LoginSelectOrganizationAdapter(List<ClientUserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    @NonNull
    @Override
    public BaseViewHolder<ClientUserInfo> onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        BaseViewHolder<ClientUserInfo> infoBaseViewHolder;
        if (type == 0) {
            infoBaseViewHolder = new LoginSelectOrganizationTitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_organization_title, viewGroup, false));
        } else {
            infoBaseViewHolder = new LoginSelectOrganizationContentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_organization_item, viewGroup, false), loginSelectOrganizationListener);
        }
        return infoBaseViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 means title row and 1 content row; onCreateViewHolder treats every type other than 0
        // as content.
        return userInfos.get(position).isSelectOrganizationTitle ? 0 : 1;
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<ClientUserInfo> baseViewHolder, int i) {
        baseViewHolder.setLayoutInfo(userInfos.get(i));
    }

    @Override
    public int getItemCount() {
        return userInfos.size();
    }


    /**
     * Implemented by the host to learn which organization row and entry were picked; only content
     * holders are given it.
     */
    public interface LoginSelectOrganizationListener {
        void onLoginSelectOrganizationListener(int position, ClientUserInfo clientUserInfo);
    }

    public void setLoginSelectOrganizationListener(LoginSelectOrganizationListener loginSelectOrganizationListener) {
        this.loginSelectOrganizationListener = loginSelectOrganizationListener;
    }
}
