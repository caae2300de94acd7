/*
 * Writes the framed picture to disk on the UI thread after DelayedSaveRunnable's wait. It captures
 * the frame layout through getBitmap into frameBitmap, writes it as a quality-100 JPEG named after
 * the current time into an app folder under the public Pictures directory, and asks the media
 * scanner to index it. Either way it cancels the save dialog and shows a toast, and on success it
 * may also show an interstitial.
 */
package com.draladex.photoframes;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import base.BaseActivity;

public final class SaveRunnable implements Runnable {
    public final DelayedSaveRunnable delayed;

    public SaveRunnable(DelayedSaveRunnable delayed) {
        this.delayed = delayed;
    }

    @Override
    public final void run() {
        final FramesAttachActivity.ButtonClickListener buttonListener = delayed.buttonListener;
        // The layout and overlay are looked up again by id and written back into the activity's
        // fields before capture.
        buttonListener.getOuter().layout =
                (FrameLayout) buttonListener.getOuter().findViewById(
                        R.id.frame_layout);
        buttonListener.getOuter().frameOverlay =
                (ImageView) buttonListener.getOuter().findViewById(
                        R.id.img_frame);
        // getBitmap switches caching off again after copying, so the layout does not stay cached.
        buttonListener.getOuter().layout.setDrawingCacheEnabled(true);
        buttonListener.getOuter().frameBitmap =
                buttonListener.getOuter().getBitmap(
                        buttonListener.getOuter().layout);

        try {
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES));
            sb.append("/");
            sb.append(buttonListener.getOuter().getResources().getString(
                    R.string.app_name_folder));
            sb.append("/");
            String mPath = sb.toString();
            File filedir = new File(mPath);
            // If the folder cannot be created, the FileOutputStream below throws and the catch
            // block reports the failure.
            filedir.mkdirs();
            buttonListener.getOuter().fileName = "no";
            FramesAttachActivity activity = buttonListener.getOuter();
            StringBuilder sb2 = new StringBuilder();
            // Millisecond timestamp as the name, so saves made at different moments get different
            // files.
            sb2.append(Long.toString(System.currentTimeMillis()));
            sb2.append(".jpg");
            activity.fileName = sb2.toString();
            File mFile1 = new File(filedir, buttonListener.getOuter().fileName);
            FileOutputStream mFileOutStream =
                    new FileOutputStream(mFile1);
            try {
                buttonListener.getOuter().frameBitmap.compress(
                        Bitmap.CompressFormat.JPEG, 100, mFileOutStream);
                mFileOutStream.flush();
            } finally {
                mFileOutStream.close();
            }
            // Scanning runs asynchronously and its callback does nothing, so the dialog and toast
            // below do not wait for it.
            MediaScannerConnection.scanFile(buttonListener.getOuter(),
                    new String[]{mFile1.toString()},
                    null, new ScanCompletedListener());
            // The progress dialog from the save button is cancelled after the file is written and
            // scanned, or when the save fails.
            if (buttonListener.getOuter().saveDialog != null) {
                buttonListener.getOuter().saveDialog.cancel();
            }
            if (BaseActivity.isConnected(
                    buttonListener.getOuter()) && SupportApplication.interstitialEnabled) {
                buttonListener.getOuter().showInterstitial();
            }
            // Only the folder's name is shown, not the full path.
            Toast.makeText(buttonListener.getOuter().getApplicationContext(),
                "Image is Saved in  " + mFile1.getParentFile().getName(),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception error) {
            error.printStackTrace();
            // A failed save also ends the progress dialog, and tells the user.
            if (buttonListener.getOuter().saveDialog != null) {
                buttonListener.getOuter().saveDialog.cancel();
            }
            Toast.makeText(buttonListener.getOuter(), "Something went wrong,try again",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
