/*
 * Binds a homework-publish item into the header row of the homework student list. It casts the
 * item to HomeWorkPublishInfo, shows or hides each part by whether its data is present, and builds
 * one thumbnail view per image URL on every bind. The bound item is kept in a field that both
 * click listeners read, so a tap acts on the most recent bind. The unsubmitted count comes from
 * the adapter's listener at bind time, not from the item.
 */
package com.mellelia.teacher.ui.adapter.viewholder.homework;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.homework.HomeWork;
import com.mellelia.teacher.data.resultInfo.homework.HomeWorkPublishInfo;
import com.mellelia.teacher.ui.PhotoBrowserActivity;
import com.mellelia.teacher.ui.adapter.HomeworkStudentListAdapter;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;
import com.mellelia.teacher.ui.audio.MediaManager;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.zennoza.zhuoxiao.basics.utils.DensityUtil;
import com.zennoza.zhuoxiao.basics.utils.glide.GlideOptions;

/**
 * The published homework above the students: its text, pictures (a tap opens the photo browser)
 * and voice (a tap plays it), whether it was stopped and how many students have not submitted.
 */
public class StudentPublishViewHolder extends BaseViewHolder<HomeWork> {

    private TextView content;
    private ViewGroup images;
    private TextView audio;
    private TextView state;
    private TextView unsubmitted;
    /**
     * Supplies the not-submitted count; it may be null, in which case the no-submission text is
     * shown.
     */
    private HomeworkStudentListAdapter.HomeworkStudentListListener listener;
    /**
     * Last bound item, read by the audio and thumbnail click handlers, so setLayoutInfo must have
     * run before any tap.
     */
    private HomeWorkPublishInfo data;

    public StudentPublishViewHolder(View itemView, HomeworkStudentListAdapter.HomeworkStudentListListener listener) {
        super(itemView);
        this.listener = listener;
        content = itemView.findViewById(R.id.hw_publish_content);
        images = itemView.findViewById(R.id.hw_publish_images);
        audio = itemView.findViewById(R.id.hw_publish_audio);
        state = itemView.findViewById(R.id.hw_publish_state);
        unsubmitted = itemView.findViewById(R.id.hw_publish_unsubmitted);
        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing first drops whatever clip is playing; since release nulls the shared
                // player, playSound then builds a new one for this URL.
                MediaManager.release();
                MediaManager.playSound(data.homeworkAudioUrl, null);
            }
        });
    }

    @Override
    public void setLayoutInfo(HomeWork homeWork) {
        // The adapter must hand this holder a HomeWorkPublishInfo; any other HomeWork subtype
        // fails this cast.
        data = (HomeWorkPublishInfo) homeWork;
        content.setVisibility(TextUtils.isEmpty(data.homeworkContent) ? View.GONE : View.VISIBLE);
        content.setText(data.homeworkContent);

        audio.setVisibility(TextUtils.isEmpty(data.homeworkAudioUrl) ? View.GONE : View.VISIBLE);
        // The label is set even when the voice view is hidden: the duration converted by TimeUtil
        // into seconds, followed by a double-quote mark.
        audio.setText(TimeUtil.getSecondsByMilliseconds(data.homeworkAudioDuration) + "\"");

        // Holders are recycled, so the previous bind's thumbnails are removed before this item's
        // are added; without this they would pile up.
        images.removeAllViews();
        images.setVisibility(data.homeworkImageUrls == null || data.homeworkImageUrls.isEmpty() ? View.GONE : View.VISIBLE);
        if (data.homeworkImageUrls != null) {
            for (int i = 0; i < data.homeworkImageUrls.size(); i++) {
                images.addView(imageView(i));
            }
        }

        state.setVisibility(data.isHoomworkAbort ? View.VISIBLE : View.GONE);
        // -1 stands for "no count". A missing listener and a listener returning -1 both show the
        // no-submission text, while 0 shows a count of zero.
        int notSubmitted = listener == null ? -1 : listener.getNotSubmitStudentNumber();
        unsubmitted.setText(notSubmitted == -1 ? "暂无学生提交" : "未提交：" + notSubmitted + "人");
    }

    private ImageView imageView(final int index) {
        ImageView imageView = new ImageView(mContext);
        // Each thumbnail is an 83dp square with a 10dp gap on its right, cropped to fill.
        int size = DensityUtil.dp2px(83f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DensityUtil.dp2px(10f);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(data.homeworkImageUrls.get(index))
                .apply(GlideOptions.getGlideRequestOptions().placeholder(R.drawable.nim_image_default).error(R.drawable.nim_image_default))
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoBrowserActivity.class);
                // The browser gets every URL of the item plus the tapped one, so it can open at
                // that picture and page through the rest.
                intent.putExtra("key_image_urls_photoBrowserActivity", data.homeworkImageUrls.toArray(new String[data.homeworkImageUrls.size()]));
                intent.putExtra("key_current_image_url_photoBrowserActivity", data.homeworkImageUrls.get(index));
                // Started from mContext, which the following cast requires to be an Activity; the
                // transition is then set to none.
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(0, 0);
            }
        });
        return imageView;
    }
}
