/*
 * Draws one AnswerInfo as a row: avatar, student name, class name, first text message, first
 * picture and a summary line. initView looks up the child views once per holder, setLayoutInfo
 * fills them and keeps the bound entry, and a click on the row reports that entry and its adapter
 * position to RelateAnswerListener. Only the two-argument constructor installs the click handler.
 */
package com.mellelia.teacher.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.zhuoxiao.basics.utils.IpUtils;
import com.zennoza.zhuoxiao.basics.utils.glide.GlideOptions;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.AnswerInfo;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;
import com.thinkcool.circletextimageview.CircleTextImageView;

public class RelateViewHolder extends BaseViewHolder<AnswerInfo> {

    private CircleTextImageView headerImage;
    private TextView name;
    private TextView className;
    private TextView howToDo;
    private ImageView image;
    private TextView tip;
    /**
     * The entry bound last; it is read at click time, so a recycled holder reports what it shows
     * now.
     */
    private AnswerInfo info;
    private RelateAnswerAdaper.RelateAnswerListener listener;
    public RelateViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    public RelateViewHolder(View itemView, RelateAnswerAdaper.RelateAnswerListener listener) {
        this(itemView);
        this.listener = listener;
        setListeners();
    }

    private void setListeners() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or a layout is pending.
                    listener.onRelateAnswerListener(info, getAdapterPosition());
                }
            }
        });
    }

    private void initView() {
       headerImage = (CircleTextImageView)itemView.findViewById(R.id.headerImage);
       name = (TextView)itemView.findViewById(R.id.name);
       className = (TextView)itemView.findViewById(R.id.className);
        howToDo = (TextView)itemView.findViewById(R.id.howToDo);
        image = (ImageView)itemView.findViewById(R.id.image);
        tip = (TextView) itemView.findViewById(R.id.tip);
    }

    @Override
    public void setLayoutInfo(AnswerInfo info) {
        this.info = info;
        // The avatar shows the loading drawable while it waits and the default header drawable on
        // failure; both images pass their stored paths through IpUtils.getImageUrl before loading.
        RequestOptions options = GlideOptions.getGlideRequestOptions().error(R.drawable.setting_image_defauft_header).placeholder(R.drawable.header_image_loading);
        Glide.with(itemView.getContext()).load(IpUtils.getImageUrl(info.stuPhotoUrl)).apply(options).into(headerImage);
        name.setText(info.studentname);
        Glide.with(itemView.getContext()).load(IpUtils.getImageUrl(info.firstpicmsg)).apply(GlideOptions.getGlideRequestOptions().placeholder(R.drawable.answer_default_image).error(R.drawable.answer_default_image)).into(image);
        className.setText(info.classname);
        howToDo.setText(info.firsttextmsg);
        // Joins the formatted createDate, a view count fixed at 0 and info.favorite; with favorite
        // 5 the text ends in "收藏 5人".
        tip.setText(TimeUtil.getFavoriteCollectTime(info.createDate) + "    查看 " + 0 + "人   收藏 " + info.favorite + "人");
    }
}
