/*
 * Opens the chart result screen straight from an intent carrying an unnamed chart, so saving asks
 * for a name. It checks that a blank name stores nothing, while a real name stores the chart and
 * enables delete.
 */
package com.melvatra.meihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultBazhiSaveTest {

    private ResultBazhiActivity open() {
        Calculate calculate = new Calculate();
        // Month 5 is June in the zero-based constructor. initLuck runs before the chart is passed,
        // so its luck fields are set.
        SCBZ chart = calculate.init(new SCBZ(1990, 5, 15, 8, 0));
        calculate.initLuck(chart);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultBazhiActivity.class).putExtra("scbz", chart);
        return Robolectric.buildActivity(ResultBazhiActivity.class, intent).setup().get();
    }

    @Test
    public void blankNameSavesNothing() {
        ResultBazhiActivity result = open();
        shadowOf(result).clickMenuItem(R.id.save);
        // A name of two spaces is rejected with a toast, and save stays enabled.
        UserActions.answerDialog("  ", DialogInterface.BUTTON_POSITIVE);
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        assertTrue(new DbUtil(result).findAll().isEmpty());
        assertTrue(result.saveItem.isEnabled());
    }

    @Test
    public void saveWithNameThenDelete() {
        ResultBazhiActivity result = open();
        assertFalse(result.delItem.isEnabled());
        shadowOf(result).clickMenuItem(R.id.save);
        UserActions.answerDialog("王五", DialogInterface.BUTTON_POSITIVE);
        assertEquals("已保存", result.saveItem.getTitle().toString());
        assertFalse(result.saveItem.isEnabled());
        assertTrue(result.delItem.isEnabled());
        assertEquals("王五", new DbUtil(result).findAll().get(0).get$name());

        // Deleting asks for confirmation; yes removes the row and closes the screen.
        shadowOf(result).clickMenuItem(R.id.del);
        UserActions.answerDialog(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(new DbUtil(result).findAll().isEmpty());
        assertTrue(result.isFinishing());
    }
}
