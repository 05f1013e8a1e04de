package com.zennoza.zhuoxiao.basics.utils.glide;

import com.bumptech.glide.request.RequestOptions;

public class GlideOptions {

    /** A new instance each time: callers add their own placeholder, error and size to it. */
    public static RequestOptions getGlideRequestOptions() {
        return new RequestOptions();
    }
}
