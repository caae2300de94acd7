/*
 * Home screen that routes into the app's features: picking or shooting a photo for
 * GalleryImagesActivity, the mirror editor, the dual screen and saved albums. Tiles that need
 * media access check hasPermissions first. If access is missing, a dialog's Request button hands
 * the request code to PermissionRequestListener, and onRequestPermissionsResult then resumes the
 * same flow or offers app settings. Picked or captured images return through onActivityResult,
 * keyed by request code. onCreate may also start a background sync when no response is stored or
 * the last sync is a day old.
 */
package com.draladex.photoframes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.draladex.photoframes.custom.CrossAppsModel;
import com.draladex.photoframes.custom.ResponseModel;
import com.draladex.photoframes.dual.DualMainActivity;
import com.draladex.photoframes.mirror.MirrorImageActivity;

import java.io.File;
import java.util.Objects;

import base.BaseActivity;
import callback.ResultCallback;
import common.PermissionRequestListener;
import crossapps.CrossAppCallbacks;
import imageloader.ImageLoader;
import parser.ResponseParser;
import utils.ImageSizeUtils;
import utils.PrefsUtils;
import utils.SyncChecker;
import utils.SyncThread;

public class StartActivity extends BaseActivity implements CrossAppCallbacks.CrossAppsListener {
    public RelativeLayout galleryLayout;
    public RelativeLayout albumsLayout;
    public RelativeLayout dualLayout;
    public RelativeLayout mirrorLayout;

    /**
     * Resolves the image from an ACTION_GET_CONTENT result; its callback is a ResultCallback bound
     * to this activity.
     */
    public ImageLoader imageResultHandler;
    /**
     * Camera results are handled without reading the returned intent, so launchCamera must set
     * this path before the camera opens. It is saved and restored across recreation.
     */
    public String selectedImagePath;

