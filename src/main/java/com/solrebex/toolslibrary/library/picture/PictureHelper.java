/*
 * Runs the pick-a-picture flow for one Activity: takePhoto chooses a source, openCamera or
 * openGallery starts the system activity with one of the three request codes, and the Activity's
 * onActivityResult must forward to getPhotoList. getPhotoList turns the result into local file
 * paths in the app cache, may start a crop whose result arrives through a second getPhotoList
 * call, may compress each file with zip, and then calls the listener. cameraFile and cropFile hold
 * the pending output files between a start and its result. Options are set through the chained
 * setters before takePhoto.
 */
package com.solrebex.toolslibrary.library.picture;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.widget.MyListDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Takes pictures with the system camera or picks them from the gallery, for one Activity.
 * <p>
 * {@link #takePhoto()} offers "拍照" / "从相册选择" when the camera is allowed (otherwise it opens
 * the gallery at once). The camera writes to a cache file shared through the FileProvider
 * "com.iningke.jinhun.fileprovider"; a gallery pick is copied into the cache. With crop on, the
 * picture goes through the system crop activity when one exists; with zip on, it is scaled down
 * to at most 1280px and saved as JPEG. The Activity passes its onActivityResult arguments to
 * {@link #getPhotoList}, which ignores request codes that are not its own and hands back the local
 * file paths.
 */
public class PictureHelper {
    /**
     * Request codes the Activity must pass through unchanged; getPhotoList ignores any others.
     */
    public static final int REQUEST_CAMERA = 0x5A01;
    public static final int REQUEST_GALLERY = 0x5A02;
    public static final int REQUEST_CROP = 0x5A03;
    private static final String AUTHORITY = "com.iningke.jinhun.fileprovider";
    /**
     * Longest side in pixels a zipped image may keep, and the JPEG quality it is written at.
     */
    private static final int ZIP_MAX_SIDE = 1280;
    private static final int ZIP_QUALITY = 80;

    private final Activity activity;
    private boolean hasCamera;
    private boolean hasCrop;
    private boolean hasZip;
    /**
     * Upper bound on pictures kept from one gallery pick; above 1 the gallery opens with
     * multi-select.
     */
    private int maxSize = 1;
    /**
     * Output file of the pending camera request, read back when its result arrives; each new
     * request replaces it.
     */
    private File cameraFile;
    private File cropFile;
    /**
     * Counter added to file names so two files made in the same millisecond still differ.
     */
    private int fileCount;

    public interface PictureResultListener {
        void complete(List<String> list);

        void error();
    }

    public PictureHelper(Activity activity) {
        this.activity = activity;
    }

    public PictureHelper setHasCamera(boolean hasCamera) {
        this.hasCamera = hasCamera;
        return this;
    }

    public PictureHelper setHasCrop(boolean hasCrop) {
        this.hasCrop = hasCrop;
        return this;
    }

    public PictureHelper setHasZip(boolean hasZip) {
        this.hasZip = hasZip;
        return this;
    }

    public PictureHelper setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public void takePhoto() {
        if (!hasCamera) {
            openGallery();
            return;
        }
        List<String> items = Arrays.asList(activity.getString(R.string.toolslib_picture_camera),
                activity.getString(R.string.toolslib_picture_gallery));
        // Empty title; the list dialog's own handling runs first, then position 0 starts the
        // camera and any other position the gallery.
        new MyListDialog(activity, items, "") {
            @Override
            public void onListItemClick(int position, String selectText) {
                super.onListItemClick(position, selectText);
                if (position == 0) {
                    openCamera();
                } else {
                    openGallery();
                }
            }
        }.show();
    }

    private void openCamera() {
        cameraFile = newFile();
        // The camera writes through a content uri; the clip data and grant flags give the camera
        // app read and write access to it.
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.setClipData(ClipData.newRawUri("output", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void openGallery() {
        Intent intent;
        // GET_CONTENT with EXTRA_ALLOW_MULTIPLE may return several items as ClipData; ACTION_PICK
        // returns one uri in getData.
        if (maxSize > 1) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        } else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Handles a result of the camera, gallery or crop activity started by this helper; other
     * request codes are ignored. A cancelled or unreadable result calls listener.error().
     */
    public void getPhotoList(int requestCode, int resultCode, Intent data, PictureResultListener listener) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY && requestCode != REQUEST_CROP) {
            return;
        }
        // A cancel from any of the three, the crop included, ends in listener.error().
        if (resultCode != Activity.RESULT_OK) {
            listener.error();
            return;
        }
        List<String> paths = new ArrayList<>();
        if (requestCode == REQUEST_CAMERA) {
            // A missing or empty camera file counts as no picture and ends in error below.
            if (cameraFile != null && cameraFile.length() > 0) {
                paths.add(cameraFile.getAbsolutePath());
            }
        } else if (requestCode == REQUEST_GALLERY) {
            // Items are copied until maxSize paths are gathered, so a failed copy lets a later
            // item take its place. Example: 9 picked with maxSize 3 keeps the first 3 that copy.
            if (data != null && data.getClipData() != null) {
                ClipData clipData = data.getClipData();
                for (int i = 0; i < clipData.getItemCount() && paths.size() < maxSize; i++) {
                    addLocalPath(clipData.getItemAt(i).getUri(), paths);
                }
            } else if (data != null && data.getData() != null) {
                addLocalPath(data.getData(), paths);
            }
        } else {
            if (cropFile != null && cropFile.length() > 0) {
                paths.add(cropFile.getAbsolutePath());
            }
        }
        if (paths.isEmpty()) {
            listener.error();
            return;
        }
        // The crop result comes back through another getPhotoList call.
        if (requestCode != REQUEST_CROP && hasCrop && paths.size() == 1 && startCrop(paths.get(0))) {
            return;
        }
        // Each path is replaced by its compressed copy, or kept when it cannot be decoded.
        if (hasZip) {
            for (int i = 0; i < paths.size(); i++) {
                paths.set(i, zip(paths.get(i)));
            }
        }
        listener.complete(paths);
    }

    private boolean startCrop(String path) {
        // Both source and output go through the same FileProvider; the extras ask for a 1:1, 600
        // by 600 JPEG written into cropFile.
        Uri source = FileProvider.getUriForFile(activity, AUTHORITY, new File(path));
        cropFile = newFile();
        Uri output = FileProvider.getUriForFile(activity, AUTHORITY, cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri("output", output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Without an activity for this action, returning false lets getPhotoList finish without
        // cropping.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivityForResult(intent, REQUEST_CROP);
        return true;
    }

    private void addLocalPath(Uri uri, List<String> paths) {
        if (uri == null) {
            return;
        }
        // file uris are used directly; any other scheme is copied into a new cache file through
        // the ContentResolver.
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        File file = newFile();
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null stream adds no path.
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            paths.add(file.getAbsolutePath());
        } catch (Exception e) {
            file.delete();
        }
    }

    /**
     * Returns the path of a scaled-down JPEG copy, or the original path if it cannot be decoded.
     */
    private String zip(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the bounds, to pick the sample size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until both sides fit. Example: 4000 x 3000 needs 4, giving 1000 x
        // 750, since at 2 the width 2000 is still over 1280. Unreadable bounds are -1, so the loop
        // stops at 1 and the decode below returns null.
        while (options.outWidth / sample > ZIP_MAX_SIDE || options.outHeight / sample > ZIP_MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // Sampling goes in powers of two, so the longest side ends at most 1280 and can be down to
        // about half of that.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File file = newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, ZIP_QUALITY, out);
        } catch (Exception e) {
            return path;
        } finally {
            // The bitmap is released whether or not the write succeeded.
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    private File newFile() {
        File dir = new File(activity.getCacheDir(), "toolslib_picture");
        // Creates the cache folder on first use; an existing folder is left as it is.
        dir.mkdirs();
        // Name is IMG_, the time in milliseconds, an underscore and the counter, ending in .jpg.
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (fileCount++) + ".jpg");
    }
}
