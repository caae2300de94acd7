/*
 * Dialog button listener that closes whichever dialog it is attached to and does nothing else.
 */
package com.draladex.photoframes;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
