package com.mivorio.dev685316.app779934;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionDialogListener implements DialogInterface.OnClickListener
{
    final Gallery144721 activity;

    PermissionDialogListener(Gallery144721 activity) { this.activity = activity; }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch(which)
        {
            // Re-issues the request with the pending action as the request code, so the result is
            // routed to the activity's case 2 and the wallpaper is set once permission is granted.
            case DialogInterface.BUTTON_POSITIVE:
                // request a permission to write to filesystem memory
                // for storing an image that is to be made available
                // to the system gallery app
                ActivityCompat.requestPermissions(
                        activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        activity.pendingPermissionAction);
                break;
            // Declining leaves the permission ungranted and the wallpaper unchanged.
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
