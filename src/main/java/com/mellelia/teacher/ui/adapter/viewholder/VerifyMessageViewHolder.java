/*
 * Casts the bound MessageInfo to VerifyMessageInfo and shows the student's photo, name, class with
 * its number, and first message. The status decides the controls: 0 shows the agree and ignore
 * buttons and hides the state text; any other value hides the buttons and shows the state. The
 * holder is the click listener of both buttons, which report the position and which button was
 * pressed.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.MessageInfo;
import com.mellelia.teacher.data.resultInfo.VerifyMessageInfo;
import com.mellelia.teacher.ui.adapter.MessageAdapter;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;
import com.zennoza.zhuoxiao.basics.utils.IpUtils;
import com.zennoza.zhuoxiao.basics.utils.glide.GlideOptions;

/**
 * A student's request to join a class: agree or ignore while it is open (status 0), else its
 * outcome. Both buttons report the row position to the listener.
 */
public class VerifyMessageViewHolder extends BaseViewHolder<MessageInfo> implements View.OnClickListener {

    private ImageView photo;
    private TextView name, className, firstMsg, state;
    private View agree, ignore;
    private MessageAdapter.MessageListener listener;

    /**
     * Keeps the MessageListener so onClick can report button taps.
     */
    public VerifyMessageViewHolder(View itemView, MessageAdapter.MessageListener listener, RecyclerView.Adapter adapter) {
        super(itemView);
        this.listener = listener;
        photo = itemView.findViewById(R.id.verify_photo);
        name = itemView.findViewById(R.id.verify_name);
        className = itemView.findViewById(R.id.verify_class);
        firstMsg = itemView.findViewById(R.id.verify_msg);
        state = itemView.findViewById(R.id.verify_state);
        agree = itemView.findViewById(R.id.verify_agree);
        ignore = itemView.findViewById(R.id.verify_ignore);
        agree.setOnClickListener(this);
        ignore.setOnClickListener(this);
    }

    @Override
    public void setLayoutInfo(MessageInfo data) {
        VerifyMessageInfo info = (VerifyMessageInfo) data;
        name.setText(info.studentName == null ? "" : info.studentName);
        // For example, className "A" with classNumber "3" gives "A（3）"; a null number drops the
        // brackets.
        className.setText((info.className == null ? "" : info.className)
                + (info.classNumber == null ? "" : "（" + info.classNumber + "）"));
        firstMsg.setText(info.firstMsg == null ? "" : info.firstMsg);
        // IpUtils.getImageUrl builds the photo address; a loading image shows meanwhile, and the
        // default header appears if loading fails.
        Glide.with(mContext).load(IpUtils.getImageUrl(info.photoUrl))
                .apply(GlideOptions.getGlideRequestOptions().error(R.drawable.setting_image_defauft_header)
                        .placeholder(R.drawable.header_image_loading))
                .into(photo);
        boolean open = info.status == 0;
        agree.setVisibility(open ? View.VISIBLE : View.GONE);
        ignore.setVisibility(open ? View.VISIBLE : View.GONE);
        state.setVisibility(open ? View.GONE : View.VISIBLE);
        // Status 1 reads agreed and every other status reads ignored; while a request is open the
        // text is still set but hidden.
        state.setText(info.status == 1 ? R.string.settings_agreed : R.string.settings_ignored);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // v == agree tells the buttons apart: true for agree, false for ignore.
            listener.onVerifyMessageEvent(getLayoutPosition(), v == agree);
        }
    }
}
