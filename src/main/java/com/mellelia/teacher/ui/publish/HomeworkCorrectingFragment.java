/*
 * Shows one homework image for correction and lets the teacher mark it up. The fragment loads the
 * image with Glide, fitted to the display area the host activity reports, and wraps it in a
 * MyDoodleView with a selection and gesture listener. The host activity reads readiness flags and
 * drives loading through HomeworkFragmentCallback. Only the page at position 0 loads when its view
 * is created; other pages wait for reLoadBitmap or refreshBitmap. Deleting marks keeps linked
 * error marks, comment texts and imageInfo.errors in step. Saving compresses the doodle output to
 * a file, records its path in imageInfo.scrawlPath and notifies the SaveListener.
 */
package com.mellelia.teacher.ui.publish;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.forward.androids.utils.ImageUtils;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.core.IDoodleTouchDetector;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.zennoza.zhuoxiao.basics.BaseFragment;
import com.zennoza.zhuoxiao.basics.utils.clean.DataCleanManager;
import com.zennoza.zhuoxiao.basics.utils.glide.GlideOptions;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.requestInfo.HomeworkCorrectInfo;
import com.mellelia.teacher.ui.publish.text.DoodleOnTouchGestureListener;
import com.mellelia.teacher.ui.publish.text.DoodleStoreText;
import com.mellelia.teacher.ui.publish.text.MyDoodleText;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.util.List;

/**
 * 批改作业的Fragment
 */

public class HomeworkCorrectingFragment extends BaseFragment implements HomeworkFragmentCallback {
    /**
     * Bundle key under which getInstance stores the serialized HomeworkCorrectInfo, read back in
     * onViewCreated.
     */
    public static final String KEY_IMAGE_INFO = HomeworkCorrectingFragment.class.getSimpleName() + "key_image_info";
    /**
     * Holds the page position, the image URL, the errors list, errorNum and scrawlPath.
     * createDoodleView resets it on a rebuild, and a successful save writes scrawlPath.
     */
    private HomeworkCorrectInfo imageInfo;//现在正在处理的图片信息
    private Bitmap mBitmap;//原始的Bitmap
    /**
     * Overlay that shows the rotating loading drawable or the error drawable above the doodle
     * container.
     */
    private ImageView centerIv;
    private MyDoodleView mDoodleView;
    private DoodleOnTouchGestureListener mTouchGestureListener;
    /**
     * Display area reported by the host in onAttach. A value of 0 means unknown, and
     * createSourceBitmap then requests the original size for that side.
     */
    private int h, w;
    private ViewGroup parentView;
    /**
     * Created lazily on the first showLoadingAnimation and reused by every later load.
     */
    private ObjectAnimator objectAnimator;

