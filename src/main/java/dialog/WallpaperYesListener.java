/*
 * Draws the activity's frame layout into an ARGB_8888 bitmap of its current size and sets that as
 * the wallpaper through WallpaperManager. A toast reports success or an IOException, and the
 * dialog is dismissed in both cases.
 */
package dialog;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.draladex.photoframes.R;

import java.io.IOException;

/**
 * Yes in the editors' wallpaper dialog: sets the framed photo (the frame layout as it shows) as
 * the wallpaper.
 */
public final class WallpaperYesListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public WallpaperYesListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        View layout = activity.findViewById(R.id.frame_layout);
        // Uses the laid-out size, so the layout must already be measured; a zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        try {
            WallpaperManager.getInstance(activity.getApplicationContext()).setBitmap(bitmap);
            Toast.makeText(activity, "Wallpaper Successfully Changed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Something went wrong,try again", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
