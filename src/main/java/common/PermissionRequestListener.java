package common;

import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.draladex.photoframes.StartActivity;

/**
 * The permission dialog's Request button: asks for the permissions this SDK needs, under the
 * action's code, so the answer resumes that action.
 */
public final class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final StartActivity activity;
    public final int type;

    public PermissionRequestListener(StartActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String[] permissions = Build.VERSION.SDK_INT >= 33 ? activity.mediaPermissions : activity.storagePermissions;
        ActivityCompat.requestPermissions(activity, permissions, type);
    }
}
