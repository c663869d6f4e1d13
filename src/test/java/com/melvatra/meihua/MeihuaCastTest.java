/*
 * Checks meihua casting end to end: a time cast from the birth fields, a cast from chosen numbers,
 * and every entry of the BaGuaNumUtil table against the line rules. Trigrams are numbered 1 to 8
 * as in the lines table below. Each result shows its 主, 互 and 变 hexagrams as upper and lower
 * trigram numbers.
 */
package com.melvatra.meihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeihuaCastTest {

    private static String text(ResultMeihuaActivity result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }

    private static int num(ResultMeihuaActivity result, int id) {
        return ((BaGuaView) result.findViewById(id)).getNum();
    }

    private static ResultMeihuaActivity cast(MainMeihuaActivity main) {
        main.findViewById(R.id.meihuabagua).performClick();
        return UserActions.opened(main, ResultMeihuaActivity.class);
    }

    @Test
    public void castByTimeFromTheBirthFields() {
        MainMeihuaActivity main = Robolectric.buildActivity(MainMeihuaActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.meihua).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.guatime).getVisibility());
        UserActions.pickDate(main, R.id.pickdate, 2024, 2, 10);
        UserActions.pickTime(main, R.id.picktime, 12, 0);

        ResultMeihuaActivity result = cast(main);
        assertEquals("水雷屯", text(result, R.id.zhu));
        assertEquals("山地剥", text(result, R.id.hu));
        assertEquals("风雷益", text(result, R.id.bian));
        assertEquals("起卦方式：时间起卦", text(result, R.id.type));
        // Worked example: 屯 is 6 over 4 and 益 is 5 over 4, so the moving line is in the upper
        // trigram, and the unchanged lower trigram is 体.
        assertEquals("体", text(result, R.id.xiagua));
        assertEquals("用", text(result, R.id.shanggua));
        int[] nums = {num(result, R.id.zhuguas), num(result, R.id.zhuguax), num(result, R.id.huguas),
                num(result, R.id.huguax), num(result, R.id.bianguas), num(result, R.id.bianguax)};
        assertEquals("[6, 4, 7, 8, 5, 4]", java.util.Arrays.toString(nums));
        String guaci = text(result, R.id.guaci);
        // The judgment panel opens with the text for key 64, which is upper 6 times ten plus lower
        // 4.
        assertTrue(guaci.startsWith(GuaciUtil.GuaCiMap.get(64)));
        // split with limit -1 keeps trailing empty parts, so the number of pieces minus one counts
        // every heading. 震 is the lower trigram of both 屯 and 益, yet its section appears only
        // once.
        assertEquals(1, guaci.split("【坎卦】", -1).length - 1);
        assertEquals(1, guaci.split("【震卦】", -1).length - 1);
        assertTrue(text(result, R.id.bz).contains("阳历：2024-02-10 12:00"));
    }

    @Test
    public void castFromChosenNumbers() {
        MainMeihuaActivity main = Robolectric.buildActivity(MainMeihuaActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.guatype)).check(R.id.custom);
        assertEquals(View.VISIBLE, main.findViewById(R.id.meihua).getVisibility());
        ((Spinner) main.findViewById(R.id.spinner1)).setSelection(2);
        ((Spinner) main.findViewById(R.id.spinner2)).setSelection(4);
        ((Spinner) main.findViewById(R.id.spinner_yao)).setSelection(1);
        UserActions.pickDate(main, R.id.getdate, 2023, 5, 6);
        UserActions.pickTime(main, R.id.gettime, 7, 8);

        ResultMeihuaActivity result = cast(main);
        assertEquals("火风鼎", text(result, R.id.zhu));
        assertEquals("泽天夬", text(result, R.id.hu));
        assertEquals("火山旅", text(result, R.id.bian));
        assertEquals("起卦方式：自己设定", text(result, R.id.type));
        // Here the lower trigram changed, so the upper trigram is 体.
        assertEquals("体", text(result, R.id.shanggua));
        assertTrue(text(result, R.id.bz).contains("阳历：2023-05-06 07:08"));
    }

    /**
     * 互卦 takes lines 2-4 (lower) and 3-5 (upper), 变卦 flips the moving line, for every key.
     */
    @Test
    public void everyTableEntryFollowsTheRule() {
        // The lines of trigrams 1 to 8, bottom line first, with 1 for yang and 0 for yin.
        int[][] lines = {{1, 1, 1}, {1, 1, 0}, {1, 0, 1}, {1, 0, 0}, {0, 1, 1}, {0, 1, 0}, {0, 0, 1}, {0, 0, 0}};
        for (int upper = 1; upper <= 8; upper++) {
            for (int lower = 1; lower <= 8; lower++) {
                for (int moving = 1; moving <= 6; moving++) {
                    int[] six = new int[6];
                    System.arraycopy(lines[lower - 1], 0, six, 0, 3);
                    System.arraycopy(lines[upper - 1], 0, six, 3, 3);
                    String expected = "" + upper + lower + trigram(lines, six, 2) + trigram(lines, six, 1);
                    six[moving - 1] ^= 1;
                    expected += "" + trigram(lines, six, 3) + trigram(lines, six, 0);
                    String key = "" + upper + lower + moving;
                    assertEquals(key, expected, BaGuaNumUtil.get(key));
                }
            }
        }
    }

    /**
     * Maps the three lines starting at index from to a trigram number. It cannot miss, because the
     * table holds all eight patterns.
     */
    private static int trigram(int[][] lines, int[] six, int from) {
        for (int i = 0; i < 8; i++) {
            if (lines[i][0] == six[from] && lines[i][1] == six[from + 1] && lines[i][2] == six[from + 2]) {
                return i + 1;
            }
        }
        throw new AssertionError();
    }
}
