/*
 * Loads the help entries bundled as the asset data/help.json, parses them with Gson into a list of
 * HelpAndFeedbackInfo, appends one extra entry built with the boolean constructor as the last
 * item, and shows the list through MyExpandableAdapter in a RecyclerView. onCreate calls getData
 * before initView because the adapter is created from the already parsed list.
 */
package com.mellelia.teacher.ui.setting.setting;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.zennoza.zhuoxiao.basics.utils.Utils;
import com.zennoza.zhuoxiao.basics.utils.recyview.DividerSpaceItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellelia.teacher.R;
import com.mellelia.teacher.services.HelpAndFeedbackInfo;
import com.mellelia.teacher.ui.adapter.MyExpandableAdapter;
import com.mellelia.teacher.ui.common.activity.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The type Help and feedback activity.
 */
public class HelpAndFeedbackActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private MyExpandableAdapter adapter;
    private List<HelpAndFeedbackInfo> infos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feedback);
        getData();
        initView();
    }

    /**
     * The parsed list has to accept one more element. For a List target type Gson builds an
     * ArrayList, so the add at the end works on it.
     */
    private void getData() {
        String jsonStr = readFromAsset();
        infos = new Gson().fromJson(jsonStr, new TypeToken<List<HelpAndFeedbackInfo>>() {
        }.getType());
        //最后一个选项
        infos.add(new HelpAndFeedbackInfo(true));
    }

    private void initView() {
        setTitle(getString(R.string.setting_text_add_tickling));
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.addItemDecoration(new DividerSpaceItemDecoration(Utils.dip2px(this, 1f)));
        adapter = new MyExpandableAdapter(infos);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Reads the whole asset into a string. Any exception while opening or reading is printed and
     * the method returns null. The finally block closes the stream even when reading stops
     * partway.
     */
    private String readFromAsset() {
        String jsonStr = null;
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("data/help.json");
            jsonStr = readStringFromStream (inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonStr;
    }

    /**
     * Decodes the bytes with the platform default charset.
     */
    public static String readStringFromStream (InputStream in) throws IOException {
        return new String(readBytesFromStream(in));
    }

    /**
     * Sizes the buffer from available() and fills it with a single read call. It then closes the
     * stream it was given, so a caller must not read from that stream afterwards.
     */
    public static byte[] readBytesFromStream (InputStream in) throws IOException {
        byte[] bytes = new byte[in.available()];
        in.read(bytes, 0, bytes.length);
        in.close();
        return bytes;
    }
}
