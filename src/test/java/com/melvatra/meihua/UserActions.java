package com.melvatra.meihua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a user does: taps a launcher icon, picks a date or a time through its dialog, types into
 * and answers the latest dialog.
 */
class UserActions {

    /** Starts the screen as the launcher does, through its MAIN/LAUNCHER entry in the manifest. */
    static <T extends Activity> ActivityController<T> launch(Class<T> screen) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            if (entry.activityInfo.name.equals(screen.getName())) {
                return Robolectric.buildActivity(screen, launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name));
            }
        }
        throw new AssertionError(screen.getName() + " has no launcher entry");
    }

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

    /** Sets up the screen that the last step started, with the Intent it was started with. */
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(intent + " does not start " + screen.getName());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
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
