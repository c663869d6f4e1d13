/*
 * Holds one Gregorian date and time along with text fields for the four pillars, lunar date, solar
 * terms and luck start, and formats them as display text. The constructors only fill the numeric
 * date fields, the timestamp and $datestr through init. The pillar, term and luck fields are
 * filled elsewhere in the package before toString, toString2 or getLuckInfo read them.
 */
package com.melvatra.meihua;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SCBZ implements Serializable {

    private String DATEFORMAT = "yyyy-MM-dd HH:mm";
    private SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
    private String DATEFORMAT1 = "yyyy年MM月dd日 HH:mm";
    private SimpleDateFormat sdf1 = new SimpleDateFormat(DATEFORMAT1);

    public SCBZ() {
    }

    public SCBZ(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.set takes a zero-based month, so callers pass month 0 for the first month.
        calendar.set(year, month, day, hour, minute);
        init(calendar);
    }

    public SCBZ(String dateStr) {

        // If parsing fails, $datestr keeps the raw input while the numeric fields stay zero. On
        // success, init overwrites it with the reformatted value.
        this.$datestr = dateStr;
        try {
            Date date = sdf.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            init(calendar);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public SCBZ(Calendar calendar) {
        init(calendar);
    }

    /**
     * $m stays zero-based as Calendar returns it, while $datestr is formatted with a one-based
     * month. The fresh calendar keeps the seconds of the moment it was created, but $time comes
     * from the passed calendar.
     */
    private void init(Calendar calendar) {
        $y = calendar.get(Calendar.YEAR);
        $m = calendar.get(Calendar.MONTH);
        $d = calendar.get(Calendar.DAY_OF_MONTH);
        $h = calendar.get(Calendar.HOUR_OF_DAY);
        $f = calendar.get(Calendar.MINUTE);
        this.calendar = Calendar.getInstance();
        this.calendar.set($y, $m, $d, $h, $f);
        $time = calendar.getTimeInMillis();
        $datestr = sdf.format(calendar.getTime());
    }

    int $year;
    int $month;
    int $day;
    /**
     * 公历年
     */
    int $y;
    /**
     * 公历月
     */
    int $m;
    /**
     * 公历日
     */
    int $d;
    /**
     * 公历时
     */
    int $h;
    /**
     * 公历分
     */
    int $f;
    /**
     * 是否闰月
     */
    boolean $isLeap;

    long $time;

    Calendar calendar;

    // 大运
    String $yunDiff;
    Calendar $yunDate;

    /**
     * 闰月
     */
    int leap;

    /**
     * 日期
     */
    String $datestr;
    String $dateStrCn;

    /**
     * 年柱
     */
    String $gzY;
    /**
     * 月柱
     */
    String $gzM;
    /**
     * 日柱
     */
    String $gzD;
    /**
     * 时柱
     */
    String $gzH;

    /**
     * 上一个节气
     */
    String $preJq;
    /**
     * 下一个节气
     */
    String $nextJq;

    /**
     * 上一个节气日期
     */
    String $preJqDate;
    /**
     * 下一个节气日期
     */
    String $nextJqDate;

    /**
     * 性别
     */
    int $sex = 1;

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int get$sex() {
        return $sex;
    }

    public void set$sex(int sex) {
        this.$sex = sex;
    }

    String $name;

    public String get$name() {
        return $name;
    }

    public void set$name(String name) {
        this.$name = name;
    }

    @Override
    public String toString() {

        Calculate calculate = new Calculate();

        String result = "";
        String sex = this.$sex == 1 ? "乾造：" : "坤造：";

        result += "阳历：" + $datestr + "\n";
        result += "农历：" + $dateStrCn + "\n";
        result += sex + $gzY + " " + $gzM + " " + $gzD + " " + $gzH + "\n";

        result += $preJq + "：" + $preJqDate + "\n";
        result += $nextJq + "：" + $nextJqDate + "\n";
        result += "起运：" + $yunDiff + "\n";
        // Requires $yunDate to be set, unlike toString2, which leaves out the sex label and the
        // luck lines.
        result += "交运：" + sdf1.format($yunDate.getTime()) + "\n";
        result += "旬空：" + calculate.getXunk($gzY) + "  " + calculate.getXunk($gzM) + "  " + calculate.getXunk($gzD) + "  " + calculate.getXunk($gzH);

        return result;
    }

    public String toString2() {
        Calculate calculate = new Calculate();

        String result = "";

        result += "阳历：" + $datestr + "\n";
        result += "农历：" + $dateStrCn + "\n";

        result += $preJq + "：" + $preJqDate + "\n";
        result += $nextJq + "：" + $nextJqDate + "\n";

        result += "八字：" + $gzY + " " + $gzM + " " + $gzD + " " + $gzH + "\n";

        result += "旬空：" + calculate.getXunk($gzY) + "  " + calculate.getXunk($gzM) + "  " + calculate.getXunk($gzD) + "  " + calculate.getXunk($gzH);

        return result;
    }


    public String getLuckInfo() {
        String dayunshishen = "";
        String dayun1 = "";
        String dayunnayin = "";
        String dayun2 = "";
        String liunian = "";
        String liunian2 = "";
        Calculate calculate = new Calculate();
        int startY = $yunDate.get(Calendar.YEAR);

        List<String> dys = calculate.getDayun($y, $sex, $gzM, $datestr);

        for (String dy : dys) {
            dayun1 += dy + "      ";
            dayunnayin += "[" + calculate.getNayin(dy) + "]";
            dayunshishen += calculate.getShishen(dy, $gzD) + "      ";
        }

        String lastY = "";

        // Each decade column starts at the luck-start year plus 10 times its index and ends 9
        // years later. The age row is the start minus the birth year, so a start 7 years after
        // birth prints "7岁".
        for (int i = 0; i < Constant.YearsOld; i++) {
            int start = startY + i * 10;
            dayun2 += start + "      ";
            liunian2 += (start + 9) + "      ";
            lastY += (start - $y) + "岁      ";
        }

        // 未来10年的流年

        String liunians = "";

        // Builds 10 rows: row i, column n is the ganzhi of year startY + i + 10n, so row 2, column
        // 1 is the year 12 after startY. Every row is followed by nine spaces, and each row but
        // the last also gets a newline.
        for (int i = 0; i < 10; i++) {

            for (int n = 0; n < Constant.YearsOld; n++) {
                liunian = calculate.toGanZhiYear(startY + i + n * 10);
                liunians += liunian + "      ";
            }

            if (i < 9) {
                liunians += "\n";
            }

            liunians += "         ";
        }

        String result2 = "纳音:" + dayunnayin + "\n";
        result2 += "十神:" + dayunshishen + "\n";
        result2 += "大运:" + dayun1 + "\n";
        result2 += "         " + lastY + "\n";
        result2 += "起于:" + dayun2 + "\n";
        result2 += "流年:" + liunians + "\n";
        result2 += "止于:" + liunian2;

        return result2;
    }

}
