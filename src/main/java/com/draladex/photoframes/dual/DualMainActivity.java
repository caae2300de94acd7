/*
 * Lets the user fill two image slots, each from the gallery or the camera, then passes both paths
 * to DualGalleryImagesActivity. Tapping a slot first checks the permission set and, if any
 * permission is missing, requests it with code 123 for the first slot or 456 for the second. The
 * same two codes choose the slot in the source dialog and in showImage. The dialog turns them into
 * activity request codes: 1 or 4 for the gallery, 2 or 3 for the camera. onActivityResult resolves
 * the result into firstImagePath or secondImagePath and renders it, and the next button proceeds
 * only when both paths are set.
 */
package com.draladex.photoframes.dual;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draladex.photoframes.R;
import com.draladex.photoframes.SupportApplication;

import java.io.File;

import base.BaseActivity;

public class DualMainActivity extends BaseActivity {
    public ImageView nextButton;
    public ImageView firstImageView;
    public ImageView secondImageView;
    public Animation shakeAnimation;
    /**
     * Null until onActivityResult stores a path for the first slot; the next button reads it to
     * decide whether to proceed.
     */
    public String firstImagePath;
    public String secondImagePath;
    /**
     * CAMERA and READ_MEDIA_IMAGES on API 33+, the legacy storage pair plus CAMERA below it. All
     * are checked together, so if any one is missing the whole set is requested again.
     */
    public final String[] permissions = Build.VERSION.SDK_INT >= 33 ? new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES} : new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final int INITIAL_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dual_main_layout);
        setTitle("Dual Photo Frames");
        getActionBar().setDisplayHomeAsUpEnabled(true);

        nextButton = findViewById(R.id.button_click);
        firstImageView = findViewById(R.id.first_image);
        secondImageView = findViewById(R.id.second_image);
        // Loaded once and reused to shake whichever slot is still empty when next is tapped.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        initAds();
        loadAds();

        firstImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 123 marks the first slot and comes back in onRequestPermissionsResult, so
                // after a grant the source dialog opens for this slot without a second tap.
                if (!hasPermissions(DualMainActivity.this, permissions)) {
                    ActivityCompat.requestPermissions(DualMainActivity.this, permissions, 123);
                } else {
                    showImageSourceDialog(123);
                }

            }
        });

        secondImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the first slot, keyed by 456.
                if (!hasPermissions(DualMainActivity.this, permissions)) {
                    ActivityCompat.requestPermissions(DualMainActivity.this, permissions, 456);
                } else {
                    showImageSourceDialog(456);
                }

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first slot is checked before the second, so with both empty only the first
                // shakes and its toast shows.
                if (firstImagePath==null) {
                    firstImageView.startAnimation(shakeAnimation);
                    Toast error = Toast.makeText(DualMainActivity.this, "Please Select First Image", Toast.LENGTH_SHORT);
                    // Centers the toast on both axes and halves its default offsets.
                    error.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, error.getXOffset() / 2, error.getYOffset() / 2);
                    error.show();
                } else if (secondImagePath==null) {
                    secondImageView.startAnimation(shakeAnimation);
                    Toast error = Toast.makeText(DualMainActivity.this, "Please Select Second Image", Toast.LENGTH_SHORT);
                    error.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, error.getXOffset() / 2, error.getYOffset() / 2);
                    error.show();
                }  else {
                    Intent intent = new Intent(DualMainActivity.this, DualGalleryImagesActivity.class);
                    intent.putExtra("dual_img_path1", firstImagePath);
                    intent.putExtra("dual_img_path2", secondImagePath);
                    startActivity(intent);
                    // The shared flag was set true in the source dialog just before an external
                    // picker or camera opened; it is cleared only after the next activity starts.
                    SupportApplication.externalPickerOpened = false;
                    showInterstitial();
                }
            }
        });
    }

    /**
     * Any code other than 123 targets the second view. Both caches are off because camera captures
     * reuse the fixed paths image1.jpg and image2.jpg, so a cached entry for that path could show
     * an earlier photo after a retake.
     */
    public final void showImage(String path, int requestCode) {
        if (requestCode==123) {
            Glide.with(DualMainActivity.this).load(path).apply(RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(firstImageView);
        } else {
            Glide.with(DualMainActivity.this).load(path).apply(RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(secondImageView);
        }
    }

    // Request codes: 1 and 4 pick from the gallery, 2 and 3 take a photo, for the first and second image.
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Gallery result for the first slot. The content Uri is resolved to a file path through
        // the MediaStore DATA column. If the query or the lookup throws, the cursor is closed and
        // the Uri's own path is stored instead, so the value may be a Uri path rather than a file
        // path.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String filePath = null;
            Cursor cursor = null;
            try {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                filePath = cursor.getString(columnIndex);
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
                filePath = selectedImage.getPath();
            }
            firstImagePath = filePath;
            showImage(filePath, 123);
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String filePath = null;
            Cursor cursor = null;
            try {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                filePath = cursor.getString(columnIndex);
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
                filePath = selectedImage.getPath();
            }
            secondImagePath = filePath;
            showImage(filePath, 456);
        } else if (requestCode==2 && resultCode == RESULT_OK) {
            File file = getFirstImageFile();
            firstImagePath = file.getAbsolutePath();
            showImage(file.getAbsolutePath(), 123);
        } else if (requestCode==3 && resultCode == RESULT_OK) {
            File file = getSecondImageFile();
            secondImagePath = file.getAbsolutePath();
            showImage(file.getAbsolutePath(), 456);
        } else {
            Toast.makeText(DualMainActivity.this,"Something Went Wrong....",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false at the first permission that is not granted. For example, with CAMERA granted
     * but READ_MEDIA_IMAGES denied, the loop returns false on the second entry. Below API 23, or
     * with a null context or array, nothing is checked and it returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public final File getFirstImageFile() {
        // The folder sits under the app's internal files directory, named by a string resource,
        // and is created on first use so the camera has somewhere to write.
        File filePath = new File(getFilesDir(), getResources().getString(R.string.folder_to_get_create_image));
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        // A fixed name, so each capture for the first slot overwrites the previous one.
        return new File(filePath, "image1.jpg");
    }

    /**
     * Identical to getFirstImageFile apart from the file name image2.jpg.
     */
    public final File getSecondImageFile() {
        File filePath = new File(getFilesDir(), getResources().getString(R.string.folder_to_get_create_image));
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        return new File(filePath, "image2.jpg");
    }

    /**
     * requestCode is the slot code, 123 or 456. The listeners map it to an activity request code:
     * 123 becomes gallery 1 or camera 2, and 456 becomes gallery 4 or camera 3.
     */
    public final void showImageSourceDialog(int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DualMainActivity.this);
        builder.setTitle("Choose Image From...");
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.photo_background_dailog_lay, null);
        builder.setView(dialogLayout);

        // Created before the listeners are attached so they can capture it as a final local and
        // dismiss it before launching.
        final AlertDialog dialog = builder.create();
        ImageView gallery = dialogLayout.findViewById(R.id.photos_gallery);
        ImageView camera = dialogLayout.findViewById(R.id.take_photo_camera);

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SupportApplication.externalPickerOpened = true;
                launchGallery(DualMainActivity.this, requestCode==123 ? 1 : 4);
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SupportApplication.externalPickerOpened = true;
                launchCamera(DualMainActivity.this, requestCode==123 ? 2 : 3);
            }
        });

        dialog.show();
    }

    public static void launchGallery(DualMainActivity activity, int requestCode) {
        // ACTION_PICK on the external images collection returns the chosen item's content Uri in
        // the result data, which onActivityResult resolves.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(pickPhoto, requestCode);
    }

    public static void launchCamera(DualMainActivity activity, int requestCode) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority, the package name plus .provider, must match a declared FileProvider, and
        // getUriForFile throws IllegalArgumentException for a file outside that provider's
        // configured paths. Code 2 writes to the first file and any other code to the second.
        Uri photoURI = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", requestCode==2 ? activity.getFirstImageFile() : activity.getSecondImageFile());
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        activity.startActivityForResult(captureIntent, requestCode);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 123: {

                if (!hasPermissions(this, this.permissions)) {
                    showSettingsDialog();
                } else {
                    showImageSourceDialog(123);
                }
                break;
            }

            case 456: {

                if (!hasPermissions(this, this.permissions)) {
                    showSettingsDialog();
                } else {
                    showImageSourceDialog(456);
                }
                break;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Not cancelable, so the user must choose either button. The positive button opens this app's
     * details page in system settings, and the negative one only dismisses.
     */
    public final void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getResources().getString(R.string.dialog_grant_permission));
        builder.setCancelable(false);
        builder.setMessage(this.getResources().getString(R.string.dialog_grant_message));
        builder.setPositiveButton(R.string.dialog_settings_activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Context context = DualMainActivity.this;
                // The package: scheme Uri points the settings screen at this app's own entry.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.dialog_grant_action, new DismissClickListener());
        builder.show();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
