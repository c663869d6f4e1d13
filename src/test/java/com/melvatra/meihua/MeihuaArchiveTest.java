/*
 * Follows a meihua cast through saving under a name, the history list, reopening, and deleting
 * both from the result screen and by a long press. It also checks that a blank name is rejected.
 * DB_MH_Util reads the stored rows back for the checks.
 */
package com.melvatra.meihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeihuaArchiveTest {

    private static ResultMeihuaActivity castAndSave(MainMeihuaActivity main, String name) {
        // Saving a cast asks for its name in a dialog, which is answered here with the given text.
        main.findViewById(R.id.meihuabagua).performClick();
        ResultMeihuaActivity result = UserActions.opened(main, ResultMeihuaActivity.class);
        shadowOf(result).clickMenuItem(R.id.save);
        UserActions.answerDialog(name, DialogInterface.BUTTON_POSITIVE);
        return result;
    }

    @Test
    public void saveListReopenAndDelete() {
        MainMeihuaActivity main = Robolectric.buildActivity(MainMeihuaActivity.class).setup().get();
        UserActions.pickDate(main, R.id.pickdate, 2024, 2, 10);
        UserActions.pickTime(main, R.id.picktime, 12, 0);
        ResultMeihuaActivity first = castAndSave(main, "屯卦例");
        assertEquals("已保存", first.saveItem.getTitle().toString());
        assertTrue(first.delItem.isEnabled());
        castAndSave(main, "第二例");

        shadowOf(main).clickMenuItem(R.id.storage);
        HistoryGuaActivity history = UserActions.opened(main, HistoryGuaActivity.class);
        ListView list = history.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("第二例", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        // Position 1 is the first save, 屯卦例, because the newest entry is listed first.
        list.performItemClick(null, 1, 0);
        ResultMeihuaActivity again = UserActions.opened(history, ResultMeihuaActivity.class);
        assertEquals("卦例名称：屯卦例", ((TextView) again.findViewById(R.id.name)).getText().toString());
        assertEquals("水雷屯", ((TextView) again.findViewById(R.id.zhu)).getText().toString());
        // The reopened screen shows the stored cast time, not the current time.
        assertTrue(((TextView) again.findViewById(R.id.bz)).getText().toString().contains("2024-02-10 12:00"));
        assertFalse(again.saveItem.isEnabled());
        shadowOf(again).clickMenuItem(R.id.del);
        UserActions.answerDialog(null, DialogInterface.BUTTON_POSITIVE);
        // Deleting from the result screen closes it.
        assertTrue(again.isFinishing());

        // The remaining row, 第二例, is at position 0. Removing it empties the table and shows the
        // empty view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        UserActions.answerDialog(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(new DB_MH_Util(history).findAll().isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void blankNameSavesNothing() {
        MainMeihuaActivity main = Robolectric.buildActivity(MainMeihuaActivity.class).setup().get();
        // A single space counts as blank: nothing is stored, and save stays enabled for another
        // try.
        ResultMeihuaActivity result = castAndSave(main, " ");
        assertTrue(new DB_MH_Util(result).findAll().isEmpty());
        assertTrue(result.saveItem.isEnabled());
    }
}
