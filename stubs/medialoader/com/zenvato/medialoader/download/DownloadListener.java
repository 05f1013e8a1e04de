// Stand-in for the media loader's com.zenvato.medialoader.download.DownloadListener: progress of a
// download in percent (100 when the file is complete), or its failure.
package com.zenvato.medialoader.download;

import java.io.File;

public interface DownloadListener {

    void onProgress(String url, File file, int progress);

    void onError(Throwable e);
}
