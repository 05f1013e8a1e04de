/*
 * Two steps share state: checkUpdate stores the newer version it finds in versionInfo, and downApk
 * later downloads that version's versionUrl. The download callbacks run on an OkHttp worker
 * thread, so progress and finish post back through mainHandler before they touch the view. The
 * unbound flag, set by unbind, silences every later callback and stops the copy loop, and the
 * download field keeps a second download from starting while one runs.
 */
package com.mellelia.teacher.ui.downApk.iPresenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mellelia.teacher.data.resultInfo.CurrentVersionInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.dialog.VersionDialog;
import com.mellelia.teacher.ui.downApk.IContract;
import com.zennoza.zhuoxiao.basics.utils.IpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the newest version and, when the user agrees, downloads its APK with progress
 * and hands it to the installer. unbind stops reporting to a screen that is gone.
 */
public class ServicePresenterImpl {

    private final IContract.View view;
    /**
     * Bound to the main looper, so the runnables posted to it run on the UI thread whichever
     * thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CurrentVersionInfo versionInfo;
    /**
     * volatile because unbind writes it while the copy loop on OkHttp's worker thread reads it.
     */
    private volatile boolean unbound;
    /**
     * Non-null from the moment a download starts until finish runs on the main thread; download()
     * refuses to start another one meanwhile.
     */
    private okhttp3.Call download;

    public ServicePresenterImpl(IContract.View view) {
        this.view = view;
    }

    /** A server versionCode above appVersion offers the update and reports true; else false. */
    public void checkUpdate(final int appVersion, final IContract.CheckUpdateListener listener) {
        CreateRequestEntity.getWebServiceLogin().getVersion().enqueue(new Callback<BaseResult<CurrentVersionInfo>>() {
            @Override
            public void onResponse(Call<BaseResult<CurrentVersionInfo>> call, Response<BaseResult<CurrentVersionInfo>> response) {
                // A response that arrives after unbind is dropped without calling the listener at
                // all.
                if (unbound) {
                    return;
                }
                // Each branch below reports to the listener exactly once; on a failed result the
                // error text also goes to the screen.
                if (!ResultVerifier.isSucceed(response)) {
                    view.showFail(ResultVerifier.serceErrers(response));
                    listener.onIsHasNewsVersion(false);
                    return;
                }
                CurrentVersionInfo info = response.body().data;
                // Strictly greater: with appVersion 12, a server versionCode of 12 reports no
                // update and 13 offers one; a null data also counts as no update.
                if (info != null && info.versionCode > appVersion) {
                    // Kept for downApk, which reads versionUrl from it.
                    versionInfo = info;
                    view.showUpdate(info, new VersionDialog.VersionDialogInterface() {
                        @Override
                        public void onSyntony(VersionDialog.VerSionType pageType) {
                            // Only the confirm choice starts the download, through the view's
                            // downLoad; any other choice in the dialog does nothing here.
                            if (pageType == VersionDialog.VerSionType.CON_VERSION_TYPE) {
                                view.downLoad();
                            }
                        }
                    });
                    listener.onIsHasNewsVersion(true);
                } else {
                    view.yetNewsVersion();
                    listener.onIsHasNewsVersion(false);
                }
            }

            @Override
            public void onFailure(Call<BaseResult<CurrentVersionInfo>> call, Throwable t) {
                if (unbound) {
                    return;
                }
                // Unlike a failed result, a transport failure shows nothing through view.showFail;
                // the throwable goes to ResultVerifier.systerErrers.
                ResultVerifier.systerErrers(t);
                listener.onIsHasNewsVersion(false);
            }
        });
    }

    public void downApk(Activity activity) {
        // Does nothing until a check has found a newer version.
        if (versionInfo != null) {
            download(activity, versionInfo.versionUrl);
        }
    }

    /** Downloads url (a server path or a full URL) into the cache and starts its install. */
    public void download(final Activity activity, String url) {
        // Returns without a word if a download is already running or there is no URL.
        if (download != null || url == null) {
            return;
        }
        // Always the same path, so each download overwrites the previous file.
        final File apk = new File(new File(activity.getCacheDir(), "apk"), "update.apk");
        // A new OkHttpClient is built for each download; the call is kept so unbind can cancel it.
        download = new OkHttpClient().newCall(new Request.Builder().url(IpUtils.getImageUrl(url)).build());
        download.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                finish(activity, null, "下载失败：" + e.getMessage());
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                // try-with-resources closes the body on every path, including the early return for
                // a bad status.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        finish(activity, null, "下载失败：" + response.code());
                        return;
                    }
                    // The mkdirs result is ignored; if the folder cannot be made, FileOutputStream
                    // throws and the catch below reports a failure.
                    apk.getParentFile().mkdirs();
                    // contentLength is -1 when the server sends no length, and progress then stays
                    // at 0 for the whole download.
                    long total = body.contentLength();
                    long done = 0;
                    int shown = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        // Ends at end of stream or as soon as unbind is seen; after an unbind the
                        // partly written file still goes to finish, which then does nothing
                        // because unbound is set.
                        for (int n; (n = in.read(buffer)) > 0 && !unbound; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Percent from bytes: with total 2,000,000 and done 500,000, 500,000 *
                            // 100 / 2,000,000 = 25; the long arithmetic keeps done * 100 from
                            // overflowing on large files.
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // Posts only when the whole percent changes, so the main thread gets
                            // about one update per percent instead of one per 8 KB chunk.
                            if (progress != shown) {
                                shown = progress;
                                progress(progress);
                            }
                        }
                    }
                    finish(activity, apk, null);
                } catch (IOException e) {
                    finish(activity, null, "下载失败：" + e.getMessage());
                }
            }
        });
    }

    /**
     * Called on the download thread; unbound is checked inside the runnable because unbind can
     * happen between posting and running.
     */
    private void progress(final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!unbound) {
                    view.showProgress(progress);
                }
            }
        });
    }

    /**
     * The single exit for both outcomes: a non-null apk means success, otherwise error holds the
     * message to show.
     */
    private void finish(final Activity activity, final File apk, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared before the unbound check, so download() can start again even after
                // unbind.
                download = null;
                if (unbound) {
                    return;
                }
                // showComplete runs for both outcomes, before the install starts or the failure
                // message shows.
                view.showComplete();
                if (apk != null) {
                    // Starts the install from the activity handed to download, using the Intent
                    // the view builds.
                    activity.startActivity(view.install(apk));
                } else {
                    view.showFail(error);
                }
            }
        });
    }

    public void unbind(Activity activity) {
        // Set first, so any callback already queued sees it; cancel makes a running call fail, and
        // that failure is then ignored as well.
        unbound = true;
        if (download != null) {
            download.cancel();
        }
    }
}
