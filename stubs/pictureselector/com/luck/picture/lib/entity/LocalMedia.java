// Stand-in for PictureSelector's com.luck.picture.lib.entity.LocalMedia (v2 API): one picked file.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    /** Local file path of the picked media. */
    public String getPath() {
        return path;
    }

    /** Its MIME type, e.g. "image/jpeg". */
    public String getPictureType() {
        return pictureType;
    }
}
