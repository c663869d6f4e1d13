/*
 * Converts between solar and lunar dates and fills an SCBZ with its year, month, day and hour
 * gan-zhi pillars, along with the strings derived from them. The lunar arithmetic reads bit fields
 * of Constant.$lunarInfo, indexed by year minus 1900. Solar-term instants come from the
 * Constant.$arr strings, parsed with the shared minute-precision format. init must run on a chart
 * before initLuck, initLuck2, getBzShishen or getBzNayin, because it fills the term dates and
 * pillars they read; lunar2solar builds a chart and then calls init. $i and $fNode are scratch
 * state shared across methods.
 */
package com.melvatra.meihua;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

public class Calculate {

    String $fNode;
    /**
     * Serves as the loop counter for init and lunar2solar; once init's loops finish, it holds the
     * found lunar month.
     */
    int $i;
    private String DATEFORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Parses every date compared here, so each input must follow this pattern; the instance is
     * shared and not synchronized.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
    //传回农历 y年的总天数
    public int lYearDays(int y) {
        // Starts from twelve 29-day months (348). Each of the twelve bits from 0x8000 down to 0x10
        // adds one day for a 30-day month, and then the leap days are added. For example, seven
        // set bits and no leap month give 355.
        int i, sum = 348;
        for (i = 0x8000; i > 0x8; i >>= 1) {
            sum += (Constant.$lunarInfo[y - 1900] & i) > 0 ? 1 : 0;
        }
        return sum + leapDays(y);
    }
    //传回农历 y年闰月的天数
    private int leapDays(int y) {
        if (leapMonth(y) > 0) {
            // Bit 0x10000 chooses a 30-day or 29-day leap month; it is read only when leapMonth is
            // non-zero.
            return (Constant.$lunarInfo[y - 1900] & 0x10000) > 0 ? 30 : 29;
        } else {
            return 0;
        }
    }

    //传回农历 y年闰哪个月 1-12 , 没闰传回 0
    private int leapMonth(int y) {
        return Constant.$lunarInfo[y - 1900] & 0xf;
    }

    //传回农历 y年m月的总天数
    private int monthDays(int y, int m) {
        if (m > 12 || m < 1) return -1;
        // Month m maps to bit 0x10000>>m, so month 1 is 0x8000 and month 12 is 0x10, the same bits
        // that lYearDays counts.
        return (Constant.$lunarInfo[y - 1900] & (0x10000 >> m)) > 0 ? 30 : 29;
    }

    //传回农历 年的干支
    public String toGanZhiYear(int y) {
        // Year 4 gives g=1 and z=1, the first entry of each table. Remainders of 0 wrap to 10 and
        // 12 so that g-1 and z-1 stay in range. For example, 2024 gives $tiangan[0]+$dizhi[4].
        int g = (y - 3) % 10;
        int z = (y - 3) % 12;
        if (g == 0) g = 10;
        if (z == 0) z = 12;
        return Constant.$tiangan[g - 1] + Constant.$dizhi[z - 1];
    }

    //传回序号对应的干支
    public String toGanZhi(int y) {
        // Index n selects $tiangan[n%10] and $dizhi[n%12], so the pair repeats every 60 and n must
        // not be negative.
        int g = y % 10;
        int z = y % 12;

        return Constant.$tiangan[g] + Constant.$dizhi[z];
    }


    // Both days are counted on the wall clock, so that daylight saving and the zone's older
    // offsets move no day, and the start is cleared to 00:00:00.000.
    private int dayDiff(Calendar calendar) {
        Calendar first = Calendar.getInstance();
        first.clear();
        // init counts lunar days from this date and treats it as day 1 of month 1 of lunar 1900.
        first.set(1900, 0, 31, 0, 0, 0);
        return ((int) ((wallMillis(calendar) - wallMillis(first)) /
                1000 / 86400));
    }

    private int dayDiffOrigin(Calendar calendar) {
        Calendar first = Calendar.getInstance();
        first.clear();
        // Counts from 1 Jan 1900 instead, which is the base that init uses for the day pillar.
        first.set(1900, 0, 1, 0, 0, 0);
        return ((int) ((wallMillis(calendar) - wallMillis(first)) /
                1000 / 86400));
    }

    private static long wallMillis(Calendar calendar) {
        // Adds the zone and DST offsets to UTC millis, so the difference counts local calendar
        // days; the division drops the time of day.
        return calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
    }

