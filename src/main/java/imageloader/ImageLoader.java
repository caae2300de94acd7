/*
 * Turns an image picked through an Intent into a readable file path and opens the mirror editor on
 * it. resolvePathFromIntent maps the uri to a filesystem path according to its provider; when none
 * is found, LoadImageTask copies the content into a temp JPEG in the background, stores that path
 * in selectedPath and calls openImage. openImage checks the file extension, then either starts
 * MirrorImageActivity or shows a format error dialog. callback must hold a ResultCallback before
 * openImage reaches a supported file, because it is cast there to reach the host activity.
 */
package imageloader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.draladex.photoframes.R;
import com.draladex.photoframes.StartActivity;
import com.draladex.photoframes.mirror.MirrorImageActivity;

import utils.ImageSizeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import callback.ResultCallback;

public final class ImageLoader {
    /**
     * Filesystem path of the chosen image; null means the content has to be copied first. Written
     * by resolvePathFromIntent and LoadImageTask, read by openImage.
     */
    public String selectedPath;
    /**
     * Path part of the last uri given to openImage, used when selectedPath is still null.
     */
    public String imagePath;
    public String loadingMessage = "Loading image!";
    /**
     * Must be a ResultCallback whenever openImage accepts a file; the cast there fails for any
     * other type.
     */
    public Callback callback;
    public final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public final void resolvePathFromIntent(Intent intent) {
        Uri uri = intent.getData();
        String str = null;
        if (uri == null) {
            // Share intents carry the uri in EXTRA_STREAM instead of the data field.
            uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
        }

        if (DocumentsContract.isDocumentUri(this.context, uri)) {
            int i2;
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Ids look like "primary:DCIM/a.jpg", which maps to <external storage>/DCIM/a.jpg;
                // ids on other volumes leave str null, so the content is copied.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(Environment.getExternalStorageDirectory());
                    stringBuilder.append("/");
                    stringBuilder.append(split[1]);
                    str = stringBuilder.toString();
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Only numeric download document ids map to a row; any other id leaves str null,
                // so the content is copied.
                try {
                    str = getDataColumn(this.context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri)).longValue()), null, null);
                } catch (NumberFormatException e) {
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String str2 = split[0];
                // Switches on the hash first and confirms with equals; a hash match with a
                // different string falls through the later cases and ends at -1.
                switch (str2.hashCode()) {
                    case 93166550:
                        if (str2.equals("audio")) {
                            i2 = 2;
                            break;
                        }
                    case 100313435:
                        if (str2.equals("image")) {
                            i2 = 0;
                            break;
                        }
                    case 112202875:
                        if (str2.equals("video")) {
                            i2 = 1;
                            break;
                        }
                    default:
                        i2 = -1;
                        break;
                }
                Uri contentUri;
                // An unknown media type gives a null content uri, so the query in getDataColumn
                // fails and returns null, which leads to a copy.
                switch (i2) {
                    case 0:
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case 1:
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case 2:
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                    default:
                        contentUri = null;
                        break;
                }
                // Queries by row id, so "image:42" looks up _id = 42 among the external images.
                str = getDataColumn(this.context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For the photos content authority the last path segment is taken as the path; other
            // content uris are queried for their _data column.
            str = "com.google.android.apps.photos.content".equals(uri.getAuthority()) ? uri.getLastPathSegment() : getDataColumn(this.context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            str = uri.getPath();
        }
        this.selectedPath = str;
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("getPathForKitKat ");
        stringBuilder2.append(this.selectedPath);
        Log.w("ImageLoader", stringBuilder2.toString());
        // With no usable path the content is copied in the background; the task then calls
        // openImage itself.
        if (this.selectedPath == null) {
            new LoadImageTask().execute(new Uri[]{uri});
        } else {
            openImage(uri);
        }
    }

    // Copies the image behind the uri into a temporary JPEG file and returns its path.
    public final String saveTempImage(Uri selectedImage) throws IOException {
        // A bitmap that cannot be decoded comes back null, so compress throws; doInBackground
        // catches that and leaves its path null.
        ParcelFileDescriptor parcelFileDescriptor = this.context.getContentResolver().openFileDescriptor(selectedImage, "r");
        Bitmap image = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
        parcelFileDescriptor.close();
        // Defaults to <external storage>/<app folder name>/, replaced by a custom directory saved
        // in preferences when one is set.
        String dirName = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/").append(this.context.getResources().getString(R.string.app_name_folder)).append("/").toString();
        String customDir = PreferenceManager.getDefaultSharedPreferences(this.context).getString("save_image_directory_custom", null);
        if (customDir != null) {
            dirName = new StringBuilder(String.valueOf(customDir)).append(File.separator).toString();
        } else {
            Environment.getExternalStorageDirectory().getAbsolutePath();
            this.context.getResources().getString(R.string.app_name_folder);
            PreferenceManager.getDefaultSharedPreferences(this.context).getString("save_image_directory_custom", null);
        }
        // The file name is fixed, so each copy overwrites the previous one; the ".dump" ending is
        // what lets openImage accept the copy.
        String outPath = new StringBuilder(String.valueOf(dirName)).append("temp/").append("dump.dump").toString();
        File outFile = new File(outPath);
        outFile.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(outPath);
        // Re-encodes as JPEG at quality 90 whatever the source format was.
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        image.recycle();
        outFile.exists();
        return outPath;
    }

    public final void openImage(Uri selectedImage) {
        // Taken from the uri even when selectedPath is already known; for a content uri this is
        // the uri's path, not a file path.
        this.imagePath = selectedImage.getPath();
        Log.w("ImageLoader", "startActivityFromUri selectedImagePath" + this.selectedPath);
        if (this.selectedPath == null) {
            this.selectedPath = this.imagePath;
            Log.w("ImageLoader", "null selectedImagePath " + this.selectedPath);
        }
        // Empty paths and paths containing "http" in any case are sent to the copy task instead of
        // being opened.
        if (this.selectedPath != null && this.selectedPath.length() != 0 && !this.selectedPath.toLowerCase().contains("http")) {
            boolean imageFormatOk = false;
            String str = this.selectedPath;
            if (str == null) {
                str = "BuildConfig.FLAVOR";
            }
            // The extension starts at the last dot; no dot, or a dot only at index 0, keeps the
            // placeholder, which matches no format.
            int LastPointPosition = str.lastIndexOf(".");
            String ext = "BuildConfig.FLAVOR";
            if (LastPointPosition > 0) {
                ext = str.substring(LastPointPosition);
            }
            ext = ext.toLowerCase();
            // Matching is by substring, so "/a/photo.JPG" gives ".jpg" and passes, ".jpgx" also
            // passes, and ".heic" fails.
            if (ext.contains("jpg") || ext.contains("png") || ext.contains("jpeg") || ext.contains("gif") || ext.contains("bmp") || ext.contains("webp") || ext.contains("dump")) {
                imageFormatOk = true;
            }
            if (imageFormatOk) {
                ResultCallback resultCallback = (ResultCallback) this.callback;
                StartActivity host = resultCallback.activity;
                // Opens the path held by the host's imageResultHandler rather than
                // this.selectedPath.
                File ourFile = new File(host.imageResultHandler.selectedPath);
                int MAX_SIZE = ImageSizeUtils.dpToPx(2000);
                // Only measures the image; an unreadable file is ignored, and the editor is
                // started regardless.
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    FileInputStream in = new FileInputStream(ourFile);
                    BitmapFactory.decodeStream(in, null, opts);
                    in.close();
                    int rw = opts.outWidth;
                    int rh = opts.outHeight;
                    int scale = 1;
                    // Halves both sides until half the larger side fits MAX_SIZE; with MAX_SIZE
                    // 4000 and a 10000x6000 image, 5000 > 4000 halves once to 5000x3000 with scale
                    // 2, then 2500 <= 4000 stops.
                    while (true) {
                        if (Math.max(rw, rh) / 2 <= MAX_SIZE) {
                            break;
                        }
                        rw /= 2;
                        rh /= 2;
                        scale *= 2;
                    }
                    if (scale == 1) {
                        new Point(-1, -1);
                    } else {
                        new Point(rw, rh);
                    }
                } catch (IOException e) {
                }
                // This 1500 dp limit, not MAX_SIZE above, is what the editor receives.
                int MAX_SIZE_EXPORT = ImageSizeUtils.dpToPx(1500);
                Intent intent = new Intent(host.getApplicationContext(), MirrorImageActivity.class);
                intent.putExtra("selectedImagePath", host.imageResultHandler.selectedPath);
                intent.putExtra("isSession", false);
                intent.putExtra("MAX_SIZE", MAX_SIZE_EXPORT);
                ImageSizeUtils.trimCache();
                host.startActivity(intent);
                return;
            }
            // Reached for local paths with an unsupported extension; because the dialog is not
            // cancelable, only its Ok button closes it.
            AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
            alert.setMessage("Image Format Error").setCancelable(false).setNegativeButton("Ok", new CancelListener());
            alert.create().show();
            return;
        }
        // Remote or empty paths are copied first; LoadImageTask then calls openImage again with
        // the copy's path.
        new LoadImageTask().execute(new Uri[]{selectedImage});
    }

    // Returns null when the query fails, so that the content is copied first.
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = null;
        Cursor cursor = null;
        try {
            // Requests only the _data column, which holds a file path on providers that expose it.
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Prints the cursor's rows to standard output before reading the first one.
                DatabaseUtils.dumpCursor(cursor);
                column = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                cursor.close();
                return column;
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Runs saveTempImage off the main thread behind a progress dialog, then passes the copy to
     * openImage on the main thread.
     */
    public final class LoadImageTask extends AsyncTask<Uri, Void, Void> {
        public String path;
        public ProgressDialog progressDialog;
        public Uri uri;

        public LoadImageTask() {
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Replaces the default message with the localized loading text before the dialog is
            // shown.
            ImageLoader.this.loadingMessage = ImageLoader.this.context.getString(R.string.loading_image);
            // If the dialog cannot be shown the failure is ignored; the dismiss in onPostExecute
            // is guarded the same way.
            try {
                this.progressDialog = new ProgressDialog(ImageLoader.this.context);
                this.progressDialog.setMessage(ImageLoader.this.loadingMessage);
                this.progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        public final Void doInBackground(Uri... uris) {
            if (uris != null) {
                try {
                    // Only the first uri is used.
                    this.uri = uris[0];
                    if (this.uri != null) {
                        this.path = ImageLoader.this.saveTempImage(this.uri);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Storing the copy's path before openImage runs lets the extension check see ".dump"
            // and accept it; after a failed copy this stores null.
            ImageLoader.this.selectedPath = this.path;
            Uri localUri = this.uri;
            ImageLoader.this.openImage(localUri);
            try {
                // Guarded because onPreExecute may have failed to create or show the dialog.
                this.progressDialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Has no methods; openImage casts it to ResultCallback to reach the host activity.
     */
    public interface Callback {}
}
