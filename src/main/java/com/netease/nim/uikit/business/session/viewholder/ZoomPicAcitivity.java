/*
 * Shows one image in a full-screen activity with no title bar. The image location comes from the
 * intent's "uri" string extra and is loaded with Glide into the view with id ziv. The image is
 * fitted and centered, and the default image is shown while loading and if loading fails.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;

public class ZoomPicAcitivity extends Activity {

  ImageViewTouch ziv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView, because Android throws once content
        // has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_zoom_image);

        // The cast throws a ClassCastException if the layout's ziv view is not an ImageViewTouch.
        ziv = (ImageViewTouch) findViewById(R.id.ziv);
        final String uri = getIntent().getStringExtra("uri");
        int rotate = getIntent().getIntExtra("rotate",0);
        final RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.nim_image_default)
                .error(R.drawable.nim_image_default);
        if (rotate == 1) {
            Glide.with(this).load(uri).apply(options).into(ziv);
        } else {
            Glide.with(this).load(uri).apply(options).into(ziv);
        }
    }
}
