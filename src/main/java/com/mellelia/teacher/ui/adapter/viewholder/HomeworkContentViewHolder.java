/*
 * Binds the homework-content block of a homework detail list: a fixed "作业内容" title, an audio bar
 * labeled with its duration, the teacher's text, and a grid of image thumbnails laid out three per
 * row. Each section is hidden when its data is missing and is filled only if it is visible. Images
 * load through Glide with a default placeholder and error image. Tapping an image opens
 * PhotoBrowserActivity with the full URL array and the tapped URL, with the transition animation
 * turned off.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.zhuoxiao.basics.utils.DensityUtil;
import com.zennoza.zhuoxiao.basics.utils.glide.GlideOptions;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.HomeDetailInfo;
import com.mellelia.teacher.ui.PhotoBrowserActivity;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

public class HomeworkContentViewHolder extends BaseViewHolder<HomeDetailInfo> {

    private TextView title;

    private TextView teacherHomeworkMessage;

    private ViewGroup imageList;

    private ViewGroup homeworkAudio;

    private ImageView ivHomeworkAudio;

    private TextView tvHomeworkAudio;

    public HomeworkContentViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        title = itemView.findViewById(R.id.title);
        teacherHomeworkMessage = itemView.findViewById(R.id.teacherHomeworkMessage);
        imageList = itemView.findViewById(R.id.imageList);
        homeworkAudio = itemView.findViewById(R.id.homeworkAudio);
        ivHomeworkAudio = itemView.findViewById(R.id.iv_homeworkAudio);
        tvHomeworkAudio = itemView.findViewById(R.id.tv_homeworkAudio);
    }

    @Override
    public void setLayoutInfo(final HomeDetailInfo info) {
        title.setText("作业内容");
        title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zuoye, 0, 0, 0);
        //音频
        if (TextUtils.isEmpty(info.audioUrl) || info.audioDuration == 0) {
            homeworkAudio.setVisibility(View.GONE);
        } else {
            homeworkAudio.setVisibility(View.VISIBLE);
        }

        if (homeworkAudio.getVisibility() == View.VISIBLE) {
            long seconds = TimeUtil.getSecondsByMilliseconds(info.audioDuration);
            // A negative result from getSecondsByMilliseconds leaves the label empty rather than
            // showing a negative duration; otherwise a value of 12 shows as 12 followed by a
            // double quote mark.
            if (seconds >= 0) {
                tvHomeworkAudio.setText(seconds + "\"");
            } else {
                tvHomeworkAudio.setText("");
            }
        }
        //文字
        teacherHomeworkMessage.setVisibility(TextUtils.isEmpty(info.answer) ? View.GONE : View.VISIBLE);
        if (teacherHomeworkMessage.getVisibility() == View.VISIBLE) {
            teacherHomeworkMessage.setText(info.answer);
        }
        //图片
        imageList.setVisibility(info.imageUrls == null || info.imageUrls.size() == 0 ? View.GONE : View.VISIBLE);
        // Old rows are cleared on every bind so that a reused holder does not stack rows left over
        // from its previous item.
        imageList.removeAllViews();
        if (imageList.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < info.imageUrls.size(); i++) {

                // A new row container starts at indices 0, 3, 6 and so on, so n images get
                // ceil(n/3) rows; e.g. 5 images give 2 rows.
                if ((i + 1) % 3 == 1) {//每行viewGroup
                    LinearLayout linearLayout = new LinearLayout(mContext);
                    // The row is added before its layout params are read because addView gives it
                    // params from imageList. Rows after the first get a top margin of 27.75dp.
                    imageList.addView(linearLayout);
                    ViewGroup.LayoutParams linearLayoutLayoutParams = linearLayout.getLayoutParams();
                    linearLayoutLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    linearLayoutLayoutParams.height = DensityUtil.dp2px(83);
                    if (linearLayoutLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                        if (imageList.getChildCount() != 1)//不是第一个子view
                            ((ViewGroup.MarginLayoutParams) linearLayoutLayoutParams).topMargin = DensityUtil.dp2px(27.75f);
                    }
                    linearLayout.setLayoutParams(linearLayoutLayoutParams);
                }
            }

            for (int i = 0; i < info.imageUrls.size(); i++) {
                final ImageView imageView = new ImageView(mContext);

                ((ViewGroup) imageList.getChildAt(i / 3)).addView(imageView);
                ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();
                imageViewLayoutParams.height = DensityUtil.dp2px(83);
                imageViewLayoutParams.width = DensityUtil.dp2px(83);
                // The 27.75dp left margin is set only when the row's params support margins.
                if (imageViewLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) imageViewLayoutParams).leftMargin = DensityUtil.dp2px(27.75f);
                }
                imageView.setLayoutParams(imageViewLayoutParams);
                RequestOptions options = GlideOptions.getGlideRequestOptions()
                        .placeholder(R.drawable.nim_image_default)
                        .error(R.drawable.nim_image_default);
                Glide.with(mContext).load(info.imageUrls.get(i)).apply(options).into(imageView);
                // The view id is set to the image index so that the click handler can recover the
                // tapped URL from v.getId().
                imageView.setId(i);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mContext is later cast to Activity to turn off the transition, so it
                        // must be an Activity whenever a thumbnail is clicked.
                        Intent intent = new Intent();
                        intent.setClass(mContext, PhotoBrowserActivity.class);
                        intent.putExtra("key_image_urls_photoBrowserActivity", info.imageUrls.toArray(new String[info.imageUrls.size()]));// 图片链接集
                        intent.putExtra("key_current_image_url_photoBrowserActivity", info.imageUrls.get(v.getId()));// 当前点击图片
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(0, 0);
                    }
                });
            }
        }
    }
}
