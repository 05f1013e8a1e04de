/*
 * Reads an array of image addresses and the tapped address from the intent, then pages through
 * them in a ViewPager that shows one ImageView per page, loaded by Glide. The pager asks the
 * adapter to build and remove pages as it needs them, and a "position/total" label follows the
 * selected page. A tap on any page finishes the activity with no transition.
 */
package com.mellelia.teacher.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellelia.teacher.R;
import com.zennoza.zhuoxiao.basics.utils.glide.GlideOptions;

import java.util.Arrays;

/**
 * Full-screen pictures (URLs or local paths) to swipe through, opened at the tapped one; a tap
 * closes it.
 */
public class PhotoBrowserActivity extends AppCompatActivity {

    private String[] imageUrls;
    private TextView index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browser);
        imageUrls = getIntent().getStringArrayExtra("key_image_urls_photoBrowserActivity");
        // A missing extra becomes an empty array, so getCount returns 0 instead of throwing.
        if (imageUrls == null) {
            imageUrls = new String[0];
        }
        // indexOf returns -1 when the current address is absent or missing, and max clamps that to
        // the first page. For example, addresses [a, b, c] with current "b" open at 1, and current
        // "x" opens at 0.
        int current = Math.max(0, Arrays.asList(imageUrls).indexOf(
                getIntent().getStringExtra("key_current_image_url_photoBrowserActivity")));
        index = findViewById(R.id.tv_photo_browser_index);
        ViewPager pager = findViewById(R.id.vp_photo_browser);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // A page is keyed by its own ImageView, which instantiateItem returns.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoBrowserActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(PhotoBrowserActivity.this).load(imageUrls[position])
                        .apply(GlideOptions.getGlideRequestOptions().error(R.drawable.evaluate_preview_default_icon))
                        .into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        // Zero animations make the close immediate.
                        overridePendingTransition(0, 0);
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the view of a page that the pager has dropped from its kept range.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Passing false jumps without a scroll. Opening at page 0 is no page change, so
        // onPageSelected has nothing to report, and the label is set by hand next.
        pager.setCurrentItem(current, false);
        showIndex(current);
    }

    private void showIndex(int position) {
        // Shows a one-based position; for example, position 1 of three images reads "2/3".
        index.setText((position + 1) + "/" + imageUrls.length);
    }
}
