package com.melvatra.meihua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.shadows.ShadowDialog;

/**
 * What a user does on a screen: picks a date or a time through its dialog, types into and answers
 * the latest dialog.
 */
class UserActions {

    static void pickDate(Activity activity, int label, int year, int month, int day) {
        activity.findViewById(label).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void pickTime(Activity activity, int label, int hour, int minute) {
        activity.findViewById(label).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types text into the EditText of the latest dialog, if given, and presses a button. */
    static void answerDialog(String text, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) {
            findEditText(dialog.getWindow().getDecorView()).setText(text);
        }
        ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
