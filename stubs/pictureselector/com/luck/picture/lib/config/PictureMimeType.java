// Stand-in for PictureSelector's com.luck.picture.lib.config.PictureMimeType (v2 API): media kinds.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    /**
     * The kind of a MIME type: 1 picture, 2 video, 3 audio.
     */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) return 2;
        if (pictureType != null && pictureType.startsWith("audio")) return 3;
        return 1;
    }
}
