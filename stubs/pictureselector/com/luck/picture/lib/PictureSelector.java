// Stand-in for PictureSelector's com.luck.picture.lib.PictureSelector (v2 API): picking through the
// system picker, reading its result as LocalMedia, and previewing pictures (an image pager) and audio
// (MediaPlayer).
package com.luck.picture.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    /** Application context, for reading the picker's content URIs. */
    private static Context appContext;
    /** The options of the last pick, applied when its result is read. */
    static PictureSelectionModel request;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /**
     * The files the system picker returned, each as a local path: a content URI is read from
     * MediaStore's file column, or else copied into the cache folder.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The library reads the selection its own gallery screen put into the intent as a
        // serialized list. This stub instead collects the system picker's ClipData URIs, or its
        // single data URI, and turns each into a path below.
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            String type = typeOf(uri);
            if (request != null && !request.gif && "image/gif".equals(type)) continue;
            if (request != null && result.size() >= request.maxSelectNum) break;
            result.add(new LocalMedia(pathOf(uri, type), type));
        }
        return result;
    }

    private static String typeOf(Uri uri) {
        String type = appContext == null || !"content".equals(uri.getScheme()) ? null : appContext.getContentResolver().getType(uri);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        return type == null ? "image/jpeg" : type;
    }

    private static String pathOf(Uri uri, String type) {
        if (!"content".equals(uri.getScheme())) {
            return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        }
        if (appContext == null) return uri.toString();
        ContentResolver resolver = appContext.getContentResolver();
        try {
            Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead()) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (RuntimeException e) {
            // the provider has no file column: copy the content below
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File dir = new File(appContext.getCacheDir(), "pictureselector");
        File file = new File(dir, Integer.toHexString(uri.toString().hashCode()) + "." + (ext == null ? "jpg" : ext));
        try {
            dir.mkdirs();
            InputStream in = resolver.openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return uri.toString();
        }
    }

    /**
     * Full-screen pager over the pictures, opened at position; a tap closes it. The library's
     * directory for saving on long press is not used.
     */
    public void externalPicturePreview(int position, String directory, final List<LocalMedia> medias) {
        // The library starts its own external preview activity for this call. This stub shows a
        // full-screen dialog holding a ViewPager instead.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Glide.with(activity).load(medias.get(position).getPath()).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }

    /**
     * Plays the audio file while a dialog naming it is shown.
     */
    public void externalPictureAudio(String path) {
        // The library starts its own audio player activity for this call. This stub plays the file
        // directly in a MediaPlayer. If the file cannot be prepared, it releases the player and
        // shows nothing.
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            player.release();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(new File(path).getName())
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        player.release();
                    }
                })
                .show();
    }
}
