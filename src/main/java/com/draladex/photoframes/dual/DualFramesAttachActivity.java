/*
 * Shows two chosen photos behind one of ten frame overlays, and lets the user change the frame,
 * save, share or set a wallpaper. onCreate reads the two image paths and a frame index from the
 * launching intent, loads the photos and gives each button its own ActionClickListener. The frame
 * dialog, FrameSelectListener and the click handlers all read and write the static
 * selectedFrameIndex. It must stay within 0 to 9 because it indexes frameImageIds. Saving goes
 * from SaveDelayTask on a worker thread to SaveImageTask on the UI thread, and both reach this
 * activity through ActionClickListener.outerActivity. Sharing and saving both render frame_layout,
 * so whatever it shows is what gets written.
 */
package com.draladex.photoframes.dual;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draladex.photoframes.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import base.BaseActivity;

import dialog.WallpaperNoListener;
import dialog.WallpaperYesListener;

import touch.MultiTouchListener;

public class DualFramesAttachActivity extends BaseActivity {
    /**
     * Frame drawables in gallery order. A gallery position or selectedFrameIndex is an index into
     * this array, so the adapters report exactly its ten entries.
     */
    public static final Integer[] frameImageIds = new Integer[]{R.drawable.df1, R.drawable.df2, R.drawable.df3, R.drawable.df4, R.drawable.df5, R.drawable.df6, R.drawable.df7, R.drawable.df8, R.drawable.df9, R.drawable.df10};
    /**
     * These are static, so the values from the last launch stay readable by other classes, such as
     * FrameSelectListener, until the next onCreate overwrites them.
     */
    public static String firstImagePath = null;
    public static String secondImagePath = null;
    public static int selectedFrameIndex = 0;
    public static TextView titleText = null;
    /**
     * The last rendering of frame_layout, set by SaveImageTask just before it compresses it.
     */
    public Bitmap frameBitmap = null;
    public ImageView frameButton;
    public ImageView shareButton;
    public ImageView saveButton;
    public ImageView wallpaperButton;
    public ImageView firstImageView;
    public ImageView secondImageView;
    public ImageView frameImageView;
    public FrameLayout frameLayout;
    public int screenHeight, screenWidth;
    public AlertDialog.Builder frameDialogBuilder;
    public AlertDialog frameDialog;
    public ProgressDialog progressDialog;
    /**
     * Name of the most recently saved JPEG, set by SaveImageTask.
     */
    public String savedFileName;
    public AlertDialog wallpaperDialog;

    /**
     * Gives the frame dialog's Gallery one preview for each entry of frameImageIds.
     */
    public class FrameAdapter extends BaseAdapter {
        private Context context;

        public FrameAdapter(Context c) {
            context = c;
            TypedArray attributesArray = DualFramesAttachActivity.this.obtainStyledAttributes(R.styleable.FrameGallery);
            attributesArray.recycle();
        }

        public int getCount() {
            // Fixed at ten to match frameImageIds; a larger count would make getView index past
            // the end of the array.
            return 10;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new view on every call and stretches the frame with FIT_XY to the size the
            // gallery gives it.
            ImageView frameImageView = new ImageView(context);
            frameImageView.setImageResource(frameImageIds[position]);
            frameImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return frameImageView;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void reloadContent() {
        // Reloading here means only loading ads again; the photos and the frame stay as they are.
        loadAds();
    }

    @Override
    public void onPause() {
        super.onPause();
    }




    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The title feature must be requested before setContentView, or the window refuses the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dual_frames_attach);

