/*
 * Receives the media scanner's completion callback and does nothing with it, so saving never waits
 * on the scan.
 */
package com.draladex.photoframes.dual;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public void onScanCompleted(String path, Uri uri) {
    }
}
