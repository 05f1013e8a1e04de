// Stand-in for PictureSelector's com.luck.picture.lib.config.PictureConfig (v2 API): the constants called.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** Selection mode: several pictures at once. */
    public static final int MULTIPLE = 2;
    /** Request code of the picker. */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
