/*
 * Dialog button handler that cancels its dialog, so any cancel listener runs.
 */
package com.vellelia.game7.android;

import android.content.DialogInterface;

final class SecondDialogCancelOnClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
