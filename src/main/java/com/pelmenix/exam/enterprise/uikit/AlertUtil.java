/*
 * Static helpers that build and show AlertDialog and ProgressDialog windows on the given Context.
 * The short forms call the fuller ones: the two-button form passes 确定 and 取消 as the texts, and the
 * list form without a cancel listener passes null. Every helper shows its dialog at once, but only
 * showProgressDlg returns it, so only a progress dialog can be dismissed by the caller.
 */
package com.pelmenix.exam.enterprise.uikit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对话框
 */
public class AlertUtil {

    /**
     * Receives the index of the tapped row; when an exit entry was added, tapping it reports
     * items.length.
     */
    public interface OnAlertSelectId {
        void onClick(int which);
    }

    /**
     * Shows a progress dialog and returns it.
     */
    public static ProgressDialog showProgressDlg(Context context, String title, String message, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // ProgressDialog.show creates and shows the dialog in one call; cancelable decides whether
        // Back closes it, and cancelListener is then notified.
        return ProgressDialog.show(context, title, message, indeterminate, cancelable, cancelListener);
    }

    /**
     * A message with one 确定 button.
     */
    public static void showAlert(Context context, String message, String title, DialogInterface.OnClickListener ok) {
        // A null ok listener still shows the button; tapping it only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确定", ok).show();
    }

    /**
     * A message with 确定 and 取消.
     */
    public static void showAlert(Context context, String message, String title, DialogInterface.OnClickListener ok,
                                 DialogInterface.OnClickListener cancel) {
        showAlert(context, message, title, "确定", "取消", ok, cancel);
    }

    /**
     * Each button closes the dialog after its listener runs; with a null listener, tapping it just
     * closes the dialog.
     */
    public static void showAlert(Context context, String message, String title, String okText, String cancelText,
                                 DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(okText, ok)
                .setNegativeButton(cancelText, cancel).show();
    }

    public static void showAlert(Context context, String title, String[] items, String exit, OnAlertSelectId select) {
        showAlert(context, title, items, exit, select, null);
    }

    /**
     * A list to pick from; a non-empty exit is added as the last item.
     */
    public static void showAlert(Context context, String title, String[] items, String exit,
                                 final OnAlertSelectId select, DialogInterface.OnCancelListener cancelListener) {
        // The items are copied into an ArrayList because Arrays.asList gives a fixed-size list
        // that cannot take the extra entry.
        List<String> list = new ArrayList<String>(Arrays.asList(items));
        // A null or empty exit adds nothing. Items {"A","B"} with exit "退出" give three rows, and
        // tapping 退出 reports 2.
        if (exit != null && exit.length() > 0) {
            list.add(exit);
        }
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // select must not be null; it receives the index into the combined list.
                        select.onClick(which);
                    }
                }).setOnCancelListener(cancelListener).show();
    }
}
