/*
 * Dialog button listener whose only action is to dismiss the dialog that owns the clicked button.
 */
package com.draladex.photoframes.dual;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
