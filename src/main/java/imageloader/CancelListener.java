/*
 * Dialog button listener that cancels the dialog on any click, whichever button was pressed.
 */
package imageloader;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    public CancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
