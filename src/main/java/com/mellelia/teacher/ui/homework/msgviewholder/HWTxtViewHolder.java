/*
 * Formats text messages that may contain homework feedback. getDisplayText turns literal
 * backslash-n pairs into line breaks, records where each "&/" marker sits, and replaces every
 * marker with a two-character word. If any of the four labels appears, with either a full-width or
 * an ASCII colon, it colours the text and bolds the labels. It also sets the view's base text
 * colour as a side effect, so the colour is recomputed on every bind.
 */
package com.mellelia.teacher.ui.homework.msgviewholder;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.mellelia.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 文本消息展示holder
 */
public class HWTxtViewHolder extends HWBaseViewHolder {

    protected TextView bodyTextView;
    /**
     * Two characters long, the same as its replacement, so offsets found in the raw text stay
     * valid in the builder.
     */
    private String placeholder = "&/";

    public HWTxtViewHolder(View itemView) {
        super(itemView);

        bodyTextView = (TextView) itemView.findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    public void onBindViewHolder(IMMessage msg) {
        super.onBindViewHolder(msg);
        SpannableStringBuilder text = getDisplayText(msg);
        // Empty content yields null, which is shown as an empty string.
        bodyTextView.setText(text == null ? "" : text);

    }

    protected SpannableStringBuilder getDisplayText(IMMessage msg) {
        if (TextUtils.isEmpty(msg.getContent())) {
            return null;
        }
        // Converts the two-character sequence backslash-n into a real newline before any positions
        // are measured.
        String text = msg.getContent().replace("\\n", "\n");
        List<PositionPoint> list = new ArrayList<>();
        boolean isStrat = true;
        int p = 0;
        // Each search starts after the previous marker and records the half-open range [index,
        // index+2). For example, "a&/b&/" gives (1,3) and (4,6).
        while (isStrat) {
            int index = text.indexOf(placeholder, p);
            if (index != -1) {
                list.add(new PositionPoint(index, p = index + placeholder.length()));
            } else {
                isStrat = false;
                p = 0;
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text.replace(placeholder, "错误"));

        if (text.contains("错题原因：") ||
                text.contains("作业点评：") ||
                text.contains("书写评分：") ||
                text.contains("老师批语：") ||
                text.contains("错题原因:") ||
                text.contains("作业点评:") ||
                text.contains("书写评分:") ||
                text.contains("老师批语:")) {
            // Gray is used only when the error-reason label appears without any of the other three
            // labels; otherwise the base colour is red.
            if ((text.contains("错题原因：") || text.contains("错题原因:")) && !(text.contains("作业点评：") || text.contains("书写评分：") || text.contains("老师批语：") || text.contains("作业点评:") || text.contains("书写评分:") || text.contains("老师批语:"))) {
                bodyTextView.setTextColor(ContextCompat.getColor(mContext, R.color.mygreydark));
            } else {
                bodyTextView.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                if (text.contains("老师批语：") || text.contains("老师批语:")) {
                    int i = 0;
                    if (text.contains("老师批语：")) {
                        i = text.indexOf("老师批语：");
                    } else if (text.contains("老师批语:")) {
                        i = text.indexOf("老师批语:");
                    }
                    // Every label is five characters including its colon, so the gray span covers
                    // everything after the remark label. A label at offset 0 gets no span.
                    if (i != 0) {
                        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.mygreydark)), i + 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // Marker ranges are coloured red only when a label is present; without labels they
            // keep the base colour.
            for (PositionPoint positionPoint : list) {
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.app_red)), positionPoint.startPoint, positionPoint.stopPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return getStringBuilder(builder, text, new String[]{"错题原因：", "作业点评：", "书写评分：", "老师批语：", "错题原因:", "作业点评:", "书写评分:", "老师批语:"});

        } else {
            // Text with no label is all gray.
            bodyTextView.setTextColor(ContextCompat.getColor(mContext, R.color.mygreydark));
            return builder;
        }
    }

    /**
     * For each label present, only its first occurrence is made black and bold across its five
     * characters.
     */
    private SpannableStringBuilder getStringBuilder(SpannableStringBuilder builder, String text, String[] labels) {
        for (String str : labels) {
            if (text.contains(str)) {
                int p = text.indexOf(str);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black)) , p, p + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), p, p + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    @Override
    protected void onItemClick(View v) {

    }

    /**
     * A half-open range of a marker's position in the text.
     */
    class PositionPoint {
        int startPoint;
        int stopPoint;

        PositionPoint(int start, int stop) {
            this.startPoint = start;
            this.stopPoint = stop;
        }
    }
}
