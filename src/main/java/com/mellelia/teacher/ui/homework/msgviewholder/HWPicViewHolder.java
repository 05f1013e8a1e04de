/*
 * Shows an image message as a Glide-loaded thumbnail, taking the first non-empty source in this
 * order: local thumbnail path, local original file, thumbnail URL, full URL. With none of these,
 * it shows the default image and triggers the base holder's attachment download when the status is
 * transferred or default. A tap passes the message to the adapter listener, but only when the
 * holder was built with one.
 */
package com.mellelia.teacher.ui.homework.msgviewholder;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.common.view.RoundImageView;
import com.mellelia.teacher.ui.homework.HomeWorkDetailAdapter;

import java.io.File;

/**
 * <p/>
 * 图片消息展示holder
 */
public class HWPicViewHolder extends HWBaseViewHolder {

    protected RoundImageView thumbnail;
    private HomeWorkDetailAdapter.HomeWorkDetaiListener listener;

    public HWPicViewHolder(View itemView) {
        super(itemView);
        thumbnail = (RoundImageView) itemView.findViewById(R.id.message_item_thumb_thumbnail);
        // These settings are applied once at construction, before any image is loaded.
        thumbnail.mBorderRadius = 0;
        thumbnail.setImageRotate(false);
    }

    /**
     * Without this constructor the listener stays null and taps are ignored.
     */
    public HWPicViewHolder(View itemView, HomeWorkDetailAdapter.HomeWorkDetaiListener listener) {
        this(itemView);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(IMMessage msg) {
        super.onBindViewHolder(msg);
        FileAttachment msgAttachment = (FileAttachment) message.getAttachment();
        String path = msgAttachment.getPath();
        String thumbPath = msgAttachment.getThumbPath();
        String thumbUrl = null;
        // Only an ImageAttachment carries a thumbnail URL; other file attachments fall through to
        // the full URL.
        if (msgAttachment instanceof ImageAttachment) {
            thumbUrl = ((ImageAttachment) msgAttachment).getThumbUrl();
        }
        String url = msgAttachment.getUrl();
        if (!TextUtils.isEmpty(thumbPath)) {
            // Local files are decoded at a square of the maximum edge.
            loadAsPath(thumbPath, getImageMaxEdge(), getImageMaxEdge());
        } else if (!TextUtils.isEmpty(path)) {
            loadAsPath(thumbFromSourceFile(path), getImageMaxEdge(), getImageMaxEdge());
        } else if (!TextUtils.isEmpty(thumbUrl)) {
            loadAsUri(thumbUrl);
        } else if (!TextUtils.isEmpty(url)) {
            loadAsUri(url);
        } else {
            // 无可用图片，先显示默认图并下载附件
            loadAsPath(null, getImageMaxEdge(), getImageMaxEdge());
            // A download is requested only for the transferred and default statuses; other
            // statuses keep the default image.
            if (message.getAttachStatus() == AttachStatusEnum.transferred || message.getAttachStatus() == AttachStatusEnum.def) {
                downloadAttachment();
            }
        }
    }

    public static int getImageMaxEdge() {
        // About half the screen width, for example 1080 × 0.515625 = 556.875, which truncates to
        // 556 px.
        return (int) (ScreenUtil.screenWidth * 0.515625);
    }

    /**
     * 由原图路径得到缩略图路径，默认直接使用原图
     */
    protected String thumbFromSourceFile(String path) {
        // A hook for subclasses; by default the original file itself serves as the thumbnail.
        return path;
    }

    @Override
    protected void onItemClick(View v) {
        if (listener != null)
            listener.onPhotoListener(message);
    }

    public void loadAsUri(String uri) {
        // No override is set, so Glide sizes the image to the view. The default drawable shows
        // while loading and on error.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.HIGH)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .placeholder(R.drawable.nim_image_default)
                .error(R.drawable.nim_image_default);
        Glide.with(mContext)
                .load(uri)
                .apply(requestOptions)
                .into(thumbnail);
    }

    public void loadAsResource(int resId) {
        Glide.with(mContext).load(resId).into(thumbnail);
    }

    public void loadAsPath(String path, int width, int height) {

        // An empty or null path shows the default drawable and returns without starting a file
        // load.
        if (TextUtils.isEmpty(path)) {
            loadAsResource(R.drawable.nim_image_default);
            return;
        }

        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.HIGH)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(width, height)
                .centerCrop()
                .placeholder(R.drawable.nim_image_default)
                .error(R.drawable.nim_image_default);
        // The file is decoded as a bitmap resized to width × height and center-cropped.
        Glide.with(mContext)
                .asBitmap()
                .apply(requestOptions)
                .load(new File(path))
                .into(thumbnail);
    }
}
