/*
 * Lets an activity get a photo from the camera or an image picker, then shrinks it, straightens it
 * by its EXIF orientation and rewrites it as a JPEG. openImageSource, startCamera and
 * startFilePicker first ask for any missing permission. The activity must pass its permission and
 * activity results on to onRequestPermissionsResult and onActivityResult, which resume the flow by
 * matching the request code each start method used. The static photoPath carries the target file
 * from launch to result, and the final path goes to a PhotoResultListener.
 */
package com.calbenex.trackuniton.helpers;

import timber.log.Timber;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraHelper {


    /**
     * Path of the file the current capture writes to, set just before a camera-capable intent
     * starts and read back in onActivityResult; being static, it is shared by every caller and
     * lasts only as long as the process.
     */
    private static String photoPath;

    /**
     * Doubles the sample size while both halved dimensions, divided by it, stay above the request.
     * Example: 4000x3000 with 1024x1024 gives 2, since 2000x1500 is above the request and
     * 1000x750 is not.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    /**
     * Returns true only when all listed permissions are already granted; otherwise it asks for
     * just the missing ones under 7329 and returns false, so the chooser opens later from
     * onRequestPermissionsResult. A null activity also returns false without asking.
     */
    private static boolean checkAndRequestPermissions(Activity activity, String... permissions) {
        if (activity != null) {
            List<String> missingPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }
            if (missingPermissions.size() == 0) {
                return true;
            }
            requestPermissions(activity, 7329, missingPermissions.toArray(new String[0]));
        }
        return false;
    }

    private static boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static File createFileIn(String fileName, File directory) {
        // Joins the directory's absolute path and the name with a slash; this only builds the File
        // object and creates nothing on disk.
        String path = directory.getAbsolutePath() + "/" + fileName;
        Log.d("CameraHelper", path);
        return new File(path);
    }

    public static File createImageFile(Context context) {
        // Names the file after the current time to the second, in the app's external pictures
        // directory, so two calls within one second get the same name and the later write replaces
        // the earlier file.
        return createPictureFile(context, "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".jpg");
    }

    public static File createPictureFile(Context context, String fileName) {
        return createFileIn(fileName, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /**
     * Maps only the three plain rotation codes to degrees; normal, undefined and the mirrored
     * orientations all give 0, so mirrored images are never flipped.
     */
    private static int getExifRotation(int orientation) {
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        }
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        }
        return orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, PhotoResultListener listener) {
        final boolean resultOk = resultCode == Activity.RESULT_OK;
        // Result of the combined chooser. A gallery pick returns a content URI, whose image is
        // decoded and copied into a new app file that replaces photoPath; when no URI comes back,
        // as after a capture written to EXTRA_OUTPUT, photoPath keeps the file prepared in
        // startImageChooser.
        if (requestCode == 7334 && resultOk) {
            Uri uri = data != null ? data.getData() : null;
            if (uri != null) {
                try (InputStream input = activity.getContentResolver().openInputStream(uri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    File imageFile = createImageFile(activity);
                    // An image that cannot be read or copied is no photo, nor is the camera's file.
                    photoPath = bitmap != null && saveJpeg(bitmap, imageFile) ? imageFile.getPath() : null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (photoPath != null) {
                try {
                    File file = new File(photoPath);
                    Timber.d(CameraHelper.class.getSimpleName(), "File Size:" + file.length());
                    // Decodes at about 1024 pixels a side at most, rotates by the file's EXIF tag
                    // and overwrites the same file at quality 80; a null decode or failed write
                    // lands in the catch, and the listener is still called with the path.
                    Bitmap rotatedBitmap = rotateBitmap(decodeSampledBitmap(file, 1024, 1024), file);
                    saveJpeg(rotatedBitmap, file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onPhotoResult(photoPath);
            }
        }
        // 7332 comes from startCamera and 7333 from startFilePicker; for the camera, photoPath
        // already names the file the capture wrote.
        if ((requestCode == 7332 || requestCode == 7333) && resultOk) {
            if (requestCode == 7333) {
                Uri uri = data.getData();
                // Resolves the picked URI to a file path through the "_data" column, so the
                // rewrite below replaces the picked file itself.
                String[] projection = {"_data"};
                Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
                cursor.moveToFirst();
                photoPath = cursor.getString(cursor.getColumnIndex(projection[0]));
                cursor.close();
            }
            // Without a path there is no photo, and the listener is not called.
            if (photoPath == null) {
                return;
            }
            try {
                File file = new File(photoPath);
                Timber.d("File Size:" + file.length());
                Bitmap rotatedBitmap = rotateBitmap(decodeSampledBitmap(file, 1024, 1024), file);
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    // The same quality-80 JPEG rewrite as saveJpeg, done inline over the original
                    // file.
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                    fileOutputStream.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.onPhotoResult(photoPath);
        }
    }

    public interface PhotoResultListener {
        void onPhotoResult(String absolutePhotoPath);
    }

    public static void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean hasGranted;
        // Checks the current grant state of each requested permission rather than grantResults;
        // the chooser opens only when all of them are granted, and nothing happens otherwise.
        if (requestCode == 7329) {
            List<String> permissionsToBeRequested = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToBeRequested.add(permission);
                }
            }
            if (permissionsToBeRequested.size() == 0) {
                startImageChooser(activity);
            }
        }
        if (requestCode == 7330) {
            hasGranted = false;
            // Any single granted result is enough to continue, and startFilePicker then checks the
            // permission again itself.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    hasGranted = true;
                }
            }
            if (hasGranted) {
                startFilePicker(activity);
            }
        }
        if (requestCode == 7331) {
            hasGranted = false;
            // As for 7330, one granted result is enough, and startCamera checks the camera
            // permission before it launches.
            for (int permissionsGranted : grantResults) {
                if (permissionsGranted == PackageManager.PERMISSION_GRANTED) {
                    hasGranted = true;
                }
            }
            if (hasGranted) {
                startCamera(activity);
            }
        }
    }

    private static void startImageChooser(Activity activity) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Wraps a GET_CONTENT image picker in a chooser and adds one explicit capture intent per
        // installed camera activity as extra initial choices, so a single dialog offers both
        // gallery and camera.
        Intent chooser = Intent.createChooser(intent, "Select Source");
        List<Intent> cameraIntents = new ArrayList<>();
        File imageFile = createImageFile(activity);
        if (imageFile != null) {
            // Stored before launch because a camera result may arrive without any URI, which
            // leaves this path as the only reference to the captured file.
            photoPath = imageFile.getAbsolutePath();
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            for (ResolveInfo resolveInfo : activity.getPackageManager().queryIntentActivities(captureIntent, 0)) {
                String packageName = resolveInfo.activityInfo.packageName;
                Intent cameraIntent = new Intent(captureIntent);
                cameraIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                cameraIntent.setPackage(packageName);
                // Each camera app gets a FileProvider content URI for the same file; the authority
                // string must match a provider declared in the app manifest, or getUriForFile
                // throws.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.calbenex.trackuniton.com.calbenex.fileprovider", imageFile));
                cameraIntents.add(cameraIntent);
            }
        }
        if (cameraIntents.size() > 0) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
        }
        // The result comes back to onActivityResult under 7334, whichever source the user picks.
        activity.startActivityForResult(chooser, 7334);
    }

    private static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    private static Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options without allocating pixels; the
        // sample size worked out from them drives the second, real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private static Bitmap rotateBitmap(final Bitmap bitmap, File file) {
        try {
            ExifInterface exif = new ExifInterface(file.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotation = getExifRotation(orientation);
            Matrix matrix = new Matrix();
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                matrix.preRotate(rotation);
            }
            // With a normal or undefined orientation the matrix stays the identity and the result
            // matches the input; filtering smooths rotated pixels. If the EXIF data cannot be
            // read, the input bitmap is returned as is.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                    true);
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    private static boolean saveJpeg(Bitmap bitmap, File file) {
        return saveJpegWithQuality(bitmap, file, 80);
    }

    /**
     * Returns false when the file cannot be opened or written; the stream is closed on every path.
     */
    private static boolean saveJpegWithQuality(Bitmap bitmap, File file, int quality) {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void startCamera(Activity activity) {
        // Without the camera permission, it asks for it under 7331 and returns;
        // onRequestPermissionsResult calls back here once it is granted.
        if (hasPermission(activity, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no activity handles image capture, it returns silently, with no request and no
            // callback.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                File photoFile = createImageFile(activity);
                if (photoFile != null) {
                    photoPath = photoFile.getAbsolutePath();
                    // The camera writes to this plain file URI, and the result comes back as 7332,
                    // where it is read through photoPath.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    activity.startActivityForResult(intent, 7332);
                    return;
                }
                return;
            }
            return;
        }
        requestPermissions(activity, 7331, Manifest.permission.CAMERA);
    }

    private static void startFilePicker(Activity activity) {
        // Without read access, it asks under 7330; once that is granted,
        // onRequestPermissionsResult calls back here, and the picked image returns as 7333.
        if (hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            Intent chooser = Intent.createChooser(intent, "Select File");
            activity.startActivityForResult(chooser, 7333);
            return;
        }
        requestPermissions(activity, 7330, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void openImageSource(Activity activity) {
        // Opens the combined chooser at once when both permissions are held; otherwise the chooser
        // waits for the 7329 permission result.
        if (checkAndRequestPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            startImageChooser(activity);
        }
    }
}
