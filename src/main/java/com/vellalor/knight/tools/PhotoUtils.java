package com.vellalor.knight.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.vellalor.knight.BuildConfig;
import com.vellalor.knight.presenter.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Order photos: taking them with the camera, storing, loading and deleting them by file name.
 * dirType names the folder; the only one, 0, is the photo folder, which like FileUtils' cache is
 * on external storage when it is mounted, otherwise the app's cache directory.
 */
public class PhotoUtils {

    /**
     * UpPhotoActivity handles the camera result under this request code.
     */
    public static final int REQUEST_CAMERA = 2;

    private static File getDir() {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), Constants.dirname)
                : MyApplication.getInstance().getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The file's path, or "" if it does not exist.
     */
    public static String getPhotoPath(String fileName, int dirType) {
        File file = new File(getDir(), fileName);
        return file.exists() ? file.getAbsolutePath() : "";
    }

    /**
     * Opens the camera to take a photo into the photo folder under fileName.
     */
    public static void getInitPhone(Activity activity, String fileName) {
        File file = new File(getDir(), fileName);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, BuildConfig.ProviderURI, file) : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有找到相机", Toast.LENGTH_SHORT).show();
        }
    }

    public static Bitmap uriToBitmap(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getBitmapOption(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void saveBitmapFile(Bitmap bitmap, String fileName, int dirType) {
        if (bitmap == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(new File(getDir(), fileName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteFile(String fileName, int dirType) {
        return FileUtils.deleteFile(new File(getDir(), fileName).getPath());
    }
}
