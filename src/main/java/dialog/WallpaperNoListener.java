/*
 * Negative button of the wallpaper dialog: it only dismisses the dialog, so the current wallpaper
 * stays as it is.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * No in the editors' wallpaper dialog: closes it.
 */
public final class WallpaperNoListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public WallpaperNoListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
