/*
 * Drives the birth-chart calculation both through the main screen and by calling Calculate
 * directly, checking pillars, lunar date, solar-term bounds, luck periods, 神煞 lines, 纳音 and 空亡 for
 * fixed dates. Each chart comes from Calculate.init on an SCBZ built with a zero-based month.
 * initLuck must run on a chart before its luck fields are read. Several cases sit minutes either
 * side of 立春 at 2024-02-04 16:27, so a boundary shifted by a few minutes changes the expected
 * pillars.
 */
package com.melvatra.meihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BaziChartTest {

    private final Calculate calculate = new Calculate();

    private SCBZ chart(int year, int month, int day, int hour, int minute) {
        // SCBZ's numeric constructor takes a zero-based month like Calendar, so month 2 becomes 1
        // here. The settings test builds the same 2023-12-31 chart by passing 11 directly.
        return calculate.init(new SCBZ(year, month - 1, day, hour, minute));
    }

    private static String pillars(SCBZ chart) {
        // Joins the year, month, day and hour pillars with single spaces, in the same order and
        // spacing the result screen prints after 乾造.
        return chart.$gzY + " " + chart.$gzM + " " + chart.$gzD + " " + chart.$gzH;
    }

    @Test
    public void mainScreenCalOpensTheChart() {
        MainMeihuaActivity main = Robolectric.buildActivity(MainMeihuaActivity.class).setup().get();
        // pickDate takes a one-based month, so this is 2024-02-04, three minutes after the 立春 time
        // the chart reports.
        UserActions.pickDate(main, R.id.pickdate, 2024, 2, 4);
        UserActions.pickTime(main, R.id.picktime, 16, 30);
        ((TextView) main.findViewById(R.id.name)).setText("张三");
        main.findViewById(R.id.cal).performClick();
        ResultBazhiActivity result = UserActions.opened(main, ResultBazhiActivity.class);
        String text = ((TextView) result.findViewById(R.id.scbz)).getText().toString();
        assertTrue(text, text.contains("乾造：甲辰 丙寅 戊戌 庚申"));
        assertTrue(text, text.contains("农历：二〇二三年腊月廿五"));
        assertTrue(text, text.contains("立春：2024-02-04 16:27"));
        assertTrue(text, text.contains("惊蛰：2024-03-05 10:22"));
        assertEquals("命主：张三", ((TextView) result.findViewById(R.id.name)).getText().toString());
        assertEquals("甲辰\n丙寅\n戊戌\n庚申", ((TextView) result.findViewById(R.id.bz)).getText().toString());
        assertEquals("七杀\n偏印\n日主\n食神", ((TextView) result.findViewById(R.id.bzss)).getText().toString());
        String luck = ((TextView) result.findViewById(R.id.qiyun)).getText().toString();
        assertTrue(luck, luck.contains("大运:丁卯      戊辰"));
        String shensha = ((TextView) result.findViewById(R.id.ss)).getText().toString();
        assertTrue(shensha, shensha.startsWith("年柱神煞："));
        assertTrue(shensha, shensha.contains("日柱神煞：") && shensha.contains("魁罡贵人"));
        // 辰 year: 孤辰 is in 巳, not in the 寅 month.
        assertTrue(shensha, shensha.contains("月柱神煞：驿马 ") && !shensha.contains("孤辰"));
    }

    @Test
    public void lunarInputWithLeapMonthOnTheMainScreen() {
        MainMeihuaActivity main = Robolectric.buildActivity(MainMeihuaActivity.class).setup().get();
        assertFalse(main.findViewById(R.id.leap).isEnabled());
        ((RadioGroup) main.findViewById(R.id.calendar_type)).check(R.id.lunar);
        ((CheckBox) main.findViewById(R.id.leap)).setChecked(true);
        UserActions.pickDate(main, R.id.pickdate, 2023, 2, 1);
        main.findViewById(R.id.cal).performClick();
        // The chart reaches the result screen as the serializable extra named scbz, so it can be
        // read from the started intent without opening that screen. Reading the intent also takes
        // it off the queue, so the null check below sees only the second click.
        SCBZ chart = (SCBZ) shadowOf(main).getNextStartedActivity().getSerializableExtra("scbz");
        // 初一 of the leap 2nd month falls on 2023-03-22, a month after 初一 of the ordinary 2nd
        // month, 2023-02-20, which the conversion test checks.
        assertTrue(chart.$datestr, chart.$datestr.startsWith("2023-03-22"));
        assertTrue(chart.$dateStrCn.startsWith("二〇二三年二月初一"));

        // Lunar 2023 正月 has 29 days: no chart, and the screen stays.
        UserActions.pickDate(main, R.id.pickdate, 2023, 1, 30);
        main.findViewById(R.id.cal).performClick();
        assertEquals("农历无此日期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void lichunStartsTheYearAndTheMonth() {
        SCBZ after = chart(2024, 2, 4, 16, 30);
        assertEquals("甲辰 丙寅 戊戌 庚申", pillars(after));
        // Ten minutes earlier falls before 立春 at 16:27. The year and month pillars step back to 癸卯
        // and 乙丑, the day and hour pillars stay the same, and the bounding terms become 小寒 and 立春.
        SCBZ before = chart(2024, 2, 4, 16, 20);
        assertEquals("癸卯 乙丑 戊戌 庚申", pillars(before));
        assertEquals("小寒", before.$preJq);
        assertEquals("立春", before.$nextJq);

        SCBZ newYear = chart(2024, 2, 10, 12, 0);
        assertEquals("二〇二四年正月初一", newYear.$dateStrCn);
        assertEquals("甲辰", newYear.$gzD);

        // 腊月 in December, before the next 立春: still the 甲辰 year.
        SCBZ lateDecember = chart(2024, 12, 31, 12, 0);
        assertEquals("二〇二四年腊月初一", lateDecember.$dateStrCn);
        assertEquals("甲辰", lateDecember.$gzY);
    }

    @Test
    public void daylightSavingMidnightKeepsTheDay() {
        TimeZone zone = TimeZone.getDefault();
        // The time zone is changed for the whole JVM, so the finally block restores it even when
        // an assertion fails. Without that, later tests would run in Shanghai time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            SCBZ chart = chart(1988, 6, 1, 0, 30);
            assertEquals("丁亥", chart.$gzD);
            assertEquals("一九八八年四月十七", chart.$dateStrCn);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void lunarDateConvertsWithAndWithoutLeapMonth() {
        assertTrue(calculate.lunar2solar(2023, 2, 1, 12, 0, false).$datestr.startsWith("2023-02-20"));
        assertTrue(calculate.lunar2solar(2023, 2, 1, 12, 0, true).$datestr.startsWith("2023-03-22"));
        // 2023 has no leap 3rd month: the flag is ignored.
        assertTrue(calculate.lunar2solar(2023, 3, 1, 12, 0, true).$datestr.startsWith("2023-04-20"));
    }

    @Test
    public void ziHourSettingMovesTheDayPillar() {
        assertEquals("癸亥", chart(2023, 12, 31, 23, 30).$gzD);
        // commit writes the tian flag synchronously. The very next chart therefore already counts
        // 23:30 as the following day and gets 甲子 instead of 癸亥.
        MyApp.sp.edit().putBoolean("tian", true).commit();
        assertEquals("甲子", chart(2023, 12, 31, 23, 30).$gzD);
    }

    @Test
    public void luckRunsForwardForYangYearManAndBackwardForWoman() {
        SCBZ man = chart(2024, 2, 4, 16, 30);
        calculate.initLuck(man);
        // Forward: 29 days 17 h 52 min to 惊蛰.
        assertTrue(man.$yunDiff, man.$yunDiff.startsWith("9年"));
        // With sex 1 the luck periods run forward from the 丙寅 month, so the first is 丁卯. The
        // woman's backward run below starts at 乙丑 instead.
        assertEquals("丁卯", calculate.getDayun(man.$y, 1, man.$gzM, man.$datestr).get(0));

        SCBZ woman = chart(2024, 2, 4, 16, 30);
        woman.set$sex(0);
        calculate.initLuck(woman);
        // Backward: 3 minutes since 立春.
        assertTrue(woman.$yunDiff, woman.$yunDiff.startsWith("0年0个月0天"));
        List<String> dayun = calculate.getDayun(woman.$y, 0, woman.$gzM, woman.$datestr);
        assertEquals("乙丑", dayun.get(0));
        assertEquals(Constant.YearsOld, dayun.size());

        // January before 立春 is the yin 癸卯 year: a man counts back to 小寒, 14 days.
        SCBZ january = chart(2024, 1, 20, 12, 0);
        calculate.initLuck(january);
        assertTrue(january.$yunDiff, january.$yunDiff.startsWith("4年"));

        // 交运 is the birth plus 起运, as a stored chart is reopened.
        SCBZ stored = calculate.init(new SCBZ("2024-02-04 16:30"));
        calculate.initLuck(stored);
        // Worked example: 2024-02-04 16:30 plus 9 years, 10 months, 29 days and 8 hours gives
        // 2034-01-03 00:30, the 交运 time that toString shows.
        assertEquals("9年10个月29天8 时0分", stored.$yunDiff);
        assertTrue(stored.toString(), stored.toString().contains("交运：2034年01月03日 00:30"));
    }

    @Test
    public void shenshaKeysIgnoreTheRowNames() {
        // 天乙贵人 for 乙 is 申子; the 乙 in the name must not match 丑.
        assertEquals("", ShenshaUtil.nianGan("乙", "丑"));
        assertEquals("", ShenshaUtil.rigan("乙", "丑"));
    }

    @Test
    public void nayinAndXunkong() {
        // Each 纳音 covers a pair of pillars, so 甲子 and 乙丑 share one, and 癸亥 is the last pillar of
        // the cycle.
        assertEquals("海中金", calculate.getNayin("甲子"));
        assertEquals("海中金", calculate.getNayin("乙丑"));
        assertEquals("大海水", calculate.getNayin("癸亥"));
        // 空亡 is shared by a whole 旬. 丙寅 lies in the 甲子 decade, which lacks 戌亥, while 甲戌 and 丙子
        // both lie in the 甲戌 decade, which lacks 申酉.
        assertEquals("戌亥", calculate.getXunk("丙寅"));
        assertEquals("申酉", calculate.getXunk("甲戌"));
        assertEquals("申酉", calculate.getXunk("丙子"));
    }
}