        // Ads load only when a connection is reported, so offline the screen opens without them.
        if (isConnected(this)) {
            loadAds();
        }

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        shareButton = (ImageView) findViewById(R.id.img_share);
        titleText = (TextView) findViewById(R.id.text_title);
        frameButton = (ImageView) findViewById(R.id.bt_frame);
        wallpaperButton = (ImageView) findViewById(R.id.bt_wallpaper);
        firstImageView = (ImageView) findViewById(R.id.img_single);
        secondImageView = (ImageView) findViewById(R.id.img_single2);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        frameImageView = (ImageView) findViewById(R.id.img_frame);
        firstImageView.setOnTouchListener(new MultiTouchListener());
        secondImageView.setOnTouchListener(new MultiTouchListener());
        firstImagePath = getIntent().getStringExtra("dual_img_path1");
        secondImagePath = getIntent().getStringExtra("dual_img_path2");
        // A missing extra falls back to index 0, the first frame. Any value sent here must be 0 to
        // 9 because it indexes frameImageIds directly.
        selectedFrameIndex = getIntent().getIntExtra("sel_frame_img", 0);
        frameImageView.setBackgroundResource(frameImageIds[selectedFrameIndex]);
        // Glide skips both its memory and disk caches, so each load reads the file at the path
        // afresh instead of reusing an earlier image for the same path.
        Glide.with(this).load(firstImagePath).apply(RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(firstImageView);
        Glide.with(this).load(secondImagePath).apply(RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(secondImageView);
        saveButton = (ImageView) findViewById(R.id.img_save);
        // The listener tells the buttons apart by comparing the clicked view with these fields.
        frameButton.setOnClickListener(new ActionClickListener());
        shareButton.setOnClickListener(new ActionClickListener());
        wallpaperButton.setOnClickListener(new ActionClickListener());
        saveButton.setOnClickListener(new ActionClickListener());
        // Lets the user drag the title text anywhere on the screen.
        titleText.setOnTouchListener(new DragTouchListener());
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Chooses frame, save, share or wallpaper handling by the identity of the clicked view; a view
     * that is not one of the four does nothing.
     */
    public class ActionClickListener implements View.OnClickListener {

        public void onClick(View v) {
            if (v == frameButton) {
                LayoutInflater mFrameInflater = LayoutInflater.from(DualFramesAttachActivity.this);
                View frameDialogView = mFrameInflater.inflate(R.layout.dialog_frames, null);
                frameDialogBuilder = new AlertDialog.Builder(DualFramesAttachActivity.this).setView(frameDialogView).setTitle("Select Frame ...");
                Gallery frameGallery = (Gallery) frameDialogView.findViewById(R.id.frame_gallery);
                Button frameDialogSaveButton = (Button) frameDialogView.findViewById(R.id.bt_frame_cancle);
                frameGallery.setAdapter(new FrameAdapter(getApplicationContext()));
                // Highlighting changes selectedFrameIndex, so the frame shown now is kept for Cancel.
                final int shownFrame = selectedFrameIndex;
                // Highlighting only records the position through FrameSelectListener and leaves
                // the shown frame unchanged.
                frameGallery.setOnItemSelectedListener(new FrameSelectListener());
                frameGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // A tap applies the frame and closes the dialog; for example, tapping position
                    // 3 shows frameImageIds[3], which is R.drawable.df4.
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        selectedFrameIndex = position;
                        outerActivity().frameImageView.setBackgroundResource(frameImageIds[selectedFrameIndex]);
                        outerActivity().frameDialog.dismiss();
                    }
                });
                frameDialogSaveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Keeps the frame that was shown when the dialog opened.
                        selectedFrameIndex = shownFrame;
                        outerActivity().frameImageView.setBackgroundResource(frameImageIds[selectedFrameIndex]);
                        outerActivity().frameDialog.dismiss();
                    }
                });
                // frameDialog must be assigned before show, because the handlers above dismiss the
                // dialog through this field.
                frameDialog = frameDialogBuilder.create();
                // Back keeps the shown frame as well.
                frameDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        selectedFrameIndex = shownFrame;
                    }
                });
                frameDialog.show();
            } else if (v == saveButton) {
                // The user cannot cancel this. SaveImageTask cancels it once the file is written or
                // the save fails.
                progressDialog = ProgressDialog.show(DualFramesAttachActivity.this, "Loading",
                        "Please Wait...", true, false);
                // The worker thread waits, then hands the save back to the UI thread, where the
                // views can be read.
                Thread saveDelayThread = new Thread(new SaveDelayTask(this));
                saveDelayThread.start();
            } else if (v == shareButton) {
                // Looked up again so the rendering uses the frame_layout currently on screen.
                frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
                Bitmap frameBitmap = createBitmapFromLayout(frameLayout);
                ByteArrayOutputStream imgBytes = new ByteArrayOutputStream();
                // Compressed in memory at JPEG quality 100, then written to the file in one go.
                frameBitmap.compress(Bitmap.CompressFormat.JPEG, 100, imgBytes);
                // Always the same temp.jpg in the app's internal files, so each share overwrites
                // the one before.
                File shareFile = new File(getFilesDir() + File.separator + "temp" + ".jpg");
                try {
                    // createNewFile returns false without failing when the file exists, and the
                    // stream then replaces its content.
                    shareFile.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(shareFile);
                    fileOutputStream.write(imgBytes.toByteArray());
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(DualFramesAttachActivity.this, "Something went wrong,try again", Toast.LENGTH_SHORT).show();
                    // Returning here means no share intent starts with a file that was not fully
                    // written.
                    return;
                }
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/*");
                // The authority is the package name plus ".provider"; getUriForFile succeeds only
                // if a FileProvider is declared with that authority.
                Uri fileUri = FileProvider.getUriForFile(DualFramesAttachActivity.this, getPackageName() + ".provider", shareFile);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                shareIntent.putExtra("android.intent.extra.STREAM", fileUri);
                Intent chooserIntent = Intent.createChooser(shareIntent, "Share File");
                // Grants read and write access to every activity that can handle the chooser
                // intent, on top of the flags set on the share intent.
                List<ResolveInfo> infos = getPackageManager().queryIntentActivities(chooserIntent, 65536);
                for (ResolveInfo resolveInfo : infos) {
                    grantUriPermission(resolveInfo.activityInfo.packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                startActivity(chooserIntent);
            } else if (v == wallpaperButton) {
                AlertDialog.Builder wallpaperDialogBuilder = new AlertDialog.Builder(DualFramesAttachActivity.this);
                // Not cancelable, so only Yes or No closes the dialog, and both listeners receive
                // this activity.
                wallpaperDialogBuilder.setCancelable(false);
                wallpaperDialogBuilder.setMessage("Do you want this photo frame as Wallpaper?");
                wallpaperDialogBuilder.setPositiveButton("Yes", new WallpaperYesListener(DualFramesAttachActivity.this));
                wallpaperDialogBuilder.setNegativeButton("No", new WallpaperNoListener(DualFramesAttachActivity.this));
                wallpaperDialog = wallpaperDialogBuilder.create();
                wallpaperDialog.show();
            }
        }

        /**
         * SaveDelayTask and SaveImageTask hold only this listener, and they reach the activity
         * through this method.
         */
        DualFramesAttachActivity outerActivity() {
            return DualFramesAttachActivity.this;
        }
    }

    /**
     * Renders the layout's current drawing through the view drawing cache, makes a bitmap from it,
     * and then turns the cache off again.
     */
    public Bitmap createBitmapFromLayout(FrameLayout tv) {
        tv.buildDrawingCache();
        tv.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(tv.getDrawingCache());
        tv.setDrawingCacheEnabled(false);
        return bitmap;
    }

}