    /**
     * Set on each load result; reLoadBitmap only retries while this is false.
     */
    private boolean isDownLoadImageSucceed = false;//是否下载图片成功
    /**
     * Becomes true only when the doodle library calls onReady, not when the view is constructed.
     */
    private boolean isCreateDoodleView = false;//是否创建了涂鸦view
    private boolean isCreateGestureListener = false;//是否创建了触屏监听
    /**
     * True only when arguments carried image info; refreshBitmap and reLoadBitmap do nothing while
     * it is false.
     */
    private boolean isCreateViewAndParam = false;//是否创建了View和相关的参数
    /**
     * True for loads from onViewCreated or reLoadBitmap. refreshBitmap clears it, so a failed
     * refresh stops the spinner without showing the error drawable.
     */
    private boolean isShowErrorTip = true;//是否显示错误提示

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the host does not implement the callback, h and w stay 0 and the image loads at its
        // original size.
        if (mContext instanceof HomeworkActiviCallback) {
            HomeworkActiviCallback callback = (HomeworkActiviCallback) mContext;
            h = callback.getMySelfDisplayAreaHeight();
            w = callback.getMySelfDisplayAreaWidth();
        }
    }

    /**
     * {@link #KEY_IMAGE_INFO}
     *
     * @param info
     * @return
     */
    public static HomeworkCorrectingFragment getInstance(HomeworkCorrectInfo info) {
        // Passing the info through the arguments bundle rather than a field keeps it available
        // when Android recreates the fragment.
        HomeworkCorrectingFragment fragment = new HomeworkCorrectingFragment();
        Bundle param = new Bundle();
        param.putSerializable(KEY_IMAGE_INFO, info);
        fragment.setArguments(param);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_homework_correcting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        centerIv = view.findViewById(R.id.centerIv);
        parentView = rootView.findViewById(R.id.doodle_container);
        // Requires the fragment to be built through getInstance, which is what sets the arguments
        // bundle.
        imageInfo = (HomeworkCorrectInfo) getArguments().getSerializable(KEY_IMAGE_INFO);
        if (imageInfo != null) {
            isCreateViewAndParam = true;
        } else {
            isCreateViewAndParam = false;
        }

        // Pages at later positions stay empty until the host calls reLoadBitmap or refreshBitmap.
        if (imageInfo != null && imageInfo.position == 0) {//当自己是首个位置的时候才会加载
            createSourceBitmap();
        }
    }

    private void createSourceBitmap() {
        showLoadingAnimation();
        // A zero side becomes SIZE_ORIGINAL. For example, w=1080 and h=0 request a width of 1080
        // with the original height, fitted with fitCenter.
        RequestOptions options = GlideOptions.getGlideRequestOptions().override(w == 0 ? Target.SIZE_ORIGINAL : w, h == 0 ? Target.SIZE_ORIGINAL : h)
                .fitCenter();

        Log.e("createSourceBitmap", imageInfo.currentUrl == null ? "" : imageInfo.currentUrl);
        Glide.with(this)
                .load(imageInfo.currentUrl == null ? "" : imageInfo.currentUrl)
                .apply(options)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        hideLoadingAnimation();
                        // On a reload, the new bitmap replaces the previous one. Glide owns that
                        // one and may hand the same one back, so it is not recycled.
                        // Assumes Glide delivers a BitmapDrawable; any other Drawable type throws
                        // ClassCastException here.
                        mBitmap = ((BitmapDrawable) resource).getBitmap();
                        // Leaving the flag false keeps reLoadBitmap able to retry this page.
                        if (mBitmap == null) {
                            isDownLoadImageSucceed = false;
                            return;
                        }
                        isDownLoadImageSucceed = true;
                        // Rebuilding happens here on every successful load, so a refresh replaces
                        // the whole doodle view.
                        createDoodleView();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        hideLoadingAnimation();
                        // Initial loads show the error drawable. Refreshes only stop the spinner,
                        // and the old view, if any, stays in place.
                        if (isShowErrorTip) {
                            showErrorLoading();//显示错误提示
                        } else {
                            releaseResource();
                            isShowErrorTip = false;
                        }
                        isDownLoadImageSucceed = false;
                    }
                });
    }

    /**
     * 展示一些试图
     */
    @SuppressLint("ClickableViewAccessibility")
    private void createDoodleView() {
        // On a rebuild, all earlier corrections are discarded: the old view is detached, the error
        // count, error list and saved path are reset, and the host clears its selection.
        if (mDoodleView != null) {
            parentView.removeAllViews();
            imageInfo.errorNum = 0;
            imageInfo.errors.clear();
            imageInfo.scrawlPath = "";
            mDoodleView.clear();
            if (mContext != null && mContext instanceof HomeworkActiviCallback) {//1.清空是所有选中的item; 2.设置去所有图层选中的Item
                HomeworkActiviCallback callback = (HomeworkActiviCallback) mContext;
                callback.setClearGreenViewState();
            }
            mDoodleView = null;
        }
        if (mTouchGestureListener != null) {
            mTouchGestureListener = null;
        }
        // The detector is passed as null here and set further down. The gesture listener needs
        // this view, and the detector needs that listener.
        mDoodleView = new MyDoodleView(mContext, mBitmap, new IDoodleListener() {
            @Override
            public void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback) {//保存
                // Tiny compresses the doodle bitmap into the directory returned by
                // DataCleanManager. It uses the size 100 and quality 100 options and keeps the
                // sampling.
                Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                options.isKeepSampling = true;
                options.size = 100;
                options.quality = 100;
                options.compressDirectory = DataCleanManager.getCorrectHomeworkLink(mContext);

                Tiny.getInstance().source(doodleBitmap).asFile().withOptions(options).compress(new FileCallback() {
                    @Override
                    public void callback(boolean isSuccess, String outfile, Throwable t) {
                        // The listener is gone once the page is destroyed, or was never set.
                        if (!isSuccess) {
                            if (listener != null) listener.onFailure();
                            return;
                        }
                        // The output file is added to the content resolver, then scrawlPath is set
                        // before the listener is notified, so onSaveSucceed already sees the new
                        // path.
                        ImageUtils.addImage(mContext.getContentResolver(), outfile);
                        imageInfo.scrawlPath = outfile;
                        if (listener != null) listener.onSaveSucceed();
                    }
                });
            }

            @Override
            public void onReady(IDoodle doodle) {
                isCreateDoodleView = true;//创建涂鸦成功
            }
        }, null);

        // Runs after DoodleView has handled each event, and only while the brush pen is active.
        // Any down or move followed by up or cancel clears the host's selected state; a plain tap
        // counts too.
        mDoodleView.setMyTouchEventListener(new MyDoodleView.MyTouchEventListener() {
            private boolean isDown = false;
            private boolean isMove = false;

            @Override
            public void touchEvent(MotionEvent event) {
                if (mDoodleView == null || mDoodleView.getPen() != DoodlePen.BRUSH)
                    return;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isDown = true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isMove = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Both flags reset together, so each gesture triggers at most one clear.
                    if (isDown || isMove) {
                        isMove = false;
                        isDown = false;//画笔，点击也可能出发
                        if (mContext == null
                                || !(mContext instanceof HomeworkActiviCallback))
                            return;
                        HomeworkActiviCallback callback = (HomeworkActiviCallback) mContext;
                        callback.setClearGreenViewState();
                    }
                }
            }
        });
        // Handles selection changes. In DELETE mode a selection removes the item, together with
        // everything linked to it through MyDoodleText.getErrorBitmap.
        mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {

            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
                if (selected) {//单选
                    //删除
                    if (getSelectType() == SelectType.DELETE) {
                        //删除的是标识的时候
                        if (selectableItem instanceof MyDoodleBitmap) {
                            // Deleting an ERROR mark also removes every comment text that points
                            // at that mark. It then drops the mark from imageInfo.errors.
                            if (((MyDoodleBitmap) selectableItem).getSelectType() == SelectType.ERROR) {
                                //删除的是错别字标识的情况
                                List<IDoodleItem> doodleItems = mDoodleView.getAllItem();
                                if (doodleItems != null && doodleItems.size() > 0) {
                                    for (IDoodleItem doodleItem : doodleItems) {
                                        if (doodleItem instanceof MyDoodleText) {
                                            if (((MyDoodleText) doodleItem).getErrorBitmap() != null) {
                                                if (((MyDoodleText) doodleItem).getErrorBitmap() == selectableItem) {//应该删掉
                                                    mDoodleView.removeItem(doodleItem);
                                                }
                                            }
                                        }
                                    }
                                }
                                if (imageInfo != null) {
                                    imageInfo.errors.remove(selectableItem);
                                }
                            }
                        } else if (selectableItem instanceof MyDoodleText) {//删除的是评语的情况
                            IDoodleItem errorBitmap = ((MyDoodleText) selectableItem).getErrorBitmap();
                            if (errorBitmap != null) {//先把引用自己的去掉，删除的时候或得到它
                                List<IDoodleItem> doodleItems = mDoodleView.getAllItem();
                                if (doodleItems != null && doodleItems.size() > 0) {
                                    for (IDoodleItem doodleItem : doodleItems) {
                                        if (doodleItem instanceof MyDoodleText) {
                                            IDoodleItem errorItem = ((MyDoodleText) doodleItem).getErrorBitmap();
                                            if (errorItem != null && errorItem == errorBitmap) {//找到了引用自己
                                                // The selected text is skipped here because the
                                                // common removal below handles it.
                                                if (doodleItem != selectableItem) {
                                                    mDoodleView.removeItem(doodleItem);
                                                }
                                            }
                                        }
                                    }
                                }
                                if (imageInfo != null) {
                                    imageInfo.errors.remove(errorBitmap);
                                }
                                mDoodleView.removeItem(errorBitmap);
                            }
                        }
                        // Runs for every selected item in DELETE mode, whatever its type. Clearing
                        // the selection afterwards keeps a removed item from staying selected.
                        mDoodleView.removeItem(selectableItem);
                        mTouchGestureListener.setSelectedItem(null);
                    }
                }
                // Whether or not anything was deleted, each selection change ends with the host
                // clearing its green selection state.
                if (mContext == null
                        || !(mContext instanceof HomeworkActiviCallback))
                    return;
                HomeworkActiviCallback callback = (HomeworkActiviCallback) mContext;
                callback.setClearGreenViewState();
            }

            // Called when the user taps to create an item. The item itself is built by the host,
            // which also receives the view and this gesture listener.
            @Override
            public void onCreateSelectableItem(IDoodle doodle, IDoodleSelectableItem selectableItem, float x, float y) {
                //创建
                if (mContext == null
                        || !(mContext instanceof HomeworkActiviCallback))
                    return;
                HomeworkActiviCallback callback = (HomeworkActiviCallback) mContext;
                if (doodle.getPen() == DoodlePen.TEXT) {//文字
                    // A tap inside an existing DoodleStoreText passes that text to the host for
                    // editing. Any other tap passes null, which asks for a new text at x, y.
                    if (selectableItem != null
                            && (selectableItem instanceof DoodleStoreText)
                            && selectableItem.contains(x, y)) {
                        callback.createDoodleText(mDoodleView, mTouchGestureListener, (DoodleStoreText) selectableItem, x, y);
                    } else {
                        callback.createDoodleText(mDoodleView, mTouchGestureListener, null, x, y);
                    }

                } else if (doodle.getPen() == DoodlePen.BITMAP) {//图形
                    // Bitmap marks are always created fresh, never edited in place.
                    callback.createDoodleBitmap(mDoodleView, mTouchGestureListener, null, x, y);
                }
                // Also runs for pens other than TEXT and BITMAP, where nothing is created.
                callback.setClearGreenViewState();
            }
        });
        IDoodleTouchDetector detector = new DoodleTouchDetector(mContext, mTouchGestureListener);
        // Zoom is limited to between a quarter and five times the fitted size.
        mDoodleView.setDoodleMinScale(0.25f);
        mDoodleView.setDoodleMaxScale(5f);

        mDoodleView.setDefaultTouchDetector(detector);
        parentView.addView(mDoodleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // True here because the listener was just assigned above; reLoadBitmap refuses to run once
        // it is set.
        isCreateGestureListener = mTouchGestureListener != null;
        if (mContext != null && mContext instanceof HomeworkActiviCallback) {
            HomeworkActiviCallback callback = (HomeworkActiviCallback) mContext;
            // Lets the host synchronize its current editing state with the newly attached view.
            callback.synchronousState();
        }
    }


    private void showLoadingAnimation() {
        centerIv.setVisibility(View.VISIBLE);//显示加载的动画
        centerIv.setImageResource(R.drawable.loading);
        if (objectAnimator == null) {
            // One full turn every 2000 ms, repeated until releaseResource cancels it. autoCancel
            // is only available from API 18.
            objectAnimator = ObjectAnimator.ofFloat(centerIv, "rotation", 0, 360);
            objectAnimator.setDuration(2000);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                objectAnimator.setAutoCancel(true);
            }
        }
        objectAnimator.start();
    }

    private void hideLoadingAnimation() {
        releaseResource();
        centerIv.setVisibility(View.GONE);
    }

    /**
     * Unlike hideLoadingAnimation, this keeps centerIv visible and swaps the spinner for the error
     * drawable.
     */
    private void showErrorLoading() {
        centerIv.setVisibility(View.VISIBLE);//显示加载的动画
        releaseResource();
        centerIv.setImageResource(R.drawable.load_error);
    }

    /**
     * Cancels both the ObjectAnimator and any view Animation, but leaves visibility to the caller.
     */
    private void releaseResource() {
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        if (centerIv.getAnimation() != null) {
            centerIv.getAnimation().cancel();
        }
    }

    @Override
    public void onDestroy() {
        releaseResource();
        super.onDestroy();
        // Clearing the listener after destroy means a compression that finishes later does not
        // notify a stale page.
        listener = null;
    }

    private HomeworkCorrectingFragment.SaveListener listener;


    /**
     * Casts without a check, so DELETE handling requires the host to implement
     * HomeworkActiviCallback.
     */
    private SelectType getSelectType() {
        return ((HomeworkActiviCallback) mContext).getSelectType();
    }


    public void setListener(HomeworkCorrectingFragment.SaveListener listener) {
        this.listener = listener;
    }

    @Override
    public DoodleView getContainerView() {
        // Null until the first successful load has built the doodle view.
        return mDoodleView;
    }

    @Override
    public DoodleOnTouchGestureListener onDoodleOnTouchGesture() {
        return mTouchGestureListener;
    }

    @Override
    public boolean isDownLoadImageSucceed() {
        return isDownLoadImageSucceed;
    }

    @Override
    public boolean isCreateDoodleView() {
        return isCreateDoodleView;
    }

    @Override
    public boolean isCreateGestureListener() {
        return isCreateGestureListener;
    }

    @Override
    public int getFragmentPosition() {
        // Missing info reports 0, the same as the first page.
        if (imageInfo != null)
            return imageInfo.position;
        return 0;
    }

    @Override
    public void stopLoadBitmap() {
        // Pauses the requests of this fragment's Glide request manager, including a pending image
        // load.
        Glide.with(this).pauseRequests();
    }

    @Override
    public void resumeLoadBitmap() {
        Glide.with(this).resumeRequests();
    }

    /**
     * True when the doodle view holds at least one item of any kind: marks, texts or brush
     * strokes.
     */
    @Override
    public boolean isScrawl() {
        if (mDoodleView != null) {
            if (mDoodleView.getAllItem() != null && mDoodleView.getAllItem().size() > 0) {
                return true;//有涂鸦
            } else {
                return false;//没有涂鸦
            }
        } else {
            return false;//没有涂鸦
        }
    }

    /**
     * Reloads even after a successful load. A successful refresh rebuilds the view and wipes all
     * marks through createDoodleView.
     */
    @Override
    public void refreshBitmap() {
        if (!isAdded() || !isCreateViewAndParam)
            return;
        isShowErrorTip = false;
        createSourceBitmap();
    }

    /**
     * Retries only a page that has never loaded. For example, after a failed first load both
     * readiness flags are still false, so it loads again; after any success it returns early.
     */
    @Override
    public void reLoadBitmap() {
        if (!isAdded() || isDownLoadImageSucceed || !isCreateViewAndParam)
            return;
        if (isCreateDoodleView || isCreateGestureListener) {
            return;
        }
        createSourceBitmap();
    }

    /**
     * onSaveSucceed fires once the compressed file path is stored; onFailure fires when
     * compression reports failure.
     */
    public interface SaveListener {
        void onSaveSucceed();


        void onFailure();
    }

}
