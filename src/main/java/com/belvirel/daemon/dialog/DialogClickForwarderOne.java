/*
 * Forwards a dialog click to handleClickOne on the owning BatteryDialogs, along with the activity
 * that create captured.
 */
package com.belvirel.daemon.dialog;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogClickForwarderOne implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final BatteryDialogs owner;

    private DialogClickForwarderOne(BatteryDialogs owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(BatteryDialogs owner, Activity activity) {
        return new DialogClickForwarderOne(owner, activity);
    }

    /**
     * The dialog and the clicked index pass through unchanged, so the owner decides what each
     * button or item index means.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int clickIndex) {
        owner.handleClickOne(activity, dialogInterface, clickIndex);
    }
}
