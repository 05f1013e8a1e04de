/*
 * Binds a collected student answer: avatar, name, class, first text and first picture, plus when
 * it was collected and how many people collected it. Taps hand the bound AnswerInfo and its
 * adapter position to RelateAnswerAdaper.RelateAnswerListener.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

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
import com.mellelia.teacher.ui.adapter.RelateAnswerAdaper;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;
import com.thinkcool.circletextimageview.CircleTextImageView;

public class RelateViewHolder extends BaseViewHolder<AnswerInfo> {

    private AnswerInfo info;
    private CircleTextImageView headerImage;
    private TextView name;
    private TextView className;
    private TextView howToDo;
    private ImageView image;
    private TextView tip;

    private RelateAnswerAdaper.RelateAnswerListener listener;

    public RelateViewHolder(View itemView) {
        super(itemView);
        initView();
    }
    /**
     * Only this constructor registers the click handler; holders built with the one-argument form
     * have none.
     */
    public RelateViewHolder(View itemView, RelateAnswerAdaper.RelateAnswerListener listener) {
        this(itemView);
        this.listener = listener;
        setListeners();
    }

    private void setListeners() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the adapter
                    // is updating, and that value is passed on unchanged.
                    listener.onRelateAnswerListener(info,getAdapterPosition());
                }
            }
        });
    }
    private void initView() {
        headerImage = (CircleTextImageView) itemView.findViewById(R.id.headerImage);
        name = (TextView) itemView.findViewById(R.id.name);
        className = (TextView) itemView.findViewById(R.id.className);
        howToDo = (TextView) itemView.findViewById(R.id.howToDo);
        image = (ImageView) itemView.findViewById(R.id.image);
        tip = (TextView) itemView.findViewById(R.id.tip);
    }

    @Override
    public void setLayoutInfo(AnswerInfo data) {
        this.info = data;
        // The avatar shows a loading drawable while it fetches and a default header on error.
        // Stored paths become full URLs through IpUtils.getImageUrl.
        RequestOptions options = GlideOptions.getGlideRequestOptions().error(R.drawable.setting_image_defauft_header).placeholder(R.drawable.header_image_loading);
        Glide.with(itemView.getContext()).load(IpUtils.getImageUrl(data.stuPhotoUrl)).apply(options).into(headerImage);
        name.setText(data.studentname);

        // The answer picture uses one default drawable for both placeholder and error.
        Glide.with(itemView.getContext()).load(IpUtils.getImageUrl(data.firstpicmsg)).apply(GlideOptions.getGlideRequestOptions().placeholder(R.drawable.answer_default_image).error(R.drawable.answer_default_image)).into(image);
        className.setText(data.classname);
        howToDo.setText(data.firsttextmsg);
        // The text is the time from TimeUtil, three spaces, then 收藏 and the count, for example "收藏
        // 3人".
        tip.setText(TimeUtil.getFavoriteCollectTime(data.createDate)+"   收藏 "+data.favorite+"人");


    }
}
