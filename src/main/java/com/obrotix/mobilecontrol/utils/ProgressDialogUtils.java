package com.obrotix.mobilecontrol.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared progress dialog for the whole app: showing a new one first closes the one on screen,
 * and hiding does nothing when none is showing.
 */
public class ProgressDialogUtils {

    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String message) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null) {
            // The dialog may outlive its activity; dismissing it then must not crash the caller.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }
}
