// Stand-in for the media loader's com.zenvato.medialoader.DownloadManager: downloads a URL over HTTP
// into MediaLoader's cache file on a background thread, reporting to the listeners on the main thread.
package com.zenvato.medialoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvato.medialoader.download.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    private static DownloadManager instance;

    private final Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Listeners of the downloads under way, by URL; a second request for one of them joins it. */
    private final Map<String, List<DownloadListener>> running = new HashMap<>();

    private DownloadManager(Context context) {
        this.context = context;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) instance = new DownloadManager(context.getApplicationContext());
        return instance;
    }

    public static class Request {
        private final String url;

        public Request(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public void enqueue(Request request, DownloadListener listener) {
        final String url = request.getUrl();
        synchronized (running) {
            List<DownloadListener> listeners = running.get(url);
            if (listeners != null) {
                if (listener != null) listeners.add(listener);
                return;
            }
            listeners = new ArrayList<>();
            if (listener != null) listeners.add(listener);
            running.put(url, listeners);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = MediaLoader.getInstance(context).getCacheFile(url);
                try {
                    download(url, file);
                } catch (Exception e) {
                    finish(url, file, e);
                    return;
                }
                finish(url, file, null);
            }
        });
    }

    private void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long length = connection.getContentLengthLong();
            File dir = file.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            // Written beside the cache file and renamed when complete, so isCached never sees a part.
            File part = new File(dir, file.getName() + ".part");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[16 * 1024];
                long done = 0;
                int lastPercent = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    if (percent > lastPercent && percent < 100) {
                        lastPercent = percent;
                        progress(url, file, percent);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            if (!part.renameTo(file)) throw new IOException("cannot write " + file);
        } finally {
            connection.disconnect();
        }
    }

    private void progress(final String url, final File file, final int percent) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners(url, false)) {
                    listener.onProgress(url, file, percent);
                }
            }
        });
    }

    private void finish(final String url, final File file, final Exception error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners(url, true)) {
                    if (error == null) {
                        listener.onProgress(url, file, 100);
                    } else {
                        listener.onError(error);
                    }
                }
            }
        });
    }

    private List<DownloadListener> listeners(String url, boolean remove) {
        synchronized (running) {
            List<DownloadListener> listeners = remove ? running.remove(url) : running.get(url);
            return listeners == null ? new ArrayList<DownloadListener>() : new ArrayList<>(listeners);
        }
    }
}
