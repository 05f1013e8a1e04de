/*
 * Binds one homework record into a list row: a heading chosen by message direction, an optional
 * playable audio clip, a formatted comment, a list of error notes and a grid of thumbnails that
 * open a full-screen photo browser. setLayoutInfo stores the record in data, and the audio and
 * image click handlers read it later. getDisplayText and getStringBuilder together turn raw text
 * into coloured and bolded spans. The fold arrow flips a static flag on HomeworkListAdapter and
 * reports the value it had before the flip through OnViewHideListener.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.HomeDetailInfo;
import com.mellelia.teacher.ui.PhotoBrowserActivity;
import com.mellelia.teacher.ui.adapter.HomeworkListAdapter;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;
import com.mellelia.teacher.ui.audio.MediaManager;

import java.util.ArrayList;
import java.util.List;

public class HomeworkListViewHolder extends BaseViewHolder<HomeDetailInfo> implements View.OnClickListener {

    private TextView title;
    private TextView homeworkComment;
    private ViewGroup imageList,errorList;
    private ViewGroup homeworkAudio;
    private ImageView ivHomeworkAudio;
    private TextView tvHomeworkAudio;
    private ImageView img;

    /**
     * Marker replaced by "错误" in displayed text; both are 2 characters long, so offsets found
     * before the replacement still fit the replaced string.
     */
    private String placeholder = "&/";

    /**
     * Item count passed in by the adapter; the row at layout position 1 shows the fold arrow only
     * when there are more than 3 items.
     */
    private int listSzie = 0;

    private OnViewHideListener listener;


    public HomeworkListViewHolder(View itemView, int listSzie, OnViewHideListener listener) {
        super(itemView);
        this.listSzie = listSzie;
        this.listener = listener;
        initView();
        setListeners();
    }

    private void setListeners() {
        homeworkAudio.setOnClickListener(this);
    }

    private void initView() {
        title = itemView.findViewById(R.id.title);
        errorList = itemView.findViewById(R.id.errorList);
        homeworkComment = itemView.findViewById(R.id.homeworkComment);
        imageList = itemView.findViewById(R.id.imageList);
        homeworkAudio = itemView.findViewById(R.id.homeworkAudio);
        ivHomeworkAudio = itemView.findViewById(R.id.iv_homeworkAudio);
        tvHomeworkAudio = itemView.findViewById(R.id.tv_homeworkAudio);
        img = itemView.findViewById(R.id.img);
    }

    /**
     * A field rather than a captured local, so click handlers that run later read whichever record
     * is bound at that moment.
     */
    private HomeDetailInfo data;

    @Override
    public void setLayoutInfo(HomeDetailInfo data) {
        this.data = data;

        // Out direction is shown as the teacher's marking and any other direction as the student's
        // submission, each with its own left icon.
        if(data.direct== MsgDirectionEnum.Out){

            title.setText("老师批改");
            title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pigai,0,0,0);
        }else{
            title.setText("学生提交");
            title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tijiao,0,0,0);

        }
        // Example: listSzie 5 at layout position 1 shows the arrow, while position 0 or listSzie 3
        // hides it. Visibility is set in both branches because recycled rows keep their earlier
        // state.
        if (listSzie > 3 && getLayoutPosition() == 1) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isCheck is static, so every holder shares it; each new adapter resets it. The icon
                // and the listener both get the value from before the flip, then it is toggled.
                if (HomeworkListAdapter.isCheck) {
                    img.setImageResource(R.mipmap.jiantou_shou);
                } else {
                    img.setImageResource(R.mipmap.jiantou_xia);

                }
                listener.onViewHideClick(HomeworkListAdapter.isCheck);
                HomeworkListAdapter.isCheck = !HomeworkListAdapter.isCheck;

            }
        });
        // The audio row needs both a non-empty URL and a non-zero duration.
        homeworkAudio.setVisibility((TextUtils.isEmpty(data.audioUrl) || data.audioDuration == 0) ? View.GONE : View.VISIBLE);
        if (homeworkAudio.getVisibility() == View.VISIBLE) {

            long seconds = TimeUtil.getSecondsByMilliseconds(data.audioDuration);
            // A non-negative second count is shown with a trailing double quote, for example 12";
            // a negative result clears the label.
            if (seconds>= 0) {
                tvHomeworkAudio.setText(seconds + "\"");
            } else {
                tvHomeworkAudio.setText("");
            }
        }

        homeworkComment.setVisibility(TextUtils.isEmpty(data.evaluate) ? View.GONE : View.VISIBLE);
        if (homeworkComment.getVisibility() == View.VISIBLE) {
            SpannableStringBuilder spannableStringBuilder = getDisplayText(data.evaluate,homeworkComment);
            homeworkComment.setText(spannableStringBuilder);
        }

        errorList.setVisibility((data.errorContents == null || data.errorContents.size() == 0) ? View.GONE : View.VISIBLE);
        // Cleared on every bind because the holder is recycled; without this, notes from earlier
        // records would pile up.
        errorList.removeAllViews();
        if(errorList.getVisibility()==View.VISIBLE){
            for (String errorContent : data.errorContents) {
                // One TextView per note, each formatted by getDisplayText and given 3dp of extra
                // line spacing.
                TextView textView = new TextView(mContext);
                SpannableStringBuilder spannableStringBuilder = getDisplayText(errorContent,textView);
                textView.setLineSpacing(DensityUtil.dp2px(3f), 1f);
                textView.setText(spannableStringBuilder);
                errorList.addView(textView);
            }
        }

        imageList.setVisibility((data.imageUrls == null || data.imageUrls.size() == 0) ? View.GONE : View.VISIBLE);
        // Cleared on every bind for the same reason as the error list, since both loops below only
        // add children.
        imageList.removeAllViews();
        if (imageList.getVisibility() == View.VISIBLE) {
            // First pass builds the rows: a new LinearLayout whenever (i+1)%3==1, i.e. at i = 0,
            // 3, 6. Seven images give three rows, each 83dp tall, and every row except the first
            // gets a 20.25dp top margin.
            for (int i = 0; i < data.imageUrls.size(); i++) {
                if ((i + 1) % 3 == 1) {
                    LinearLayout linearLayout = new LinearLayout(mContext);
                    // Added before its layout params are read so the parent supplies them; a view
                    // that was never added returns null there.
                    imageList.addView(linearLayout);
                    ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = DensityUtil.dp2px(83f);
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams && imageList.getChildCount() != 1) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DensityUtil.dp2px(20.25f);
                    }
                    linearLayout.setLayoutParams(layoutParams);
                }
            }
            // Second pass puts image i into row i/3, so image 4 goes into row 1. Each image is an
            // 83dp square with a 20.25dp left margin.
            for (int i = 0; i < data.imageUrls.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                ((ViewGroup) imageList.getChildAt(i / 3)).addView(imageView);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.height = DensityUtil.dp2px(83f);
                layoutParams.width = DensityUtil.dp2px(83f);
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    marginLayoutParams.leftMargin = DensityUtil.dp2px(20.25f);
                }
                imageView.setLayoutParams(layoutParams);

                RequestOptions options = GlideOptions.getGlideRequestOptions().placeholder(R.drawable.nim_image_default).error(R.drawable.nim_image_default);
                Glide.with(mContext).load(data.imageUrls.get(i)).apply(options).into(imageView);
                // The index is stored as the view id so the click handler can look up its URL with
                // v.getId().
                imageView.setId(i);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, PhotoBrowserActivity.class);
                        // Sends the whole URL array plus the tapped URL so the browser opens at
                        // that image. The cast below requires mContext to be an Activity, and
                        // overridePendingTransition(0, 0) turns off the transition animation.
                        intent.putExtra("key_image_urls_photoBrowserActivity", data.imageUrls.toArray(new String[data.imageUrls.size()]));
                        intent.putExtra("key_current_image_url_photoBrowserActivity", data.imageUrls.get(v.getId()));
                        mContext.startActivity(intent);
                        ((Activity)mContext).overridePendingTransition(0, 0);
                    }
                });

            }
        }
    }



    /**
     * Converts literal backslash-n pairs to real newlines, records every placeholder range, swaps
     * the placeholders for "错误", picks the base text colour from the headings present, paints the
     * recorded ranges red, and then bolds the headings. Returns null for empty input. The TextView
     * only receives a base text colour.
     */
    protected SpannableStringBuilder getDisplayText(String str,TextView textView){
        if(TextUtils.isEmpty(str)) return null;
        String replace = str.replace("\\n", "\n");
        List<PositionPoint> chars = new ArrayList<>();
        boolean isStrat = true;
        int start = 0;
        // Scans left to right and resumes after each hit, so matches never overlap. For example,
        // "a&/b&/" yields the ranges [1,3) and [4,6).
        while (isStrat) {

            int position = replace.indexOf(placeholder, start);
            if (position != -1) {
                chars.add(new PositionPoint(position, position + placeholder.length()));
                start = position + placeholder.length();
            } else {
                isStrat = false;
                start = 0;
            }
        }
        replace = replace.replace(placeholder, "错误");
        SpannableStringBuilder builder = new SpannableStringBuilder(replace);
        // The eight headings are four labels, each written with either a full-width or an ASCII
        // colon.
        if(!(replace.contains("错题原因：")||replace.contains("作业点评：")||replace.contains("书写评分：")||replace.contains("老师批语：")||replace.contains("错题原因:")||replace.contains("作业点评:")||replace.contains("书写评分:")||replace.contains("老师批语:"))){
            // no known heading: plain grey text without highlighting
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.mygreydark));
            return builder;
        }
        // True unless the text has an error-reason heading and no other heading. In that one case
        // the base colour is grey; in every other case it is red.
        if(!(replace.contains("错题原因：")||replace.contains("错题原因:"))||(replace.contains("作业点评：")||replace.contains("书写评分：")||replace.contains("老师批语：")||replace.contains("作业点评:")||replace.contains("书写评分:")||replace.contains("老师批语:"))){
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
            if(replace.contains("老师批语：")||replace.contains("老师批语:")){
                int pos=0;
                if(replace.contains("老师批语：")){
                    pos=replace.indexOf("老师批语：");
                }else if(replace.contains("老师批语:")){pos=replace.indexOf("老师批语:");}
                // Everything after the teacher-remark heading turns grey, and 5 is that heading's
                // length including its colon. When the heading sits at index 0, nothing is
                // recoloured.
                if(pos!=0){
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.mygreydark)), pos+5, replace.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }else{
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.mygreydark));
        }
        // These offsets come from the string before replacement and stay valid because the
        // placeholder and "错误" have the same length.
        for (PositionPoint positionPoint : chars) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.app_red)), positionPoint.startPoint, positionPoint.stopPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return getStringBuilder(builder,replace, new String[]{"错题原因：","作业点评：","书写评分：","老师批语：","错题原因:","作业点评:","书写评分:","老师批语:"});
    }

    /**
     * Only the first occurrence of each heading found is painted black and bold, over 5 characters
     * (the label plus its colon); later occurrences keep the surrounding colour.
     */
    private SpannableStringBuilder getStringBuilder(SpannableStringBuilder builder,String replace,String[] strings){
        for (String string : strings) {
            if(replace.contains(string)){
                int position = replace.indexOf(string);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black)), position, position + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), position, position + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            }
        return builder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homeworkAudio:
                if (!TextUtils.isEmpty(data.audioUrl)) {

                    // Stops any clip MediaManager is already playing before starting this row's
                    // audio.
                    MediaManager.release();

                    MediaManager.playSound(data.audioUrl, null);

                }
                break;
        }
    }

    /**
     * Half-open [startPoint, stopPoint) character range in the displayed text, used as span
     * bounds.
     */
    class PositionPoint {
        int startPoint;
        int stopPoint;

        PositionPoint(int startPoint, int stopPoint) {
            this.startPoint = startPoint;
            this.stopPoint = stopPoint;
        }
    }

    /**
     * 隐藏作业
     */
    public interface OnViewHideListener {
        /**
         * Receives the flag value from before the toggle.
         */
        void onViewHideClick(boolean isCheck);
    }
}
