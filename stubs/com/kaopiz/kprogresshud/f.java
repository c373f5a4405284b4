// Stand-in for KProgressHUD: a small dialog holding a spinner.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class f {
    private final Dialog dialog;

    private f(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
    }

    public static f a(Context context) {
        return new f(context);
    }

    /** The only style is the spinner, which the dialog already shows. */
    public f a(j style) {
        return this;
    }

    public f a() {
        dialog.show();
        return this;
    }

    public void c() {
        dialog.dismiss();
    }
}
