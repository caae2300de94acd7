/*
 * Called when a saved image has been scanned, and ignores both the path and the URI.
 */
package com.draladex.photoframes;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