    /**
     * Checked from API 33 on, where READ_MEDIA_IMAGES is requested instead of the storage
     * permissions.
     */
    public final String[] mediaPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES
    };

    /**
     * Checked below API 33.
     */
    public final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Codes 1 to 4 tag activity results. Codes 123, 456 and 789 tag permission requests, and 123
     * and 456 also serve as the source type passed to showImageSourceDialog.
     */
    public static final int defaultRequest = 0;
    static final int SELECT_PHOTO = 1;
    static final int REQUEST_CAMERA = 2;
    static final int REQUEST_CAMERA_MIRROR = 3;
    static final int PHOTO_RESULT = 4;
    static final int STORAGE_REQUEST = 123;
    static final int MIRROR_STORAGE_REQUEST = 456;
    static final int ALBUM_STORAGE_REQUEST = 789;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // A recreation while the camera app is open keeps the capture's path.
        if (savedInstanceState != null) {
            selectedImagePath = savedInstanceState.getString("selectedImagePath");
        }

        galleryLayout = findViewById(R.id.gallery_layout);
        albumsLayout = findViewById(R.id.album_layout);
        dualLayout = findViewById(R.id.dualGallery_layout);
        mirrorLayout = findViewById(R.id.mirror_layout);

        // Setup and sync run only when isSetupComplete is true; the tile click handlers below are
        // attached either way.
        if (isSetupComplete(this)) {
            initializeApp();
            loadSettings();
            if (SyncChecker.isSyncEnabled(this)) {
                // Check if response is missing or needs updating.
                boolean flag = PrefsUtils.getStoredResponse(this) == null;
                boolean timeLimit = true;

                // Load existing preferences
                SharedPreferences sharedPrefs = getSharedPreferences("nagole_preferences", MODE_PRIVATE);
                long lastUpdateInMillis = 0L;

                if (sharedPrefs.contains("prev_sync_time")) {
                    lastUpdateInMillis = sharedPrefs.getLong("prev_sync_time", 0L);
                }

                // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day. A sync 25 hours ago gives last +
                // 86,400,000 < now, so timeLimit stays true and a sync is due. A missing key
                // leaves last at 0, which is also due.
                if (lastUpdateInMillis + (((1000 * 60) * 60) * 24) > System.currentTimeMillis()) {
                    timeLimit = false;
                }

                // activeSync is a static field, so a sync thread started by an earlier onCreate is
                // not started again while the field is set.
                if ((flag || timeLimit) && SyncChecker.activeSync == null) {
                    SyncChecker.activeSync = new SyncThread(this);
                    SyncChecker.activeSync.start();
                }
            }
        }


        imageResultHandler = new ImageLoader(this);
        imageResultHandler.callback = new ResultCallback(this);

        // The gallery and mirror tiles share the source dialog. The code they pass decides whether
        // results go to the frame editor or the mirror editor.
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasPermissions(StartActivity.this)){
                    showImageSourceDialog(STORAGE_REQUEST);
                }else{
                    showPermissionDialog(StartActivity.this, STORAGE_REQUEST);
                }
            }
        });

        // The dual tile opens its screen without any permission check.
        dualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, DualMainActivity.class));
            }
        });

        albumsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasPermissions(StartActivity.this)){
                    startActivity(new Intent(StartActivity.this, SavedAlbumsActivity.class));
                }else{
                    showPermissionDialog(StartActivity.this, ALBUM_STORAGE_REQUEST);
                }
            }
        });

        mirrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasPermissions(StartActivity.this)){
                    showImageSourceDialog(MIRROR_STORAGE_REQUEST);
                }else{
                    showPermissionDialog(StartActivity.this, MIRROR_STORAGE_REQUEST);
                }
            }
        });
    }

    @Override
    public final void reloadContent() {
    }

    /**
     * The type travels with PermissionRequestListener, so the later permission result comes back
     * with the same request code; Cancel only closes the dialog.
     */
    public static void showPermissionDialog(StartActivity activity, int type){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.mipmap.ic_launcher_round);
        builder.setTitle(activity.getResources().getString(R.string.title_permission_req));
        builder.setCancelable(false);
        builder.setMessage(activity.getResources().getString(R.string.dialog_permission_req));
        builder.setPositiveButton("Request", new PermissionRequestListener(activity, type));
        builder.setNegativeButton("Cancel", new DismissClickListener());
        builder.show();
    }

    /**
     * Returns false at the first permission whose check result is not 0 (PERMISSION_GRANTED).
     * Below API 23, or with a null context, it returns true because no runtime check is made.
     */
    public final boolean hasPermissions(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        String[] permissions;
        if (sdkInt >= 33) {
            permissions = mediaPermissions;
        } else {
            permissions = storagePermissions;
        }
        if (sdkInt >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shown when a permission request ends without every permission granted. The button opens this
     * app's details page in system settings in a new task, so the user can grant access there.
     */
    public final void showSettingsDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
        builder.setTitle(getResources().getString(R.string.dialog_goto_settings));
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.dialog_goto_settings_desc));
        builder.setPositiveButton(R.string.dialog_goto_settings_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + StartActivity.this.getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                StartActivity.this.startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.dialog_dont_needed, new DismissClickListener());
        builder.show();
    }

    /**
     * SOURCE_TYPE STORAGE_REQUEST means the frame flow, and any other value means the mirror flow.
     * Each choice dismisses the dialog before it launches anything.
     */
    public final void showImageSourceDialog(final int SOURCE_TYPE) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Image From...");
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_source_layout, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        @SuppressLint("WrongViewCast") final ImageView sourceContainer = dialogView.findViewById(R.id.imageOne);
        @SuppressLint("WrongViewCast") final ImageView galleryContainer = dialogView.findViewById(R.id.imageTwo);

        galleryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(SOURCE_TYPE == STORAGE_REQUEST){
                    // Frames use the media picker; the mirror flow uses the GET_CONTENT chooser.
                    openAndroidGallery();
                }else{
                    openExternalGallery();
                }
            }
        });

        sourceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The camera's request code carries the flow, so onActivityResult can route the
                // capture to the right editor.
                int code = (SOURCE_TYPE == STORAGE_REQUEST) ? REQUEST_CAMERA : REQUEST_CAMERA_MIRROR;
                launchCamera(StartActivity.this, code);
            }
        });
        dialog.show();
    }

    private void openAndroidGallery() {
        try {
            // The result returns as SELECT_PHOTO. A failure to launch is only logged.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_PHOTO);
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void openExternalGallery() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The chooser result returns as PHOTO_RESULT and is resolved by imageResultHandler.
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PHOTO_RESULT);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * The camera writes to image.jpg in the app's external media folder, shared through the
     * FileProvider authority built from the package name plus ".provider". Every capture reuses
     * and overwrites that one file.
     */
    public static void launchCamera(StartActivity activity, int requestCode) {
        Intent capturePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outputPhotoFileUri = null;
        String fileProviderAuthority = activity.getPackageName() + ".provider";
        File photoStorageDirectory = activity.getExternalFilesDir(activity.getResources().getString(R.string.app_media_location));

        // The folder is created if absent so the camera has somewhere to write.
        if (!photoStorageDirectory.exists()) {
            photoStorageDirectory.mkdirs();
        }
        File rawPhotoFile = new File(photoStorageDirectory, "image.jpg");
        activity.selectedImagePath = rawPhotoFile.getAbsolutePath();
        outputPhotoFileUri = FileProvider.getUriForFile(activity, fileProviderAuthority, rawPhotoFile);
        capturePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputPhotoFileUri);
        activity.startActivityForResult(capturePhotoIntent, requestCode);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            // For a gallery pick, the file path is looked up in the MediaStore DATA column. If the
            // query or lookup throws, the URI's own path is used instead. Either way,
            // GalleryImagesActivity opens with it under sel_img_path.
            if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                Cursor cursor = null;
                try {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    selectedImagePath = cursor.getString(columnIndex);
                    cursor.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    if (cursor != null) {
                        cursor.close();
                    }
                    selectedImagePath = selectedImage.getPath();

                }
                Intent intent = new Intent(StartActivity.this, GalleryImagesActivity.class);
                intent.putExtra("sel_img_path", selectedImagePath);
                startActivity(intent);

            } else if (requestCode == PHOTO_RESULT && resultCode == RESULT_OK && null != data) {
                try {
                    // imageResultHandler carries the flow on from here; errors only raise a toast.
                    imageResultHandler.resolvePathFromIntent(data);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this, "Something Went Wrong....", Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
                // A frame capture was written to the path launchCamera stored, so the returned
                // intent is not read.
                Intent start = new Intent(this, GalleryImagesActivity.class);
                start.putExtra("sel_img_path", selectedImagePath);
                startActivity(start);

            } else if(requestCode == REQUEST_CAMERA_MIRROR && resultCode == RESULT_OK) {
                // For a mirror capture, the editor receives the path, isSession false and a size
                // cap of 1500 dp converted to pixels. The cache is trimmed just before launch.
                int maxSizeInDp = 1500;
                int maxSizeInPx = ImageSizeUtils.dpToPx(maxSizeInDp);
                Intent mirrorIntent = new Intent(this.getApplicationContext(), MirrorImageActivity.class);
                mirrorIntent.putExtra("selectedImagePath", selectedImagePath);
                mirrorIntent.putExtra("isSession", false);
                mirrorIntent.putExtra("MAX_SIZE", maxSizeInPx);
                ImageSizeUtils.trimCache();
                startActivity(mirrorIntent);

            }else {
                // Any other request code, or a result that is not RESULT_OK (a cancelled camera,
                // for example), ends here.
                Toast.makeText(this, "Something Went Wrong....", Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so a camera result that arrives after recreation still finds the path that onCreate
        // restores.
        outState.putString("selectedImagePath", selectedImagePath);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The two image flows reopen the source dialog with the request code they asked with, so
        // the frame or mirror choice survives the request. Albums open directly. A denial leads to
        // the settings dialog.
        switch (requestCode) {
            case STORAGE_REQUEST:
            case MIRROR_STORAGE_REQUEST:
                if (hasPermissions(StartActivity.this)) {
                    showImageSourceDialog(requestCode);
                }else {
                    showSettingsDialog();
                }
                break;
            case ALBUM_STORAGE_REQUEST:
                if (hasPermissions(StartActivity.this)) {
                    startActivity(new Intent(StartActivity.this, SavedAlbumsActivity.class));
                }else {
                    showSettingsDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onCrossAppSelected(CrossAppsModel crossApp) {
        // Passes the selected app's package to openAppPage.
        openAppPage(crossApp.getCrossPackage());
    }

    /**
     * Click handler for the promo views. Each image and text pair maps to one fixed package, and
     * any other view id does nothing.
     */
    public void onCustomClick(View view) {
        String appPkg;
        switch (view.getId()) {
            case R.id.promo_image1:
            case R.id.promo_text1:
                appPkg = "com.traditional.women.etnic.royalphotosuitsnew";
                break;
            case R.id.promo_image2:
            case R.id.promo_text2:
                appPkg = "com.fast.photo.video.recovery.remove.duplicates.files";
                break;
            case R.id.promo_image3:
            case R.id.promo_text3:
                appPkg = "com.example.photocollagemakernew";
                break;
            default:
                return;
        }
        openAppPage(appPkg);
    }

    @Override
    public final void onBackPressed() {
        try {
            ResponseParser jsonParser = new ResponseParser();
            // The stored sync response is parsed. If sync is enabled and the parse gives a model,
            // openHomeScreen is called; otherwise the task moves to the background instead of
            // finishing, and parse errors do the same.
            ResponseModel model = (ResponseModel) jsonParser.parse(PrefsUtils.getStoredResponse(this));
            Objects.toString(model);
            if (SyncChecker.isSyncEnabled(this) && model != null){
                openHomeScreen();
            }else {
                moveTaskToBack(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            moveTaskToBack(true);
        }
    }
}
