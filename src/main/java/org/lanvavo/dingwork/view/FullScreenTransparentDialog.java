/*
 * Wraps an AlertDialog that is shown immediately, stretched to the display size, and given a
 * transparent background and a caller-supplied layout. The remaining methods forward visibility,
 * cancellation and dismiss listening to that one dialog.
 */
package org.lanvavo.dingwork.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import xtom.frame.R;
import xtom.frame.d_2;

public class FullScreenTransparentDialog extends d_2{
    private AlertDialog dlg;
    private DialogInterface.OnDismissListener dismissListener;

    public FullScreenTransparentDialog(Activity context,int layoutID,boolean cancelble) {
        super();
        dlg = new AlertDialog.Builder(context).create();
        dlg.setCanceledOnTouchOutside(cancelble);
        dlg.setCancelable(cancelble);
        // Shown before the window is configured, so the size and content set below apply to a
        // window already created.
        dlg.show();

        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        // Uses the full display size in pixels for both dimensions.
        lp.height = display.getHeight();// 设置高度
        lp.width = display.getWidth();// 设置宽度
        dlg.getWindow().setAttributes(lp);

        // 设置窗口的属性
        Window window = dlg.getWindow();
        window.setWindowAnimations(R.style.dialog_style);
        // An empty BitmapDrawable draws nothing, which leaves the window background transparent.
        window.setBackgroundDrawable(new BitmapDrawable());
        // Setting the content after show replaces whatever AlertDialog placed in its window.
        window.setContentView(layoutID);

        if (dismissListener != null) {
            dlg.setOnDismissListener(dismissListener);
        }
    }

    public Window getContentWindow() {
        return dlg.getWindow();
    }

    public void setCancelable(boolean flag) {
        dlg.setCancelable(flag);
    }

    public void show() {
        // Calling show when the dialog is already visible does nothing.
        if (!dlg.isShowing()) dlg.show();
    }

    //设置对话框关闭侦听
    public void setDissmissListener(DialogInterface.OnDismissListener listener){
        // The listener is stored and also attached to the live dialog immediately.
        this.dismissListener=listener;
        dlg.setOnDismissListener(listener);
    }

    public void cancel() {
        if (dlg.isShowing()) dlg.cancel();
    }

}
