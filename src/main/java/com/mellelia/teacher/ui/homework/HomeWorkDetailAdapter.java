/*
 * Backs a RecyclerView of homework IM messages with one row per message, and picks the view holder
 * by message type: custom, text, image and audio each have their own layout. Callers fill the
 * shared list through add, addAll, remove and clear, and each of these fires a per-item insert or
 * remove notification. Image rows span one grid column, while other rows take the full
 * GRIDSPAN_IMAGE width. Tapping an image gathers matching images from the same list and opens
 * PhotoBrowserActivity on them, and TakePicLayout close clicks remove a row by position.
 */
package com.mellelia.teacher.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.HomeWorkIM;
import com.mellelia.teacher.ui.PhotoBrowserActivity;
import com.mellelia.teacher.ui.common.view.TakePicLayout;
import com.mellelia.teacher.ui.homework.msgviewholder.HWAudioViewHolder;
import com.mellelia.teacher.ui.homework.msgviewholder.HWBaseViewHolder;
import com.mellelia.teacher.ui.homework.msgviewholder.HWPicViewHolder;
import com.mellelia.teacher.ui.homework.msgviewholder.HWTitleViewHolder;
import com.mellelia.teacher.ui.homework.msgviewholder.HWTxtViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkDetailAdapter extends RecyclerView.Adapter<HWBaseViewHolder> implements TakePicLayout.OnCloseClickListener {

    public static final int TITLE_TYPE = 1;
    public static final int TITLE_TEXT = 2;
    public static final int TITLE_PIC = 3;
    public static final int TITLE_AUDIO = 4;

    /**
     * Rows come from this list alone, because getItem, getItemViewType and onBindViewHolder all
     * index into it, so changes must go through the methods below to keep notifications in step.
     */
    private List<IMMessage> singleList = new ArrayList<>();
    public static final int GRIDSPAN_IMAGE = 3;

    public void add(IMMessage imMessage) {
        singleList.add(imMessage);
        // The item is appended at the end, so its index is the size minus one after the add.
        notifyItemInserted(singleList.size() - 1);
    }



    /**
     * Returns the live list, not a copy, so edits made through it skip the adapter's notify calls.
     */
    public List<IMMessage> getSingleList() {
        return singleList;
    }


    /**
     * Each item triggers its own insert notification; adding three messages to an empty list fires
     * inserts at 0, 1 and 2.
     */
    public void addAll(List<IMMessage> imLists) {
        for (IMMessage result : imLists) {
            add(result);
        }
    }



    public void remove(IMMessage result) {
        // indexOf matches by equals and takes the first hit; a message that is not in the list
        // gives -1 and nothing changes.
        int position = singleList.indexOf(result);
        if (position > -1) {
            singleList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Removes from the front one item at a time, so each removal is notified at index 0
        // instead of as one range change.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public IMMessage getItem(int position) {
        return singleList.get(position);
    }


    @Override
    public int getItemViewType(int position) {
        // Any message type other than these four yields 0, which onCreateViewHolder handles in its
        // default branch.
        if (singleList.get(position).getMsgType() == MsgTypeEnum.custom) {
            return TITLE_TYPE;
        } else if (singleList.get(position).getMsgType() == MsgTypeEnum.text) {
            return TITLE_TEXT;
        } else if (singleList.get(position).getMsgType() == MsgTypeEnum.image) {
            return TITLE_PIC;
        }else if (singleList.get(position).getMsgType() == MsgTypeEnum.audio){
            return TITLE_AUDIO;
        }else {
            return 0;
        }
    }

    //根据item返回单位宽度所占SpanSize
    public int getSpanSize(int position) {
        // With GRIDSPAN_IMAGE at 3, an image row takes 1 span so three images sit side by side,
        // while a title, text or audio row takes all 3 and fills a line.
        int type = getItemViewType(position);
        return type == TITLE_PIC
                ? 1
                : GRIDSPAN_IMAGE;
    }


    @Override
    public HWBaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TITLE_TYPE:
                return new HWTitleViewHolder(inflater.inflate(R.layout.hw_item_title, parent, false));
            case TITLE_TEXT:
                return new HWTxtViewHolder(inflater.inflate(R.layout.hw_item_txt, parent, false));
            case TITLE_PIC:
                return new HWPicViewHolder(inflater.inflate(R.layout.hw_item_pic, parent, false), new HomeWorkDetaiListener() {
                    @Override
                    public void onPhotoListener(IMMessage message) {
                        // The gallery holds every message that shares the tapped message's sender,
                        // message type, direction and HomeWorkIM type. Any message that reaches
                        // the last check is cast to HomeWorkIM, so matching messages must be of
                        // that class.
                        final ArrayList<String> imgArrayList = new ArrayList<>();
                        String currentUrl = null;
                        for (IMMessage imMessage : singleList) {
                            if (message.getFromAccount().equals(imMessage.getFromAccount())
                                    && message.getMsgType().equals(imMessage.getMsgType())
                                    && message.getDirect() == imMessage.getDirect()
                                    && ((HomeWorkIM) message).getType() == ((HomeWorkIM) imMessage).getType()) {
                                FileAttachment fileAttachment = (FileAttachment) imMessage.getAttachment();
                                String path = fileAttachment.getPath();
                                String thumbPath = fileAttachment.getThumbPath();
                                String thumbUrl = null;
                                if (fileAttachment instanceof ImageAttachment) {
                                    thumbUrl = ((ImageAttachment) fileAttachment).getThumbUrl();
                                }
                                String url = fileAttachment.getUrl();
                                // Source priority is local thumbnail, then local file, then remote
                                // thumbnail, then full remote URL; an attachment with none of
                                // these adds nothing.
                                if (!TextUtils.isEmpty(thumbPath)) {
                                    imgArrayList.add(thumbPath);
                                } else if (!TextUtils.isEmpty(path)) {
                                    imgArrayList.add(path);
                                } else if (!TextUtils.isEmpty(thumbUrl)) {
                                    imgArrayList.add(thumbUrl);
                                } else if (!TextUtils.isEmpty(url)) {
                                    imgArrayList.add(url);
                                }
                                // The tapped image opens at the source chosen for it.
                                if (imMessage == message && !imgArrayList.isEmpty()) {
                                    currentUrl = imgArrayList.get(imgArrayList.size() - 1);
                                }
                            }
                        }
                        Intent intent = new Intent();
                        // The extras pass the collected sources in list order, plus the tapped
                        // image's source as the one to start on.
                        intent.putExtra("key_image_urls_photoBrowserActivity", imgArrayList.toArray(new String[imgArrayList.size()]));
                        intent.putExtra("key_current_image_url_photoBrowserActivity", currentUrl);
                        intent.putExtra("is_long_image_list", false);
                        intent.setClass(parent.getContext(), PhotoBrowserActivity.class);
                        parent.getContext().startActivity(intent);
                        ((Activity) parent.getContext()).overridePendingTransition(0, 0);
                    }
                });
            case TITLE_AUDIO:
                return new HWAudioViewHolder(inflater.inflate(R.layout.hw_item_audio, parent, false));

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final HWBaseViewHolder holder, final int position) {
        // Binding is handed to the holder along with the message at this position.
        holder.onBindViewHolder(singleList.get(position));
    }

    @Override
    public int getItemCount() {
        return singleList.size();
    }


    public interface HomeWorkDetaiListener {
        void onPhotoListener(IMMessage im);
    }

    public HomeWorkDetaiListener listeners;

    @Override
    public void OnCloseClick(int position) {
        // Removes by index with a matching notify, unlike remove(IMMessage), which looks the
        // message up first.
        singleList.remove(position);
        notifyItemRemoved(position);
    }
}