    /**
     * Returns the index of the first character in $tiangan, or $tiangan.length when it is not
     * found; getZhiNum does the same with the second character and $dizhi.
     */
    private int getGanNum(String gz) {

        String a = gz.substring(0, 1);
        int i;
        for (i = 0; i < Constant.$tiangan.length; i++) {
            if (Constant.$tiangan[i].equals(a)) {
                break;
            }
        }
        return i;
    }

    public int getZhiNum(String gz) {
        String a = gz.substring(1, 2);
        int i;
        for (i = 0; i < Constant.$dizhi.length; i++) {
            if (Constant.$dizhi[i].equals(a)) {
                break;
            }
        }
        return i;
    }

    public String getShishen(String bzz, String riz) {

        int bzg = getGanNum(bzz);
        int rig = getGanNum(riz);
        // The row is chosen by the day stem and the column by the other pillar's stem.
        return Constant.$shishen[rig][bzg];
    }
    //十神图表
    public String getBzShishen(SCBZ baziChart) {

        return getShishen(baziChart.$gzY, baziChart.$gzD) + "\n"
                + getShishen(baziChart.$gzM, baziChart.$gzD) + "\n日主\n"
                +getShishen(baziChart.$gzH, baziChart.$gzD);
    }


    //大运
    //阳年顺,阴年逆
    public void initLuck(SCBZ baziChart) {
        // t2 and t1 are the previous and next term instants; both stay 0 if parsing fails.
        long t2=0,t1=0,t=baziChart.$time;
        try {
            t2 = sdf.parse(baziChart.$preJqDate).getTime();
            t1 = sdf.parse(baziChart.$nextJqDate).getTime();
        } catch (Exception e) {

        }

        // g takes the year stem number as in toGanZhiYear, so its parity together with $sex picks
        // the direction.
        int g = (baziChart.$y - 3) % 10;

        // Finds the first Constant.$arr entry in February of the solar year; node stays null if no
        // entry matches.
        Pattern pattern = Pattern.compile("^(" + baziChart.$y + "-02).*");

        String node = null;
        for (String f : Constant.$arr) {

            if (pattern.matcher(f).matches()) {
                node = f;
                break;
            }
        }

        try {
            // A date before that February entry uses the previous year's stem parity.
            if (sdf.parse(baziChart.$datestr).before(sdf.parse(node))) {
                g--;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // An even parity counts forward to the next term, and an odd one counts back to the
        // previous term.
        long distance = (baziChart.$sex + g) % 2 == 0 ? (t1 - t) : (t - t2);

        Log.d("cyd", "sex:" + baziChart.$sex);

        distance = distance / 1000;
        int d = (int) (distance / 86400);
        int h = (int) (distance % 86400 / 3600);
        int m = (int) (distance % 3600 / 60);
        int s = (int) (distance % 60);

        // Three days of distance make one year, one leftover day makes four months, one hour makes
        // five days, and one minute or second makes two hours or two minutes. For example, 10 days
        // and 3 hours give 3 years, 4 months and 15 days.
        int year = d / 3;
        int month = (d % 3) * 4;
        int day = h * 5;
        int hour = m * 2;
        int min = s * 2;

        // Carries overflow upward in steps of 60 minutes, 24 hours and 30 days; months are never
        // carried into years.
        if (min >= 60) {
            hour += (min / 60);
            min = min % 60;
        }
        if (hour >= 24) {
            day += (hour / 24);
            hour = hour % 24;
        }
        if (day >= 30) {
            month += day / 30;
            day = day % 30;
        }

        baziChart.$yunDiff = year + "年" + month + "个月" + day + "天" + hour + " 时" + (min) + "分";
        // This is the same Calendar object as baziChart.calendar, so the set below changes the
        // birth calendar too.
        baziChart.$yunDate = baziChart.calendar;
        // The birth's solar fields plus the distance; the lenient Calendar carries any overflow.
        baziChart.$yunDate.set(baziChart.$y + year, baziChart.$m + month, baziChart.$d + day,
                baziChart.$h + hour, baziChart.$f + min);
    }

    //大运
    //阳年顺,阴年逆
    public void initLuck2(SCBZ baziChart) {

        long dd = 0;
        try {
            // Uses the same parity rule as initLuck, but with the lunar $year and no February
            // adjustment; dd stays 0 if parsing fails. Scaling by 120 turns three days into 360
            // days (3×86400 s×120).
            dd = ((baziChart.$year - 3) % 10 + baziChart.$sex) % 2 == 0 ? (sdf.parse(baziChart.$nextJqDate).getTime() - baziChart.$time) : (baziChart.$time - sdf.parse(baziChart.$preJqDate).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        baziChart.$yunDate = Calendar.getInstance();
        baziChart.$yunDate.setTimeInMillis(baziChart.$time + dd * 120);

        //差值折算
        Calendar min = Calendar.getInstance();
        // Reads the scaled gap as a date after the epoch and subtracts the epoch's own fields to
        // get years, months and days, both in the default zone.
        min.setTimeInMillis(dd * 120);
        Calendar min2 = Calendar.getInstance();
        min2.setTimeInMillis(0);
        baziChart.$yunDiff = (min.get(Calendar.YEAR) - min2.get(Calendar.YEAR)) + "年" + (min.get(Calendar.MONTH) - min2.get(Calendar.MONTH)) + "个月" + (min.get(Calendar.DAY_OF_MONTH) - min2.get(Calendar.DAY_OF_MONTH)) + "天";
    }


    /**
     * Returns Constant.YearsOld pillars, each one step forward or back from the previous, starting
     * from the month pillar yuezhu. The direction comes from sex and the adjusted year stem, as in
     * initLuck.
     */
    public List<String> getDayun(int year,int sex,String yuezhu,String rq) {


        int g = getGanNum(yuezhu);
        int z = getZhiNum(yuezhu);

        int g2 = (year - 3) % 10;

        Pattern pattern = Pattern.compile("^(" + year + "-02).*");

        String node = null;
        for (String f : Constant.$arr) {

            if (pattern.matcher(f).matches()) {
                node = f;
                break;
            }
        }

        try {
            if (sdf.parse(rq).before(sdf.parse(node))) {
                g2--;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // xy is +1 for forward and -1 for backward.
        int xy = (g2 + sex) % 2 == 0 ? 1 : -1;

        List<String>dayuns=new ArrayList<>();
        for (int i = 0; i < Constant.YearsOld; i++) {

            // Java's % keeps the sign, so values that step below zero are lifted below; for
            // example, g=0 with xy=-1 gives -1 and then 9.
            g = (g + xy) % 10;
            z = (z + xy) % 12;

            if (g >= 10) g -= 10;
            if (g < 0) g += 10;
            if (z >= 12) z -= 12;
            if (z < 0) z += 12;

            String string = Constant.$tiangan[g] + Constant.$dizhi[z];

            dayuns.add(string);
        }
        return dayuns;
    }


    /**
     * Collects, in Constant.$arr order, the entries that begin with the digits of i-1, i or i+1;
     * init reads entries 11 to 24 of the result.
     */
    private  List<String> getArr(int i){

        Pattern pattern = Pattern.compile("^("+(i-1)+"|"+i+"|"+(i+1)+").*");

        List<String> strings=new ArrayList<>();
        for (String f : Constant.$arr) {

            if (pattern.matcher(f).matches()) {
                strings.add(f);
            }
        }
        return strings;
    }

    public SCBZ init(SCBZ baziChart) {

        Calendar calendar = baziChart.calendar;

        //查找输入时间所在的节气区间
        List<String> arr = getArr(baziChart.$y);
        long time = baziChart.$time;
        // Looks for the pair of consecutive entries that brackets $time; the term name index
        // (i-11)%12 wraps so the names repeat. If no pair matches, the term fields keep their
        // earlier values.
        for (int i = 11; i < 24; i++) {
            try {
                if (time >= sdf.parse(arr.get(i)).getTime() && time <= sdf.parse(arr.get(i + 1)).getTime()) {
                    baziChart.$preJq = Constant.$jqStr[(i - 11) % 12];
                    baziChart.$preJqDate = arr.get(i);
                    baziChart.$nextJq = Constant.$jqStr[(i - 10) % 12];
                    baziChart.$nextJqDate = arr.get(i + 1);
                    break;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        //计算从1900-01-31日到输入日期的天数差
        int offset = dayDiff(calendar);
//根据天数算出农历年,大于当年是下一年,小于是上一年
        $i = 1900;
        // Subtracts whole lunar years until the remainder fits inside one; the search stops at
        // 2100 at most.
        for (; $i < 2101; $i++) {
            int yearDays = lYearDays($i);
            if (offset < yearDays) break;
            offset -= yearDays;
        }
        baziChart.$year = $i;
        baziChart.leap = leapMonth($i);
        //根据剩余天数确定农历月份
        for ($i = 1; $i < 13; $i++) {
            int temp = 0;
            // Once the month after the leap month is reached, $i steps back and the leap length is
            // used. For example, with leap=4, month 5 first becomes the leap 4, and the next pass
            // uses month 5 and clears $isLeap. A date inside the leap month ends with $i=4 and
            // $isLeap true.
            if (baziChart.leap > 0 && $i == baziChart.leap + 1 && baziChart.$isLeap == false) {
                $i--;
                baziChart.$isLeap = true;//是否闰月
                temp = leapDays(baziChart.$year);
            } else {
                temp = monthDays(baziChart.$year, $i);
            }
            if (baziChart.$isLeap == true && ($i == baziChart.leap + 1)) baziChart.$isLeap = false;
            if (offset < temp) break;
            offset -= temp;
        }
        baziChart.$month = $i;
        // The remainder is zero-based within the month, hence the +1.
        baziChart.$day = offset + 1;
        //赋值日期文本
        baziChart.$dateStrCn = toChinaYear(baziChart.$year) + toChinaMonth(baziChart.$month) + toChinaDay(baziChart.$day);
        //计算年月日柱

        Pattern pattern = Pattern.compile("^(" + baziChart.$y + "-02).*");
        // $fNode takes the February term entry of the solar year $y and keeps its previous value
        // if nothing matches.
        for (String f : Constant.$arr) {
            if (pattern.matcher(f).matches()) {
                $fNode = f;
                break;
            }
        }

        try {
            // Lunar month 1 dated before that term takes the previous year's pillar. Lunar month
            // 12, dated after that term in a solar year already past the lunar one, takes the next
            // year's pillar.
            if (baziChart.$month==1&&sdf.parse(baziChart.$datestr).before(sdf.parse($fNode))) {
                baziChart.$gzY = toGanZhiYear(baziChart.$year - 1);
            } else if (baziChart.$month==12&&baziChart.$y>baziChart.$year&&sdf.parse(baziChart.$datestr).after(sdf.parse($fNode))) {
                baziChart.$gzY = toGanZhiYear(baziChart.$year + 1);
            }
            else baziChart.$gzY = toGanZhiYear(baziChart.$year);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // $m is 0-based, as lunar2solar passes Calendar.MONTH, so $m+1 is the solar month; the
        // leading zero is optional.
        String monthRegex="^(" + baziChart.$y + "-0?" + (baziChart.$m + 1) + ").*";
        Log.d("cyd"," monthRegex:"+monthRegex);

        pattern = Pattern.compile(monthRegex);

        for (String f : Constant.$arr) {
            if (pattern.matcher(f).matches()) {
                $fNode = f;
                break;
            }
        }

        Log.d("cyd","data:"+baziChart.$datestr);
        Log.d("cyd","node:"+$fNode);

        try {
            if (sdf.parse(baziChart.$datestr).after(sdf.parse($fNode))) {
                Log.d("cyd","compare:after");
                // The index counts months from 1900, adding 12 after the month's term node and 11
                // before it. For example, y=1900 and m=0 after the node give 13, which is
                // $tiangan[3]+$dizhi[1].
                baziChart.$gzM = toGanZhi((baziChart.$y - 1900) * 12 + baziChart.$m + 1 + 12);
            } else{
                Log.d("cyd","node:before");

                baziChart.$gzM = toGanZhi((baziChart.$y - 1900) * 12 + baziChart.$m + 1 + 11);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int offset2 = dayDiffOrigin(calendar);
        //计算日时柱 ,基准日为甲子日
        int riz = offset2 + 10;
        // From 23:00 the day moves forward only when the boolean read under key "tian" is true,
        // and it defaults to false.
        if(baziChart.$h>=23&&MyApp.sp.getBoolean("tian",false)) riz+=1;
        int shiz;
        //算日柱
        baziChart.$gzD = toGanZhi(riz);
        // Hours 23 and 0 both map to branch 0; after that each odd hour starts a new branch: 1→1,
        // 2→1, 3→2, 22→11.
        if (baziChart.$h == 23) {
            shiz = 0;
        } else {
            shiz = baziChart.$h / 2 + baziChart.$h % 2;
        }

        // Computes twice the day stem plus the branch, mod 10, using riz after any "tian"
        // increment.
        int shigan = ((riz % 10) * 2 + shiz) % 10;
        baziChart.$gzH = Constant.$tiangan[shigan] + Constant.$dizhi[shiz];
        return baziChart;
    }

    //农历转阳历算法
    public SCBZ lunar2solar(int y, int m, int d, int h, int min, boolean leap) {
        // A requested leap month is honoured only if m is that year's leap month; otherwise the
        // ordinary month is used.
        if (leap) {
            leap = leapMonth(y) == m;
        }
        // Returns null when d is longer than the month.
        if (d > (leap ? leapDays(y) : monthDays(y, m))) return null;
        int offset = 0;
        for ($i = 1900; $i < y; $i++) {
            offset += lYearDays($i);
        }
        int days = 0;
        for ($i = 1; $i < m; $i++) {
            days = monthDays(y, $i);
            offset += days;

        }
        int leapMonth = leapMonth(y);
        // Adds the leap month's length for months after it; for the leap month itself, the
        // ordinary month m, which comes first, is added below.
        if (leapMonth > 0) {
            if (m > leapMonth) offset += leapDays(y);
        }
        if (leap == true) offset += monthDays(y, m);
        Calendar calendar = Calendar.getInstance();
        // Keeps the current time of day, but only the date fields are read afterwards.
        calendar.set(1900, 0, 31);
        // offset is the number of days from 31 Jan 1900 to day 1 of the month, so d-1 more days
        // reach the date.
        calendar.add(Calendar.DATE, offset + d - 1);

        SCBZ baziChart = new SCBZ(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                h, min);
        baziChart = init(baziChart);
        return baziChart;
    }

    public static String toChinaMonth(int m) { // 月 -> 1
        return Constant.$cnStr3[m - 1] + "月";
    }

    //获取八字纳音
    public String getBzNayin(SCBZ baziChart) {

        return getNayin(baziChart.$gzY) + " " + getNayin(baziChart.$gzM) + " " + getNayin(baziChart.$gzD) + " " + getNayin(baziChart.$gzH);
    }

    //取得某柱的纳音
    public String getNayin(String gz) {
        int i;
        for (i = 0; i < Constant.$gzzu.length; i++) {
            if (gz.equals(Constant.$gzzu[i])) {
                break;
            }
        }
        // Indices i and i+30 of $gzzu share the entry at i%30.
        return Constant.$nyzu[i % 30];
    }

    /**
     * Multiples of ten use $cnStr0[d/10-1] followed by 十; other days join $cnStr2[d/10] and
     * $cnStr1[d%10-1]. For example, 20 uses $cnStr0[1], and 15 uses $cnStr2[1] and $cnStr1[4].
     */
    public static String toChinaDay(int d) { // 日 -> 2
        String chinaTen = "";
        int rmd = d % 10;
        if (rmd == 0) {
            chinaTen = Constant.$cnStr0[d / 10 - 1];
            chinaTen += "十";
            return chinaTen;
        }
        chinaTen = Constant.$cnStr2[d / 10];
        chinaTen += Constant.$cnStr1[rmd - 1];
        return chinaTen;
    }


    /**
     * Converts each of the four decimal digits through $cnStr4, so y must have at most four
     * digits; for example, 1984 reads indices 1, 9, 8 and 4.
     */
    public static String toChinaYear(int y) { // 年 -> 0
        int m1 = 0;
        String strMonth = "";
        m1 = y / 1000;
        strMonth = Constant.$cnStr4[m1];

        m1 = y % 1000 / 100;
        strMonth += Constant.$cnStr4[m1];

        m1 = y % 100 / 10;
        strMonth += Constant.$cnStr4[m1];

        m1 = y % 10;
        strMonth += Constant.$cnStr4[m1];
        strMonth += "年";
        return strMonth;
    }

    public String getXunk(String gz) {

        //旬空
        int gg = getGanNum(gz);
        int zz = getZhiNum(gz);
        // The difference between stem index and branch index picks the pair. For example, 0 and 0
        // give 戌亥; stem 0 with branch 2 gives -2, then 1, which yields $dizhi[0]+$dizhi[1]; stem 2
        // with branch 0 gives 9, which yields $dizhi[8]+$dizhi[9].
        int xkCha = gg - zz;
        String xkz;
        if (xkCha == 0) {
            xkz = "戌亥";
        } else if (xkCha > 0) {
            //阳干配阳支,阴干配阴支,可得旬空
            xkCha = 12 - xkCha - 1;
            xkz = Constant.$dizhi[xkCha - 1] + Constant.$dizhi[xkCha];
        } else {
            //干序小于支序,得旬空
            xkCha = -xkCha - 1;
            xkz = Constant.$dizhi[xkCha - 1] + Constant.$dizhi[xkCha];
        }
        return xkz;
    }
}
