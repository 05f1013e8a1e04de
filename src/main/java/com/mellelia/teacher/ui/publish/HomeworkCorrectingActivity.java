/*
 * Runs a full-screen screen for marking a student's homework images, one page per image message,
 * each shown by a HomeworkCorrectingFragment inside a ViewPager. onCreate turns the intent's
 * messages into HomeworkCorrectInfo records, and the bottom buttons pick a marking mode (tick,
 * cross, text, brush, delete) that the fragments read back through getSelectType. The fragments
 * call back into createDoodleBitmap or createDoodleText to add marks to their DoodleView.
 * mDoodleView and mTouchGestureListener always point at the current page's view and are re-read by
 * setSelectedItemState before each tool action. Saving walks the pages one by one and then opens
 * WorkPaperActivity with a CorrectInfo list, whose OK result closes this screen.
 */
package com.mellelia.teacher.ui.publish;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.hzw.doodle.DoodleBitmap;
import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleSelectableItemBase;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.dialog.DialogController;

import com.zennoza.zhuoxiao.basics.MyFragmentPagerAdapter;
import com.zennoza.zhuoxiao.basics.utils.DensityUtil;
import com.zennoza.zhuoxiao.basics.utils.ScreenUtil;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.requestInfo.CorrectInfo;
import com.mellelia.teacher.data.requestInfo.HomeworkCorrectInfo;
import com.mellelia.teacher.data.resultInfo.HomeWorkIM;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.mellelia.teacher.ui.common.view.NoScrollViewPager;
import com.mellelia.teacher.ui.dialog.ExitDialog;
import com.mellelia.teacher.ui.dialog.HomeworkErrorsFragment;
import com.mellelia.teacher.ui.publish.text.DoodleOnTouchGestureListener;
import com.mellelia.teacher.ui.publish.text.DoodleStoreText;
import com.mellelia.teacher.ui.publish.text.MyDoodleText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 批改作业
 */
