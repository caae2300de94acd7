/*
 * Entry screen that obtains a photo from the camera or the gallery and hands its file path to
 * GalleryImagesActivity in the "sel_img_path" extra. Both buttons first check the whole
 * permissions array; if anything is missing they request it with code 456 for the camera or 123
 * for the gallery, and onRequestPermissionsResult either resumes the same action or shows a dialog
 * leading to app settings. The camera writes to a fixed file from getImageFile, while a gallery
 * pick comes back as a URI that onActivityResult turns into a path.
 */
package com.draladex.photoframes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

import base.BaseActivity;

public class MainActivity extends BaseActivity {
    /**
     * Request code for camera captures; gallery picks use 1, and onActivityResult tells the two
     * apart by these values.
     */
    public static final int CAMERA_REQUEST_CODE = 0;
    /**
     * All must be granted before either the camera or the gallery is opened: CAMERA and
     * READ_MEDIA_IMAGES on API 33+, the legacy storage pair plus CAMERA below it.
     */
    public final String[] permissions = Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"}
            : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public String strSelectedImagePath = null;
    public ImageView cameraButton;

    public ImageView galleryButton;


    /**
     * Returns true without checking below API 23 or when either argument is null; otherwise
     * returns false at the first permission not granted. For example, on API 33 with CAMERA
     * granted but READ_MEDIA_IMAGES not, the loop stops at the second entry and returns false.
     */
    public static boolean hasPermissions(Context context, String... permissions2) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions2 != null) {
            for (String check : permissions2) {
                if (ContextCompat.checkSelfPermission(context, check) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final void reloadContent() {
        loadAds();
    }

    /**
     * The folder under the app's internal files directory is created on demand and the file name
     * is fixed, so each capture overwrites the previous image.jpg, and the camera result handler
     * finds the photo by calling this again.
     */
    public final File getImageFile() {
        File imagesFolder = new File(getFilesDir(), getResources().getString(R.string.app_name_folder));
        if (!imagesFolder.exists()) {
            imagesFolder.mkdirs();
        }
        return new File(imagesFolder, "image.jpg");
    }

    public final void launchCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        String mAuthority = getPackageName() + ".provider";
        // The camera app writes the photo to this provider URI instead of returning it in the
        // result intent, which is why the camera branch of onActivityResult ignores data.
        intent.putExtra("output", FileProvider.getUriForFile(this, mAuthority, getImageFile()));
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }


    /**
     * The dialog cannot be cancelled, so the user must pick a button: Settings opens this app's
     * details page in system settings, and Dismiss just closes the dialog.
     */
    public final void showPermissionDeniedDialog() {
        AlertDialog.Builder message = new AlertDialog.Builder(this);
        message.setTitle(getResources().getString(R.string.permission));
        message.setCancelable(false);
        message.setMessage(getResources().getString(R.string.permission_msg));
        message.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                MainActivity.this.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + MainActivity.this.getPackageName())).addCategory("android.intent.category.DEFAULT").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        message.setNegativeButton(R.string.dismiss, new DismissListener());
        message.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        String[] filePathColumn;
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: the path is read from the "_data" column of the picked URI; if the query
        // or the read throws, the cursor is closed and the URI's own path is used instead. Either
        // way GalleryImagesActivity starts with whatever path was found.
        if (requestCode == 1 && resultCode == -1 && data != null) {
            Uri selectedImage = data.getData();
            Cursor cursor = null;
            try {
                filePathColumn = new String[]{"_data"};
                cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                this.strSelectedImagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
                this.strSelectedImagePath = selectedImage.getPath();
            }
            startActivity(new Intent(this, GalleryImagesActivity.class).putExtra("sel_img_path", this.strSelectedImagePath));
        }
        // Camera result: the returned intent is not read, only the fixed file from getImageFile,
        // which the camera app was told to write to.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == -1) {
            File image = getImageFile();
            Intent intent = new Intent(this, GalleryImagesActivity.class);
            intent.putExtra("sel_img_path", image.getAbsolutePath());
            startActivity(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("Single Photo Frames");
        getActionBar().setDisplayHomeAsUpEnabled(true);

        this.cameraButton = (ImageView) findViewById(R.id.button_camera);
        this.galleryButton = (ImageView) findViewById(R.id.button_gallery);

        initAds();

        this.cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                MainActivity mainActivity = MainActivity.this;
                if (!MainActivity.hasPermissions(mainActivity, mainActivity.permissions)) {
                    ActivityCompat.requestPermissions(mainActivity, mainActivity.permissions, 456);
                } else {
                    mainActivity.launchCamera();
                }
            }
        });
        this.galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                MainActivity mainActivity = MainActivity.this;
                if (!MainActivity.hasPermissions(mainActivity, mainActivity.permissions)) {
                    ActivityCompat.requestPermissions(mainActivity, mainActivity.permissions, 123);
                } else {
                    // Request code 1 routes the picked image to the gallery branch of
                    // onActivityResult.
                    mainActivity.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                }
            }
        });
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions2, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions2, grantResults);
        // Permissions are checked again against the whole array rather than read from
        // grantResults, so the action goes ahead only if every permission is now held.
        String[] strArr2 = this.permissions;
        switch (requestCode) {
            case 123:
                if (hasPermissions(this, strArr2)) {
                    startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                    return;
                }
                break;
            case 456:
                if (hasPermissions(this, strArr2)) {
                    launchCamera();
                    return;
                }
                break;
            // Unknown request codes return without the dialog; the two known codes fall through to
            // it when a permission is still missing.
            default:
                return;
        }
        showPermissionDeniedDialog();
    }
}
