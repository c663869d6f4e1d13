/*
 * Robolectric tests of the welcome screen's consent dialog, each starting from the launcher entry
 * through UserActions and reading the dialog that setup shows from ShadowDialog. Agreeing must
 * store "agree" as true, then start the main screen exactly two seconds after the click and
 * finish; declining must finish without storing anything.
 */
package com.melvatra.meihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Setup runs the lifecycle up to resume, where the dialog is expected to appear, so the latest
     * recorded dialog is the consent one.
     */
    private static AlertDialog launchDialog(ActivityController<WelcomeActivity> controller) {
        controller.setup();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeStoresConsentAndOpensMainScreenAfterTwoSeconds() {
        ActivityController<WelcomeActivity> controller = UserActions.launch(WelcomeActivity.class);
        AlertDialog dialog = launchDialog(controller);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.privacy).performClick();
        Intent privacy = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());

        long clicked = SystemClock.uptimeMillis();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UserActions.idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("agree", false));
        // Idles to one millisecond short of the deadline, counting from the click: if the click is
        // at 100 ms and the clock already reads 105, it idles 1994 ms to reach 2099, so nothing
        // may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clicked + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent main = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainMeihuaActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());

        // A later launch skips the dialog.
        ShadowDialog.reset();
        // The preference stored above lets setup skip the dialog; the reset before this means an
        // old dialog can't hide a new one.
        UserActions.launch(WelcomeActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void declineFinishesWithoutStoring() {
        ActivityController<WelcomeActivity> controller = UserActions.launch(WelcomeActivity.class);
        launchDialog(controller).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        UserActions.idle();
        assertTrue(controller.get().isFinishing());
        // Uses contains, not getBoolean, so even a stored false fails the test.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("agree"));
    }
}
