/*
 * Shows an alert dialog with a fixed title, the given message and one positive button that calls
 * listener; the view only supplies the Context.
 */
package com.obrotix.mobilecontrol.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public class DialogBuild {

    public static void show(View view,String content,String buttonText,DialogInterface.OnClickListener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("温馨提示");
        builder.setMessage(content);

        builder.setPositiveButton(buttonText,listener);
        builder.show();

    }
}
