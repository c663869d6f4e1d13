/*
 * Covers the birth-chart main screen and its storage: computing and saving charts, listing them
 * newest first, and reopening and deleting them. It also covers the meihua shortcut, the reset
 * button, invalid lunar input and the partial-name lookup in DbUtil. Saved rows persist through
 * DbUtil, so checks read the database directly as well as the screens.
 */
package com.melvatra.meihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainBazhiTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The name is typed on the main screen first. With it set, the save item turns to 已保存 straight
     * away, with no name dialog to answer.
     */
    private static void calAndSave(MainBazhiActivity main, String name) {
        ((TextView) main.findViewById(R.id.name)).setText(name);
        main.findViewById(R.id.cal).performClick();
        ResultBazhiActivity result = UserActions.opened(main, ResultBazhiActivity.class);
        shadowOf(result).clickMenuItem(R.id.save);
        assertEquals("已保存", result.saveItem.getTitle().toString());
    }

    private static MainBazhiActivity launch() {
        return UserActions.launch(MainBazhiActivity.class).setup().get();
    }

    @Test
    public void savedChartsAreListedReopenedAndDeleted() {
        MainBazhiActivity main = launch();
        UserActions.pickDate(main, R.id.pickdate, 1990, 6, 15);
        calAndSave(main, "李四");
        UserActions.pickDate(main, R.id.pickdate, 2024, 2, 4);
        UserActions.pickTime(main, R.id.picktime, 16, 30);
        calAndSave(main, "赵六");

        shadowOf(main).clickMenuItem(R.id.storage);
        HistoryActivity history = UserActions.opened(main, HistoryActivity.class);
        ListView list = history.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // 赵六 was saved second yet sits at position 0, so the list shows the latest save first.
        assertEquals("赵六", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.empty).getVisibility());

        list.performItemClick(null, 0, 0);
        ResultBazhiActivity reopened = UserActions.opened(history, ResultBazhiActivity.class);
        assertEquals("命主：赵六", text(reopened, R.id.name));
        assertTrue(text(reopened, R.id.scbz).contains("甲辰 丙寅 戊戌 庚申"));
        // A reopened chart is already stored, so save is off and delete is on.
        assertFalse(reopened.saveItem.isEnabled());
        assertTrue(reopened.delItem.isEnabled());

        // A long press asks for confirmation. The positive answer, given with no text, removes 赵六
        // and leaves 李四 as the only row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        UserActions.answerDialog(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("李四", new DbUtil(history).findAll().get(0).get$name());
    }

    @Test
    public void meihuaButtonReachesTheResult() {
        MainBazhiActivity main = launch();
        UserActions.pickDate(main, R.id.pickdate, 2024, 2, 10);
        UserActions.pickTime(main, R.id.picktime, 12, 0);
        // The cast here uses the birth date and time, the same 2024-02-10 12:00 that gives 水雷屯 in
        // the cast tests.
        main.findViewById(R.id.meihuabagua).performClick();
        ResultMeihuaActivity result = UserActions.opened(main, ResultMeihuaActivity.class);
        assertEquals("水雷屯", text(result, R.id.zhu));
        assertEquals("起卦方式：时间起卦", text(result, R.id.type));
    }

    @Test
    public void resetSetsTheBirthDateBackToNow() {
        MainBazhiActivity main = launch();
        UserActions.pickDate(main, R.id.pickdate, 1990, 6, 15);
        UserActions.pickDate(main, R.id.getdate, 2001, 2, 3);
        main.findViewById(R.id.reset).performClick();
        // Only the birth date goes back to today's date; the cast date picked above is kept.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(main, R.id.pickdate));
        assertEquals("2001-02-03", text(main, R.id.getdate));
    }

    @Test
    public void lunarDayPastTheMonthEndOpensNoChart() {
        MainBazhiActivity main = launch();
        ((RadioGroup) main.findViewById(R.id.calendar_type)).check(R.id.lunar);
        UserActions.pickDate(main, R.id.pickdate, 2023, 1, 30);
        // Lunar 2023 正月 ends on day 29, so day 30 shows a toast and starts no screen.
        main.findViewById(R.id.cal).performClick();
        assertEquals("农历无此日期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void findOneByNameMatchesPartOfTheName() {
        DbUtil util = new DbUtil(RuntimeEnvironment.getApplication());
        SCBZ chart = new SCBZ("1990-06-15 08:00");
        chart.set$name("ali");
        util.save(chart);
        // The lookup matches any part of the name, so li finds ali, and it gives null when nothing
        // matches.
        assertEquals("1990-06-15 08:00", util.findOneByName("li").$datestr);
        assertNull(util.findOneByName("bo"));
    }
}
