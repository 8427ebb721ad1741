package com.tools.baseframework.util.toast;

import android.content.Context;
import android.widget.Toast;

/** A short toast: Toaster.build(context).show(text). */
public class Toaster {
    private final Context context;

    private Toaster(Context context) {
        this.context = context;
    }

    public static Toaster build(Context context) {
        return new Toaster(context);
    }

    public void show(Object text) {
        Toast.makeText(context, String.valueOf(text), Toast.LENGTH_SHORT).show();
    }
}
