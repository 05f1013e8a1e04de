// Stand-in for Tiny (com.zxy.tiny.Tiny): decodes a picture file or takes a Bitmap, scales it down unless
// told to keep its size, and writes it with Bitmap.compress as a JPEG into the given folder; the work
// runs on a background thread and the callback on the main thread.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.callback.FileCallback;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class Tiny {

    /** Without isKeepSampling, the longer side is brought down to this many pixels. */
    private static final int MAX_SIDE = 1280;
    private static final Tiny INSTANCE = new Tiny();

    private final AtomicInteger counter = new AtomicInteger();
    private final Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "tiny");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Works without any init call, unlike Tiny, which needs Tiny.getInstance().init(application)
     * before it compresses.
     */
    public static Tiny getInstance() {
        return INSTANCE;
    }

    public Source source(Bitmap bitmap) {
        return new Source(new Object[]{bitmap});
    }

    public Source source(String path) {
        return new Source(new Object[]{path});
    }

    public Source source(String[] paths) {
        return new Source(paths);
    }

    public static class FileCompressOptions {
        /** Pixel format the picture is decoded to or converted into. */
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
        /** Keep the picture's width and height. */
        public boolean isKeepSampling;
        /** Largest file size in KB; the quality is lowered until the file fits. 0: no limit. */
        public float size;
        /** JPEG quality, 1 to 100. */
        public int quality = 80;
        /** Output folder; the temporary folder when null. */
        public String compressDirectory;
    }

    public class Source {
        private final Object[] sources;

        Source(Object[] sources) {
            this.sources = sources;
        }

        public FileJob asFile() {
            return new FileJob(sources[0]);
        }

        public BatchFileJob batchAsFile() {
            return new BatchFileJob(sources);
        }
    }

    public class FileJob {
        private final Object source;
        private FileCompressOptions options = new FileCompressOptions();

        FileJob(Object source) {
            this.source = source;
        }

        public FileJob withOptions(FileCompressOptions options) {
            if (options != null) this.options = options;
            return this;
        }

        public void compress(final FileCallback callback) {
            run(new Runnable() {
                @Override
                public void run() {
                    String outfile = null;
                    Throwable error = null;
                    try {
                        outfile = compressToFile(source, options);
                    } catch (Throwable t) {
                        error = t;
                    }
                    final String result = outfile;
                    final Throwable failure = error;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.callback(failure == null, result, failure);
                        }
                    });
                }
            });
        }
    }

    public class BatchFileJob {
        private final Object[] sources;
        private FileCompressOptions options = new FileCompressOptions();

        BatchFileJob(Object[] sources) {
            this.sources = sources;
        }

        public BatchFileJob withOptions(FileCompressOptions options) {
            if (options != null) this.options = options;
            return this;
        }

        public void batchCompress(final FileBatchCallback callback) {
            run(new Runnable() {
                @Override
                public void run() {
                    String[] outfiles = new String[sources.length];
                    Throwable error = null;
                    try {
                        for (int i = 0; i < sources.length; i++) {
                            outfiles[i] = compressToFile(sources[i], options);
                        }
                    } catch (Throwable t) {
                        error = t;
                        outfiles = null;
                    }
                    final String[] result = outfiles;
                    final Throwable failure = error;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.callback(failure == null, result, failure);
                        }
                    });
                }
            });
        }
    }

    private void run(Runnable work) {
        executor.execute(work);
    }

    private void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }

    private String compressToFile(Object source, FileCompressOptions options) throws IOException {
        Bitmap bitmap = source instanceof Bitmap ? (Bitmap) source : decode((String) source, options);
        Bitmap out = bitmap;
        if (options.config != null && bitmap.getConfig() != options.config) {
            Bitmap copy = bitmap.copy(options.config, false);
            if (copy != null) out = copy;
        }
        int longer = Math.max(out.getWidth(), out.getHeight());
        if (!options.isKeepSampling && longer > MAX_SIDE) {
            float factor = MAX_SIDE / (float) longer;
            Bitmap scaled = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(out.getWidth() * factor)), Math.max(1, Math.round(out.getHeight() * factor)), true);
            if (out != bitmap) out.recycle();
            out = scaled;
        }
        int quality = options.quality <= 0 || options.quality > 100 ? 80 : options.quality;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (options.size > 0 && bytes.size() > options.size * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            out.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        if (out != source) out.recycle();
        if (bitmap != source && bitmap != out && !bitmap.isRecycled()) bitmap.recycle();

        File dir = new File(options.compressDirectory != null ? options.compressDirectory : System.getProperty("java.io.tmpdir"));
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, "tiny_" + System.currentTimeMillis() + "_" + counter.incrementAndGet() + ".jpg");
        OutputStream stream = new FileOutputStream(file);
        try {
            bytes.writeTo(stream);
        } finally {
            stream.close();
        }
        return file.getAbsolutePath();
    }

    private Bitmap decode(String path, FileCompressOptions options) throws IOException {
        if (path == null) throw new IOException("no picture path");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        read(path, bounds);
        int sample = 1;
        // Decode at a power-of-two fraction that still leaves at least MAX_SIDE for the exact scaling.
        while (!options.isKeepSampling && Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        if (options.config != null) decode.inPreferredConfig = options.config;
        Bitmap bitmap = read(path, decode);
        if (bitmap == null) throw new IOException("cannot decode " + path);
        return bitmap;
    }

    private Bitmap read(String path, BitmapFactory.Options options) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
