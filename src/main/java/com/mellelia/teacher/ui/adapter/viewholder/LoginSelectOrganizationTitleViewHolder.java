/*
 * A heading row that sets its title from the selectOrganizationTitle of the bound ClientUserInfo.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

/** The heading row above the organizations. */
public class LoginSelectOrganizationTitleViewHolder extends BaseViewHolder<ClientUserInfo> {

    private final TextView title;

    public LoginSelectOrganizationTitleViewHolder(View itemView) {
        super(itemView);
        // Looked up once at creation, so each bind only sets text.
        title = (TextView) itemView.findViewById(R.id.organization_title);
    }

    @Override
    public void setLayoutInfo(ClientUserInfo data) {
        // The heading text comes from the bound item, not from a resource.
        title.setText(data.selectOrganizationTitle);
    }
}
