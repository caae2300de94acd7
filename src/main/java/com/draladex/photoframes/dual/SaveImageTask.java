/*
 * Saves the framed photos as a JPEG in the public Pictures directory, running on the UI thread
 * after SaveDelayTask's wait. It reaches the activity only through the click listener that
 * SaveDelayTask holds. It renders frame_layout into the activity's frameBitmap, writes the file,
 * asks the media scanner to index it and cancels the progress dialog. On success it may show an
 * interstitial ad and shows the folder name in a toast. Any exception instead cancels the dialog
 * and shows a retry message, so the non-cancelable dialog ends either way.
 */
package com.draladex.photoframes.dual;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.draladex.photoframes.R;
import com.draladex.photoframes.SupportApplication;

import java.io.File;
import java.io.FileOutputStream;

import base.BaseActivity;

public class SaveImageTask implements Runnable {

    SaveDelayTask saveDelayTask;

    public SaveImageTask(SaveDelayTask saveDelayTask) {
        this.saveDelayTask = saveDelayTask;
    }

    public void run() {
        DualFramesAttachActivity dualFramesAttachActivity = saveDelayTask.clickListener.outerActivity();
        // Looked up again so the rendering uses the layout currently on screen.
        dualFramesAttachActivity.frameLayout = (FrameLayout) dualFramesAttachActivity.findViewById(R.id.frame_layout);

        DualFramesAttachActivity.ActionClickListener listener = saveDelayTask.clickListener;
        DualFramesAttachActivity activity = listener.outerActivity();
        activity.frameImageView = (ImageView) activity.findViewById(R.id.img_frame);

        // createBitmapFromLayout turns the drawing cache off again after rendering.
        saveDelayTask.clickListener.outerActivity().frameLayout.setDrawingCacheEnabled(true);
        DualFramesAttachActivity activity1 = saveDelayTask.clickListener.outerActivity();
        activity1.frameBitmap = activity1.createBitmapFromLayout(saveDelayTask.clickListener.outerActivity().frameLayout);
        try {
            File saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                    "/" + saveDelayTask.clickListener.outerActivity().getResources().getString(R.string.app_name_folder) + "/");
            // The result of mkdirs is not checked; if the folder cannot be made, opening the file
            // throws and the catch below reports the failure.
            saveDir.mkdirs();
            DualFramesAttachActivity frameActivity = saveDelayTask.clickListener.outerActivity();
            frameActivity.savedFileName = "no";
            // The name comes from the current time in milliseconds; for example, a time of 123456
            // gives 123456.jpg, so saves made in different milliseconds never collide.
            frameActivity.savedFileName = Long.toString(System.currentTimeMillis()) + ".jpg";
            DualFramesAttachActivity.ActionClickListener listener1 = saveDelayTask.clickListener;
            File saveFile = new File(saveDir, listener1.outerActivity().savedFileName);
            FileOutputStream saveFileOutputStream = new FileOutputStream(saveFile);
            try {
                saveDelayTask.clickListener.outerActivity().frameBitmap.compress(Bitmap.CompressFormat.JPEG, 100, saveFileOutputStream);
                saveFileOutputStream.flush();
            } finally {
                saveFileOutputStream.close();
            }
            // The scan lets gallery apps see the new image; nothing waits for it to finish.
            MediaScannerConnection.scanFile(saveDelayTask.clickListener.outerActivity(),
                    new String[]{saveFile.toString()}, null, new ScanCompletedListener());
            if (saveDelayTask.clickListener.outerActivity().progressDialog != null) {
                saveDelayTask.clickListener.outerActivity().progressDialog.cancel();
            }
            // The interstitial ad needs both a connection and the app-wide flag.
            if (BaseActivity.isConnected(outerActivity1()) && SupportApplication.interstitialEnabled) {
                outerActivity1().showInterstitial();
            }
            Context context = saveDelayTask.clickListener.outerActivity().getApplicationContext();
            StringBuilder sb = new StringBuilder();
            sb.append("Image is Saved in  ");
            // The toast shows only the folder name, not the full path.
            sb.append(saveFile.getParentFile().getName());
            Toast.makeText(context, sb.toString(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed save also ends the progress dialog, and tells the user.
            if (saveDelayTask.clickListener.outerActivity().progressDialog != null) {
                saveDelayTask.clickListener.outerActivity().progressDialog.cancel();
            }
            Toast.makeText(outerActivity1(), "Something went wrong,try again", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A shorthand for the activity this save belongs to.
     */
    DualFramesAttachActivity outerActivity1() {
        return saveDelayTask.clickListener.outerActivity();
    }
}
