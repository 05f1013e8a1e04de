/*
 * Backs a ListView of SeClass rows, reusing row views through a ViewHolder kept in each view's
 * tag. Each row shows the class name, with a red in-class suffix when set, the class number if
 * present, the director's name, the student count, and a text badge built from the end of the
 * director's name. getView tags the badge view with the avatar URL and records the parent
 * ListView. ImageTask downloads an image by URL on a background thread, stores it in an LruCache
 * limited by bytes, and then sets it on the view carrying that URL as its tag.
 */
package com.mellelia.teacher.ui.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.SeClass;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class HomepageClassAdatper extends BaseAdapter {
    /**
     * Taken from the first getView's parent; ImageTask uses it for resources and to find the
     * tagged view.
     */
    private ListView listview;
    private LruCache<String, BitmapDrawable> mImageCache;
    private LayoutInflater inflater;
    private List<SeClass> mData;
    private Context mContext;

    public HomepageClassAdatper(Context context, List<SeClass> Data) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        mData = Data;
        // The cache is capped at one eighth of the maximum heap, counted in bytes; a 256 MB heap
        // gives about 32 MB.
        int maxCache = (int) (Runtime.getRuntime().maxMemory());
        int cacheSize = maxCache / 8;
        mImageCache = new LruCache<String, BitmapDrawable>(cacheSize) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Entries are weighed by bitmap bytes, so the cap limits memory rather than the
                // number of images.
                return value.getBitmap().getByteCount();
            }
        };
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so ids do not stay with an item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Casts the parent, so this adapter works only when attached to a ListView.
        if (listview == null) {
            listview = (ListView) parent;
        }

        ViewHolder viewHolder = null;
        // The holder is built once per inflated row; recycled rows take it back from the tag
        // instead of looking up views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_class, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
            viewHolder.iv_header = (TextView) convertView.findViewById(R.id.iv_header);
            viewHolder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
            viewHolder.tv_stu_num = (TextView) convertView.findViewById(R.id.tv_stu_num);
            viewHolder.classCode = (TextView) convertView.findViewById(R.id.classCode);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SeClass bean = mData.get(position);
        if (bean.isInClass()) {
            String name = bean.getName();
            // A null name becomes "", so the span offsets below stay valid.
            if (name == null) name = "";
            final SpannableStringBuilder builder = new SpannableStringBuilder(name + "（上课中）");
            // Colours only the suffix: a 3-character name and the 5-character suffix give the span
            // 3 to 8.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.app_red)), name.length(), name.length() + "（上课中）".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tv_className.setText(builder);
        } else {
            viewHolder.tv_className.setText(bean.getName());
        }

        viewHolder.classCode.setVisibility(TextUtils.isEmpty(bean.getClassno()) ? View.GONE : View.VISIBLE);
        if (viewHolder.classCode.getVisibility() == View.VISIBLE) {
            viewHolder.classCode.setText("班级ID：" + bean.getClassno());
        }

        // The avatar URL goes on the view as its tag, so ImageTask.onPostExecute can find the row
        // with findViewWithTag.
        viewHolder.iv_header.setTag(bean.getDirectorAvatar());
        viewHolder.tv_teacher_name.setText(TextUtils.isEmpty(bean.getDirectorName())?"暂无":bean.getDirectorName());
        viewHolder.tv_stu_num.setText(bean.getStudentCount() + "人");

        // The badge shows the last two characters of the name: "ABCD" has length 4, which gives
        // substring(2, 4), "CD". Names of one or two characters are shown whole, and null or empty
        // names show the placeholder.
        if (bean.getDirectorName() != null) {
            int len = bean.getDirectorName().length();
            if (len > 2) {
                viewHolder.iv_header.setText(bean.getDirectorName().substring(len - 2, len));
            } else if (len == 0) {
                viewHolder.iv_header.setText("暂无");
            } else {
                viewHolder.iv_header.setText(bean.getDirectorName());
            }
        } else {
            viewHolder.iv_header.setText("暂无");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView iv_header;
        TextView tv_className;
        TextView tv_teacher_name;
        TextView tv_stu_num;
        TextView classCode;
    }

    @SuppressWarnings("deprecation")
    class ImageTask extends AsyncTask<String, Void, BitmapDrawable> {
        private String imageUrl;

        @Override
        protected BitmapDrawable doInBackground(String... params) {
            // Kept in the field so that onPostExecute can find the view tagged with the same URL.
            imageUrl = params[0];
            Bitmap bitmap = downloadImage();
            BitmapDrawable drawable = new BitmapDrawable(listview.getResources(), bitmap);
            // An existing cache entry for the URL is kept, and the new drawable is returned
            // without being stored.
            if (mImageCache.get(imageUrl) == null) {
                mImageCache.put(imageUrl, drawable);
            }

            return drawable;
        }

        @Override
        protected void onPostExecute(BitmapDrawable result) {
            // If the row was recycled for another URL, no view matches, so nothing is set.
            ImageView iv = (ImageView) listview.findViewWithTag(imageUrl);
            if (iv != null && result != null) {
                iv.setImageDrawable(result);
            }
        }

        private Bitmap downloadImage() {
            HttpURLConnection con = null;
            Bitmap bitmap = null;
            try {
                URL url = new URL(imageUrl);
                con = (HttpURLConnection) url.openConnection();
                // Connect gives up after 5 seconds and reading after 10 seconds.
                con.setConnectTimeout(5 * 1000);
                con.setReadTimeout(10 * 1000);
                // Malformed URLs and I/O errors are logged and caught, so null is returned;
                // undecodable data also yields null.
                bitmap = BitmapFactory.decodeStream(con.getInputStream());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    // Runs on success and failure alike, releasing the connection.
                    con.disconnect();
                }
            }
            return bitmap;
        }
    }
}