public class HomeworkCorrectingActivity extends BaseActivity implements HomeworkActiviCallback, ViewPager.OnPageChangeListener, HomeworkErrorsFragment.HomeworkErrorsDialogListener {
    public static final String KEY_HOME_IM_PARAMS = "key_homework_im_params";//批改作业跳转IM数据参数key
    public static final String KEY_ACCOUNT_ID = "key_account_id";//批改作业跳转IM数据参数key
    public static final String KEY_SESSION_ID = "key_session_id";//批改作业跳转IM数据参数key
    /**
     * Active marking mode, starting as tick marks; it is only changed in initSetViewSelect and is
     * re-applied to each newly shown page by synchronousState.
     */
    private SelectType selectType = SelectType.CORRECT;
    /**
     * DoodleView of the page in front; it is replaced whenever a fragment calls back or
     * setSelectedItemState runs, so it always follows the current page.
     */
    private DoodleView mDoodleView;
    private DoodleOnTouchGestureListener mTouchGestureListener;
    private NoScrollViewPager mViewPager;
    private ViewGroup mBottomLayout;
    private View cls;
    private TextView switchImage;
    private TextView previousPage;
    private TextView nextPage;
    private TextView pagerNumber;
    /**
     * Zero-based index of the page in front; onPageSelected updates it, and every per-page lookup
     * below uses it.
     */
    private int currentPosition = 0;
    private List<HomeworkCorrectInfo> homeworkCorrectInfos;
    private int imageAreaWidth = 0;//图片显示界面可显示宽度
    private int imageAreaHeight = 0;//图片显示界面可显示高度
    /**
     * Error (cross) marks per page index, in the order they were added; the error-type dialog
     * callbacks act on the last entry of the current page's list.
     */
    private Map<Integer, ArrayList<IDoodleItem>> wrongNumberItems = new HashMap<>();
    private String tag;
    private String sessionId;
    private String accountId;
    private List<IMMessage> imMessages;
    private ValueAnimator mRotateAnimator;
    /**
     * Error type names fetched once per activity by getWordsNames and reused for every later error
     * dialog.
     */
    private ArrayList<String> errerTypeInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_homework_correcting);
        findViewById(R.id.actionbar_container).setVisibility(View.GONE);

        // Reads the image messages from the intent; the screen cannot work without at least one,
        // so it closes at once when there are none.
        if (imMessages == null || imMessages.size() == 0) {
            imMessages = (List<IMMessage>) getIntent().getSerializableExtra(KEY_HOME_IM_PARAMS);
        }
        if (imMessages == null || imMessages.size() == 0) {
            finish();
            return;
        }
        tag = getIntent().getStringExtra("tag");
        sessionId = getIntent().getStringExtra(KEY_SESSION_ID);
        if (TextUtils.isEmpty(sessionId)) {
            ToastUtils.showCenterToast("缺少sessionId参数");
            finish();
            return;
        }
        accountId = getIntent().getStringExtra(KEY_ACCOUNT_ID);
        if (TextUtils.isEmpty(accountId)) {
            ToastUtils.showCenterToast("缺少accountId参数");
            finish();
            return;
        }
        if (homeworkCorrectInfos == null) {
            homeworkCorrectInfos = new ArrayList<>();
        }
        // Builds one record per message, keeping the message order as the page order.
        for (int i = 0; i < imMessages.size(); i++) {
            HomeworkCorrectInfo imGroupData = new HomeworkCorrectInfo();
            String groupsUrl = ((ImageAttachment) imMessages.get(i).getAttachment()).getUrl();
            // The file name is the last path segment, so "dir/sub/abc.jpg" gives "abc.jpg"; a URL
            // with no slash is kept whole, and a null URL becomes an empty name.
            if (TextUtils.isEmpty(groupsUrl) || !groupsUrl.contains("/")) {
                imGroupData.filename = (groupsUrl == null ? "" : groupsUrl);
            } else {
                String[] strings = groupsUrl.split("/");
                imGroupData.filename = strings[strings.length - 1];
            }
            imGroupData.currentUrl = getImageUrl(imMessages.get(i), imGroupData);


            imGroupData.sessionId = sessionId;
            imGroupData.studentAccId = accountId;
            imGroupData.position = i;
            imGroupData.imMsgId = ((HomeWorkIM) imMessages.get(i)).getId();
            homeworkCorrectInfos.add(imGroupData);
            // Every page gets an empty list up front because createDoodleBitmap appends to it
            // without a null check.
            wrongNumberItems.put(i, new ArrayList<>());
        }
        // Views must be found before setAdapter, because getFragment builds its tag from
        // mViewPager's id.
        initView();
        setAdapter();
        setListeners();
        initViewState();
    }

    /**
     * 获取文件url
     */
    public String getImageUrl(IMMessage message, HomeworkCorrectInfo data) {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        final String thumbPath = attachment.getThumbPath();
        final String url = attachment.getUrl();
        if (url.contains("_thumbnailwh")) {
            data.isOriginalImage = false;
            data.compressUrl = url;
            if (url.contains(".png") && url.split(".png").length >= 2)
                data.originalUrl = url.split("_thumbnailwh")[0];
            else if (!TextUtils.isEmpty(thumbPath))
                data.originalUrl = thumbPath;
            else data.originalUrl = "";
            return data.compressUrl;
        }
        // A URL without the marker is already the original, so no switch is offered; it is also
        // the picture that editing loads.
        data.isOriginalImage = true;
        data.compressUrl = url;
        if (!TextUtils.isEmpty(url)) return url;
        if (!TextUtils.isEmpty(thumbPath)) return thumbPath;
        else return "";
    }

    private void initView() {
        mViewPager = (NoScrollViewPager) findViewById(R.id.mViewPager);
        mBottomLayout = (ViewGroup) findViewById(R.id.bottomLayout);
        pagerNumber = (TextView) findViewById(R.id.pagerNumber);
        switchImage = (TextView) findViewById(R.id.switchImage);
        cls = findViewById(R.id.cls);
        previousPage = (TextView) findViewById(R.id.previousPage);
        nextPage = (TextView) findViewById(R.id.nextPage);
    }

    private void setAdapter() {
        if (null == homeworkCorrectInfos || null == mViewPager) return;
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < homeworkCorrectInfos.size(); i++) {
            myFragmentPagerAdapter.addFragment(getFragment(getSupportFragmentManager(), i));
        }
        mViewPager.setAdapter(myFragmentPagerAdapter);
        // Keeps every other page's fragment alive, so the readiness and drawing checks that loop
        // over all pages can still find each one by tag.
        mViewPager.setOffscreenPageLimit(homeworkCorrectInfos.size() - 1);
    }

    private void setListeners() {
        for (int i = 0; i < mBottomLayout.getChildCount(); i++) {
            // Each bottom-bar button routes to onClick, where its id chooses the action.
            mBottomLayout.getChildAt(i).setOnClickListener(this);
        }
        mViewPager.addOnPageChangeListener(this);
        switchImage.setOnClickListener(this);
        cls.setOnClickListener(this);
        previousPage.setOnClickListener(this);
        nextPage.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void initViewState() {
        // Save is offered only on the last page; with one image that is the first page, while
        // initSwitcherFragment handles it for later pages.
        findViewById(R.id.save).setVisibility(homeworkCorrectInfos.size() == 1 ? View.VISIBLE : View.GONE);
        pagerNumber.setText("1/" + homeworkCorrectInfos.size());
        // The original-image switch is shown only when the page still shows a compressed copy and
        // an original URL exists.
        switchImage.setVisibility(homeworkCorrectInfos.get(currentPosition).isOriginalImage || TextUtils.isEmpty(homeworkCorrectInfos.get(currentPosition).originalUrl) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nextPage:
                if (null == mViewPager || null == homeworkCorrectInfos) return;
                mViewPager.setCurrentItem(currentPosition + 1);
                break;
            case R.id.previousPage:
                if (null == mViewPager || null == homeworkCorrectInfos) return;
                mViewPager.setCurrentItem(currentPosition - 1);
                break;
            // Tool buttons differ only in pen, mode, edit mode (delete only) and whether paging is
            // locked (brush only).
            case R.id.checkNumber:
                initSetViewSelect(v, DoodlePen.BITMAP, SelectType.CORRECT, false, false);
                break;
            case R.id.wrongNumber:
                initSetViewSelect(v, DoodlePen.BITMAP, SelectType.ERROR, false, false);
                break;
            case R.id.voice:
                initSetViewSelect(v, DoodlePen.TEXT, SelectType.TEXT, false, false);
                break;
            case R.id.painting:
                initSetViewSelect(v, DoodlePen.BRUSH, SelectType.REDACT, false, true);
                break;
            case R.id.delete:
                initSetViewSelect(v, null, SelectType.DELETE, true, false);
                break;
            case R.id.switchImage:
                if (null == homeworkCorrectInfos) return;
                HomeworkCorrectInfo imGroupData = homeworkCorrectInfos.get(currentPosition);
                if (imGroupData != null && !imGroupData.isOriginalImage) {
                    switchBitmap();
                }
                break;
            case R.id.cls:
                if (isFinishing()) return;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) return;
                // Clearing needs the current page's view; the confirm dialog then wipes its
                // drawing and its recorded errors and resets its error count to zero.
                if (!setSelectedItemState(false) || homeworkCorrectInfos == null) return;
                ExitDialog.getExitDialog("确定清屏?").setExitListener(new ExitDialog.ExitListener() {
                    @Override
                    public void onExit(boolean exitState) {
                        if (exitState) {
                            mDoodleView.clear();
                            HomeworkCorrectInfo homeworkCorrectInfo = homeworkCorrectInfos.get(currentPosition);
                            homeworkCorrectInfo.errors.clear();
                            homeworkCorrectInfo.errorNum = 0;
                            setSelectedItemState();
                            setClearGreenViewState();
                        }
                    }
                }).show(getSupportFragmentManager(), "clearScreenDialog");
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.save:
                // When every page is already flagged as uploaded, the saving pass is skipped and
                // the result screen opens directly.
                if (isUpLoad()) skipWorkPaper();
                else imageSave();
                break;

            case R.id.rotate:
                imageRotate();
                break;
            default:
                break;
        }
    }

    private void switchBitmap() {
        // Switching discards marks, so a confirmation is asked for only when the current view
        // already holds items.
        if (!setSelectedItemState(false)) return;
        List<IDoodleItem> allItem = mDoodleView.getAllItem();
        if (allItem != null && allItem.size() > 0) {
            switchBitmapTipDialog();
        } else {
            changeOriginalImageState();
        }
    }

    private void switchBitmapTipDialog() {
        if (isFinishing()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) return;
        ExitDialog.getExitDialog("切换原图，此张作业批改数据将消失。").setExitListener(new ExitDialog.ExitListener() {
            @Override
            public void onExit(boolean exitState) {
                if (exitState) {
                    changeOriginalImageState();
                }
            }
        }).show(getSupportFragmentManager(), "switchBitmapTipDialog");
    }

    /**
     * Marks the page as showing the original so the switch stays hidden for it for good, then has
     * the page's fragment reload from originalUrl.
     */
    private void changeOriginalImageState() {
        if (homeworkCorrectInfos == null) return;
        HomeworkCorrectInfo homeworkCorrectInfo = homeworkCorrectInfos.get(currentPosition);
        if (homeworkCorrectInfo != null) {
            homeworkCorrectInfo.isOriginalImage = true;
            homeworkCorrectInfo.currentUrl = homeworkCorrectInfo.originalUrl;
            HomeworkCorrectingFragment fragment = getFragment(getSupportFragmentManager(), currentPosition);
            if (fragment != null) {
                fragment.refreshBitmap();
                switchImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets paging work again, then saves only when every page's image and doodle views are ready
     * and every page has some drawing. Missing pages are listed by 1-based number, so pages 2 and
     * 4 of 5 give "第2、4页未批改". If no page is drawn on, a separate toast is shown instead.
     */
    private void imageSave() {
        if (!setSelectedItemState(false)) return;
        if (homeworkCorrectInfos == null || mViewPager == null) return;
        mViewPager.setNoScroll(false);
        if (isDrawReady()) {
            List<Integer> noScrawlPosition = getNoScrawlPosition();
            if (noScrawlPosition.size() == 0) {
                showProgressDialog("数据初始化中...");
                toSave();
            } else {
                if (homeworkCorrectInfos == null) return;
                if (noScrawlPosition.size() == homeworkCorrectInfos.size()) {
                    ToastUtils.showCenterToast("还没有批改作业");
                    return;
                }
                StringBuffer toastMsg = new StringBuffer();
                toastMsg.append("第");
                for (int i = 0; i < noScrawlPosition.size(); i++) {
                    Integer num = noScrawlPosition.get(i);
                    toastMsg.append(i == noScrawlPosition.size() - 1 ? num + "" : num + "、");
                }
                toastMsg.append("页未批改");
                ToastUtils.showCenterToast(toastMsg.toString());
            }
        } else {
            ToastUtils.showCenterToast("图片未全部加载");
        }
    }

    /**
     * Each tap starts one 250 ms animation from the current rotation to 90 degrees more (90 to
     * 180, for example). Taps during a running animation are ignored, so turns never overlap. The
     * single animator is built on first use.
     */
    private void imageRotate() {
        if (!setSelectedItemState(false)) return;
        if (mRotateAnimator == null) {
            mRotateAnimator = new ValueAnimator();
            mRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int rotation = (Integer) animation.getAnimatedValue();
                    mDoodleView.setDoodleRotation(rotation);
                }
            });
            mRotateAnimator.setDuration(250);//动画时间
        }
        if (mRotateAnimator.isRunning()) {
            return;
        }
        mRotateAnimator.setIntValues(mDoodleView.getDoodleRotation(), mDoodleView.getDoodleRotation() + 90);
        mRotateAnimator.start();
        mViewPager.setNoScroll(false);
    }

    @Override
    public void onBackPressed() {
        // Leaves directly when no page has drawing or all pages are uploaded, and otherwise asks
        // before discarding the marking.
        if (!taskisDauber()) {
            super.onBackPressed();
            return;
        }
        if (isUpLoad()) {
            super.onBackPressed();
            return;
        }
        ExitDialog.getExitDialog("是否放弃此次批改？").setExitListener(new ExitDialog.ExitListener() {
            @Override
            public void onExit(boolean exitState) {
                if (exitState) {
                    // Calls the Activity's own back handling from the dialog, bypassing this
                    // override, which would only show the dialog again.
                    HomeworkCorrectingActivity.super.onBackPressed();
                }
            }
        }).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Applies the shared pen setup (red hand-writing, zoom 2.5, stroke four units) and then the
     * mode's own settings. Paging arrows are shown only in brush mode, because swiping is locked
     * there. With 3 pages at index 2, previous is visible and next is hidden.
     */
    private void initSetViewSelect(View view, IDoodlePen mDoodlePen, SelectType selectType, boolean isEdit, boolean noScroll) {
        if (!setSelectedItemState(false)) return;
        if (null == mDoodleView || null == mTouchGestureListener || null == mViewPager || null == previousPage || null == nextPage)
            return;
        this.selectType = selectType;
        float mDefaultDoodleSize = mDoodleView.getUnitSize() * 4;
        mDoodleView.setShape(DoodleShape.HAND_WRITE);
        mDoodleView.setColor(new DoodleColor(Color.RED));
        mDoodleView.setZoomerScale(2.5f);
        mDoodleView.setSize(mDefaultDoodleSize);
        mDoodleView.setEditMode(isEdit);
        if (mDoodlePen != null) mDoodleView.setPen(mDoodlePen);
        mTouchGestureListener.setSupportScaleItem(false);
        setViewState(view);
        mViewPager.setNoScroll(noScroll);
        previousPage.setVisibility(homeworkCorrectInfos.size() >= 2 && currentPosition > 0 && DoodlePen.BRUSH == mDoodlePen ? View.VISIBLE : View.GONE);
        nextPage.setVisibility(homeworkCorrectInfos.size() < 2 || currentPosition + 1 >= homeworkCorrectInfos.size() || DoodlePen.BRUSH != mDoodlePen ? View.GONE : View.VISIBLE);
    }

    /**
     * Index of the page currently being saved in the sequential save pass; it is reset to 0 when
     * the pass ends.
     */
    private int savePosition = 0;

    private void toSave() {
        final HomeworkCorrectingFragment fragment = getFragment(getSupportFragmentManager(), savePosition);
        DoodleView doodleView = fragment.getContainerView();
        // Success and failure both move on to the next page, so one failed save does not stop the
        // pass.
        fragment.setListener(new HomeworkCorrectingFragment.SaveListener() {
            @Override
            public void onSaveSucceed() {
                statisticsSave();
            }

            @Override
            public void onFailure() {
                statisticsSave();
            }
        });
        doodleView.save();
    }

    /**
     * Continues the chain until the last page has been handled, then clears the progress dialog
     * and opens the result screen.
     */
    private void statisticsSave() {
        if (homeworkCorrectInfos == null) return;
        savePosition++;
        if (savePosition < homeworkCorrectInfos.size()) {
            toSave();
        } else {
            savePosition = 0;
            dismissProgressDialog();
            skipWorkPaper();
        }
    }

    private void skipWorkPaper() {
        if (homeworkCorrectInfos == null) return;
        List<CorrectInfo> correctInfos = new ArrayList<>();
        for (HomeworkCorrectInfo homeworkCorrectInfo : homeworkCorrectInfos) {
            CorrectInfo correctInfo = new CorrectInfo();
            correctInfo.imMsgId = homeworkCorrectInfo.imMsgId;
            // The URL sent as originalUrl is compressUrl, which is the URL taken from the message.
            correctInfo.originalUrl = homeworkCorrectInfo.compressUrl;
            correctInfo.scrawlPath = homeworkCorrectInfo.scrawlPath;
            correctInfo.sessionId = homeworkCorrectInfo.sessionId;
            correctInfo.studentAccId = homeworkCorrectInfo.studentAccId;
            correctInfo.filename = homeworkCorrectInfo.filename;
            // Each value of the page's errors map becomes one entry of erreList.
            for (List<String> errerList : homeworkCorrectInfo.errors.values()) {
                correctInfo.erreList.add(errerList);
            }
            correctInfos.add(correctInfo);
        }
        Intent intent = new Intent();
        intent.setClass(this, WorkPaperActivity.class);
        intent.putExtra("key_image_info_list", (Serializable) correctInfos);
        intent.putExtra("tag", tag);
        // Request code 311 is matched in onActivityResult.
        startActivityForResult(intent, 311);
    }


    /**
     * Marks only the tapped button as selected among its siblings, so the tool bar behaves like a
     * single-choice group.
     */
    public void setViewState(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        for (int i = 0, n = parent.getChildCount(); i < n; i++) {
            View child = parent.getChildAt(i);
            child.setSelected((child == view));
        }
    }

    @Override
    public SelectType getSelectType() {
        return selectType;
    }

    @Override
    public void createDoodleBitmap(DoodleView doodleView, final DoodleOnTouchGestureListener touchGestureListener, DoodleBitmap doodleBitmap, final float pivotX, float pivotY) {
        this.mDoodleView = doodleView;
        this.mTouchGestureListener = touchGestureListener;
        // In error mode the error-type dialog is opened first. Its callbacks then use the last
        // entry of this page's list, which is the mark added just below.
        if (selectType == SelectType.ERROR) getWordsNames();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), selectType == SelectType.ERROR ? R.drawable.cuo : R.drawable.dui_green);
        if (doodleBitmap == null) {//创建图标
            int bitmapW = bitmap.getWidth();
            float scale;
            // The icon is scaled to a fixed on-screen width, 30dp for a cross and 55dp for a tick.
            // For example, a 60 px wide icon at 3 px per dp gives 90 / 60 = 1.5.
            if (selectType == SelectType.ERROR)
                scale = DensityUtil.dp2px(30) / (float) bitmapW;
            else
                scale = DensityUtil.dp2px(55) / (float) bitmapW;
            IDoodleSelectableItem mDoodleBitmap = new MyDoodleBitmap(mDoodleView, bitmap, bitmap.getHeight(), pivotX, pivotY, selectType);
            mDoodleBitmap.setScale(scale);
            mDoodleView.addItem(mDoodleBitmap);
            if (selectType == SelectType.ERROR) wrongNumberItems.get(currentPosition).add(mDoodleBitmap);
        } else {//替换图标
            doodleBitmap.setBitmap(bitmap);
            // A mark turned into an error mark is recorded too, for the dialog opened above.
            if (selectType == SelectType.ERROR) wrongNumberItems.get(currentPosition).add(doodleBitmap);
        }
        mDoodleView.refresh();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void createDoodleText(DoodleView doodleView, final DoodleOnTouchGestureListener touchGestureListener, final DoodleStoreText doodleText, final float pivotX, final float pivotY) {
        // Keeps the caller's view and listener as the current ones before the dialog uses them.
        this.mDoodleView = doodleView;
        this.mTouchGestureListener = touchGestureListener;
        if (isFinishing() || isDestroyed()) return;
        DialogController.showInputTextDialog(this, doodleText == null ? null : doodleText.getText(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog hands the entered text over through the clicked view's tag; blank
                // input adds or changes nothing.
                String string = ("" + view.getTag()).trim();
                if (TextUtils.isEmpty(string)) return;
                if (doodleText == null) {
                    // A new text item is drawn at 14dp, made scalable and selected so it can be
                    // adjusted at once; an existing item only gets its text replaced.
                    IDoodleSelectableItem mDoodleText = new DoodleStoreText(mDoodleView, string, mDoodleView.getSize(), mDoodleView.getColor().copy(), pivotX, pivotY);
                    mDoodleText.setSize(DensityUtil.dp2px(14));
                    mDoodleText.setScale(1);
                    mDoodleView.addItem(mDoodleText);
                    mTouchGestureListener.setSupportScaleItem(true);
                    mTouchGestureListener.setSelectedItem(mDoodleText);
                } else {
                    doodleText.setText(string);
                }
                mDoodleView.refresh();
            }
        }, null);
    }


    @Override
    public void setSelectedItemState() {
        setSelectedItemState(false);
    }

    @Override
    public void setClearGreenViewState() {
        // The clear button is shown only when the current view holds at least one item.
        if (mDoodleView != null) {
            List<IDoodleItem> allItem = mDoodleView.getAllItem();
            cls.setVisibility(allItem != null && allItem.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            cls.setVisibility(View.GONE);
        }
    }

    @Override
    public void synchronousState() {
        // Re-applies the current mode by sending a click for its button through onClick. This
        // rebinds the current page's view and gives it the same pen settings after a page change.
        switch (selectType) {
            case TEXT:
                onClick(findViewById(R.id.voice));
                break;
            case ERROR:
                onClick(findViewById(R.id.wrongNumber));
                break;
            case DELETE:
                onClick(findViewById(R.id.delete));
                break;
            case CORRECT:
                onClick(findViewById(R.id.checkNumber));
                break;
            case REDACT:
                onClick(findViewById(R.id.painting));
                break;
            default:
                break;
        }
    }

    private void getWordsNames() {
        // The type list is fetched for the session only once; later error marks open the dialog
        // straight from the cached list.
        if (errerTypeInfos != null) {
            showDialog();
            return;
        }
        showProgressDialog("数据初始化...");
        CreateRequestEntity.getWebService().getWordsNameBySessionId(sessionId).enqueue(new Callback<BaseResult<ArrayList<String>>>() {
            @Override
            public void onResponse(Call<BaseResult<ArrayList<String>>> call, Response<BaseResult<ArrayList<String>>> response) {
                dismissProgressDialog();
                if (ResultVerifier.isSucceed(response)) {
                    errerTypeInfos = response.body().data;
                    showDialog();
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
            }

            @Override
            public void onFailure(Call<BaseResult<ArrayList<String>>> call, Throwable t) {
                dismissProgressDialog();
                ResultVerifier.systerErrers(t);
            }
        });

    }

    private void showDialog() {
        if (errerTypeInfos == null) return;
        // This activity is the dialog's listener, so the choice comes back as onDialogAffirm or
        // onDialogCancle.
        HomeworkErrorsFragment homeworkErrorsFragment = HomeworkErrorsFragment.getInstance(errerTypeInfos, accountId, sessionId);
        homeworkErrorsFragment.setHomeworkErrorsDialogListener(this);
        homeworkErrorsFragment.show(getSupportFragmentManager(), "homeworkErrorsFragment");
    }

    /**
     * True only when each page's fragment has loaded its image and created its doodle view and
     * gesture listener.
     */
    public boolean isDrawReady() {
        if (homeworkCorrectInfos == null) return false;
        for (int i = 0; i < homeworkCorrectInfos.size(); i++) {
            HomeworkCorrectingFragment fragment = getFragment(getSupportFragmentManager(), i);
            if (fragment == null) continue;
            if (!fragment.isDownLoadImageSucceed() || !fragment.isCreateDoodleView() || !fragment.isCreateGestureListener())
                return false;
        }
        return true;
    }

    /**
     * Collects 1-based page numbers whose fragment is not ready or has no drawing, ready for the
     * toast in imageSave.
     */
    private List<Integer> getNoScrawlPosition() {
        List<Integer> noScrawlPosition = new ArrayList<>();
        if (homeworkCorrectInfos == null) return noScrawlPosition;
        for (int i = 0; i < homeworkCorrectInfos.size(); i++) {
            HomeworkCorrectingFragment fragment = getFragment(getSupportFragmentManager(), i);
            if (fragment == null) continue;
            if (!fragment.isDownLoadImageSucceed() || !fragment.isCreateDoodleView() || !fragment.isCreateGestureListener() || !fragment.isScrawl())
                noScrawlPosition.add(i + 1);
        }
        return noScrawlPosition;
    }

    /**
     * Finds the pager's attached fragment by the "android:switcher:<pager id>:<position>" tag. If
     * none is found, it returns a new instance built from that page's record, so it returns null
     * only when there are no records.
     */
    private HomeworkCorrectingFragment getFragment(FragmentManager fragmentManager, int position) {
        if (homeworkCorrectInfos == null) return null;
        HomeworkCorrectingFragment fragment = (HomeworkCorrectingFragment) fragmentManager.findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + position);
        if (fragment == null)
            fragment = HomeworkCorrectingFragment.getInstance(homeworkCorrectInfos.get(position));
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    private void initSwitcherFragment(int position) {
        Log.e("initSwitcherFragment", "initSwitcherFragment=" + position);
        HomeworkCorrectingFragment fragment = getFragment(getSupportFragmentManager(), position);
        if (fragment != null) {
            // A ready page gets the current mode and clear-button state again; an unready page is
            // told to reload its image, and the clear button stays hidden until then.
            if (fragment.isCreateDoodleView() && fragment.isDownLoadImageSucceed() && fragment.isCreateGestureListener()) {
                synchronousState();
                setClearGreenViewState();
            } else {
                fragment.reLoadBitmap();
                cls.setVisibility(View.GONE);
            }
        }
        if (homeworkCorrectInfos != null) {
            switchImage.setVisibility(homeworkCorrectInfos.get(position).isOriginalImage || TextUtils.isEmpty(homeworkCorrectInfos.get(position).originalUrl) ? View.GONE : View.VISIBLE);
            // The counter is 1-based, so index 1 of 5 shows "2/5".
            pagerNumber.setText((position + 1) + "/" + homeworkCorrectInfos.size());
            findViewById(R.id.save).setVisibility(homeworkCorrectInfos.size() == position + 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        initSwitcherFragment(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Image loading is paused while dragging and resumed once the pager settles; dragging also
        // drops the current selection so no item stays selected on a page that is leaving.
        if (state == ViewPager.SCROLL_STATE_IDLE) {//滑动停止
            HomeworkCorrectingFragment fragment = getFragment(getSupportFragmentManager(), currentPosition);
            if (fragment != null) {
                fragment.resumeLoadBitmap();
            }
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {//滑动进行
            if (mTouchGestureListener != null) {
                mTouchGestureListener.setSelectedItem(null);
            }
            HomeworkCorrectingFragment fragment = getFragment(getSupportFragmentManager(), currentPosition);
            if (fragment != null) {
                fragment.stopLoadBitmap();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the held views and listener, and empties the pager before the Activity itself is
        // destroyed.
        mTouchGestureListener = null;
        mDoodleView = null;
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDialogCancle() {
        // Cancelling the error dialog removes the newest cross mark of the page from the drawing.
        if (wrongNumberItems == null || wrongNumberItems.size() <= currentPosition || mDoodleView == null)
            return;
        List<IDoodleItem> items = wrongNumberItems.get(currentPosition);
        IDoodleItem errorBitmap = items.get(items.size() - 1);
        mDoodleView.removeItem(errorBitmap);
        setClearGreenViewState();
    }

    @Override
    public void onDialogAffirm(List<String> selectTag) {
        if (wrongNumberItems == null || wrongNumberItems.size() <= currentPosition || homeworkCorrectInfos == null || homeworkCorrectInfos.size() <= currentPosition)
            return;
        List<IDoodleItem> items = wrongNumberItems.get(currentPosition);
        HomeworkCorrectInfo homeworkCorrectInfo = homeworkCorrectInfos.get(currentPosition);
        IDoodleItem errorBitmap = items.get(items.size() - 1);
        // Records the chosen types against the newest cross mark, then places one blue 10dp label
        // per type under it.
        homeworkCorrectInfo.setErrors(errorBitmap, selectTag);
        float spaceing = 0;
        Rect bounds = ((DoodleSelectableItemBase) errorBitmap).getBounds();
        PointF location = errorBitmap.getLocation();
        float y = location.y + bounds.height();
        for (String tag : selectTag) {
            // Gaps add up: the first label sits 8dp below the mark and each later one 15dp below
            // the previous, so two labels land at 8dp and 23dp.
            spaceing = spaceing + DensityUtil.dp2px(selectTag.indexOf(tag) != 0 ? 15 : 8);

            MyDoodleText mDoodleText = new MyDoodleText(mDoodleView, tag, DensityUtil.dp2px(10), new DoodleColor(Color.BLUE).copy(), errorBitmap.getPivotX(), y + spaceing, selectType);
            // Each label is linked to its cross mark.
            mDoodleText.setErrorBitmap(errorBitmap);
            mDoodleView.addItem(mDoodleText);
        }
        setClearGreenViewState();
    }

    /**
     * 当被动操作（如滑动切换图片）时，触发设置MyDoodleBitmap的选中状态为false
     */
    private boolean setSelectedItemState(boolean state) {
        // Rebinds the current view and listener from the page in front and sets the selected
        // item's flag. It returns true only when both exist, and callers stop when it returns
        // false.
        HomeworkCorrectingFragment fragment = getFragment(getSupportFragmentManager(), currentPosition);
        if (fragment != null) {
            mDoodleView = fragment.getContainerView();
            mTouchGestureListener = fragment.onDoodleOnTouchGesture();
        }
        if (mTouchGestureListener != null) {
            IDoodleSelectableItem selectedItem = mTouchGestureListener.getSelectedItem();
            if (selectedItem != null) {
                selectedItem.setSelected(state);
            }
        }
        return !(mTouchGestureListener == null || mDoodleView == null);
    }

    @Override
    public int getMySelfDisplayAreaWidth() {
        // The size is worked out once and cached; 0 means it has not been computed yet.
        if (imageAreaWidth != 0) return imageAreaWidth;
        imageAreaWidth = ScreenUtil.getScreenWidth(this);
        return imageAreaWidth;
    }

    @Override
    public int getMySelfDisplayAreaHeight() {
        if (imageAreaHeight != 0) return imageAreaHeight;
        // The usable height is the screen height less 98dp.
        imageAreaHeight = ScreenUtil.getScreenHeight(this) - DensityUtil.dp2px(98);
        return imageAreaHeight;
    }


    /**
     * True as soon as any page's fragment reports drawing.
     */
    private boolean taskisDauber() {
        if (homeworkCorrectInfos == null) return false;
        for (int i = 0; i < homeworkCorrectInfos.size(); i++) {
            HomeworkCorrectingFragment fragment = getFragment(getSupportFragmentManager(), i);
            if (fragment != null && fragment.isScrawl()) return true;
        }
        return false;
    }

    /**
     * True only when every page is flagged uploaded; with no pages it would also return true.
     */
    public boolean isUpLoad() {
        if (homeworkCorrectInfos == null) return false;
        for (HomeworkCorrectInfo homeworkCorrectInfo : homeworkCorrectInfos) {
            if (!homeworkCorrectInfo.isUpload) return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the request started in skipWorkPaper is passed on to the caller,
        // and this screen then closes.
        if (resultCode == RESULT_OK && requestCode == 311) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
