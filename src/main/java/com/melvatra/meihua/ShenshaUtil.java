/*
 * Looks up which named shensha apply to a chart by scanning fixed text tables whose entries are
 * written as "name=key-value--key-value". nianGan, nianZhi, rigan and rizhi split each entry into
 * groups and each group into a key and a value, and report the entry's name when the key contains
 * the first argument and the value contains the second. ganzi instead searches the whole entry for
 * a pillar. Every method returns the matched names, each followed by one space, in table order, or
 * an empty string when nothing matches.
 */
package com.melvatra.meihua;

public class ShenshaUtil {

    //日干寄附神煞
    static String[] rigan = {
            "天乙贵人=甲戊-丑未--乙己-申子--丙丁-亥酉--壬癸-卯巳--庚辛-寅午",
            "太极贵人=甲乙-子午--丙丁-卯酉--戊己-辰戌丑未--庚辛-寅亥--壬癸-巳申",
            "文昌贵人=甲乙-巳午--丙戊-申--丁己-酉--庚-亥--辛-子--壬-寅--癸-卯",
            "金舆=甲-辰--乙-巳--丙戊-未--丁己-申--庚-戌--辛-亥--壬-丑--癸-寅",
            "禄神=甲-寅--乙-卯--丙戊-巳--丁己-午--庚-申--辛-酉--壬-亥--癸-子",
            "羊刃=甲-卯--乙-寅--丙戊-午--丁己-巳--庚-酉--辛-申--壬-子--癸-亥",
            "国印贵人=甲-戌--乙-亥--丙-丑--丁-寅--戊-丑--己-寅--庚-辰--辛-巳--壬-未--癸-申",
    };

    //日支寄附神煞
    static String[] rizhi = {
            "驿马=申子辰-寅--寅午戌-申--巳酉丑-亥--亥卯未-巳",
            "华盖=寅午戌-戌--亥卯未-未--申子辰-辰--巳酉丑-丑",
            "将星=寅午戌-午--巳酉丑-酉--申子辰-子--亥卯未-卯",
            "亡神=寅午戌-巳--亥卯未-寅--巳酉丑-申--申子辰-亥",
            "劫煞=申子辰-巳--亥卯未-申--寅午戌-亥--巳酉丑-寅",
            "桃花=申子辰-酉--寅午戌-卯--巳酉丑-午--亥卯未-子",
            "天罗地网=辰-巳--巳-辰--戌-亥--亥-戌",
    };

    //干支神煞
    static String[] rss = {
            "阴阳差错=丙子--丁丑--戊寅--辛卯--壬辰--癸巳--丙午--丁未--戊申--辛酉--壬戌--癸亥",
            "十恶大败=甲辰--乙巳--壬申--丙申--丁亥--庚辰--戊戌--癸亥--辛巳--己丑",
            "魁罡贵人=壬辰--庚戌--庚辰--戊戌",
            "女孤鸾煞=乙巳--丁巳--辛亥--戊申--壬寅--戊午--壬子--丙午",
    };

    /**
     * Rows are keyed by the year branch. 元辰 appears twice, with a marker digit right after "=",
     * and nianZhi keeps only one of those two rows per call.
     */
    static String[] nianZhi = {
            "红鸾=子-卯--丑-寅--寅-丑--卯-子--辰-亥--巳-戌--午-酉--未-申--申-未--酉-午--戌-巳--亥-辰",
            "天喜=子-酉--丑-申--寅-未--卯-午--辰-巳--巳-辰--午-卯--未-寅--申-丑--酉-子--戌-亥--亥-戌",
            "元辰=1子-未--丑-申--寅-酉--卯-戌--辰-亥--巳-子--午-丑--未-寅--申-卯--酉-辰--戌-巳--亥-午",
            "元辰=0子-巳--丑-午--寅-未--卯-申--辰-酉--巳-戌--午-亥--未-子--申-丑--酉-寅--戌-卯--亥-辰",
            "灾煞=申子辰-午--亥卯未-酉--寅午戌-子--巳酉丑-卯",
            "孤辰=亥子丑-寅--寅卯辰-巳--巳午未-申--申酉戌-亥",
            "寡宿=亥子丑-戌--寅卯辰-丑--巳午未-辰--申酉戌-未",
            "驿马=申子辰-寅--寅午戌-申--巳酉丑-亥--亥卯未-巳",
            "华盖=寅午戌-戌--亥卯未-未--申子辰-辰--巳酉丑-丑",
            "将星=寅午戌-午--巳酉丑-酉--申子辰-子--亥卯未-卯",
            "劫煞=申子辰-巳--亥卯未-申--寅午戌-亥--巳酉丑-寅",
            "桃花=申子辰-酉--寅午戌-卯--巳酉丑-午--亥卯未-子",
            "亡神=寅午戌-巳--亥卯未-寅--巳酉丑-申--申子辰-亥",
            "天罗地网=辰-巳--巳-辰--戌-亥--亥-戌",
    };

    /**
     * The 学堂 and 词馆 values are full stem-branch pairs, so a single branch passed as zhi still
     * matches through contains(), for example 亥 inside 己亥 for stem 甲.
     */
    public static String[] nianGan = {
            "天乙贵人=甲戊-丑未--乙己-申子--丙丁-亥酉--壬癸-卯巳--庚辛-寅午",
            "太极贵人=甲乙-子午--丙丁-卯酉--戊己-辰戌丑未--庚辛-寅亥--壬癸-巳申",
            "文昌贵人=甲乙-巳午--丙戊-申--丁己-酉--庚-亥--辛-子--壬-寅--癸-卯",
            "国印贵人=甲-戌--乙-亥--丙-丑--丁-寅--戊-丑--己-寅--庚-辰--辛-巳--壬-未--癸-申",
            "学堂=甲-己亥--乙-壬午--丙-丙寅--丁-丁酉--戊-戊寅--己-己酉--庚-辛巳--辛-甲子--壬-甲申--癸-乙卯",
            "词馆=甲-庚寅--乙-辛卯--丙-乙巳--丁-戊午--戊-丁巳--己-庚午--庚-壬申--辛-癸酉--壬-癸亥--癸-壬戌",
    };


    public static String nianGan(String gan, String zhi) {
        StringBuffer sb = new StringBuffer();
        for (String entry : nianGan) {
            // The name before "=" is left out, so that the 乙 of 天乙贵人 is no key. Entries are
            // split on "--" first because the single "-" inside each group separates key from value.
            String[] groups = entry.substring(entry.indexOf("=") + 1).split("--");
            for (String group : groups) {
                String[] pair = group.split("-");
                if (pair[0].contains(gan) && pair[1].contains(zhi)) {
                    // Because of the break after a hit, each name is appended at most once per
                    // call, even if several groups would match. Example: gan 甲 with zhi 丑 hits
                    // 甲戊-丑未 in 天乙贵人 and no other group, giving "天乙贵人 ".
                    sb.append(entry.subSequence(0, entry.indexOf("=")));
                    sb.append(" ");
                    break;
                }
            }
        }
        return sb.toString();
    }

    public static String nianZhi(String yearZhi, String zhi, int bingmenxuanji) {
        StringBuffer sb = new StringBuffer();
        for (String entry : nianZhi) {
            //元辰有两套规则，按参数只取其中一套
            if ((entry.startsWith("元辰=1") && bingmenxuanji == 1) || (entry.startsWith("元辰=0") && bingmenxuanji == 0)) {
                continue;
            }
            String[] groups = entry.substring(entry.indexOf("=") + 1).split("--");
            for (String group : groups) {
                String[] pair = group.split("-");
                // The marker digit stays glued to the first key, so "1子" and "0子" still match 子
                // through contains(); an empty yearZhi or zhi matches every row.
                if (pair[0].contains(yearZhi) && pair[1].contains(zhi)) {
                    sb.append(entry.subSequence(0, entry.indexOf("=")));
                    sb.append(" ");
                    break;
                }
            }
        }
        return sb.toString();
    }

    public static String ganzi(String ganzi) {
        StringBuffer sb = new StringBuffer();
        for (String entry : rss) {
            // Containment is tested on the whole entry, name included, and there is no break, so a
            // pillar listed under two names returns both. For example, 癸亥 gives "阴阳差错 十恶大败 ".
            if (entry.contains(ganzi)) {
                sb.append(entry.subSequence(0, entry.indexOf("=")));
                sb.append(" ");
            }
        }
        return sb.toString();
    }


    public static String rigan(String dayGan, String zhi) {
        StringBuffer sb = new StringBuffer();
        for (String entry : rigan) {
            String[] groups = entry.substring(entry.indexOf("=") + 1).split("--");
            for (String group : groups) {
                String[] pair = group.split("-");
                // Matching works as in nianGan, but over the day-stem table. Example: dayGan 丙
                // with zhi 巳 hits only 丙戊-巳 in 禄神, giving "禄神 ".
                if (pair[0].contains(dayGan) && pair[1].contains(zhi)) {
                    sb.append(entry.subSequence(0, entry.indexOf("=")));
                    sb.append(" ");
                    break;
                }
            }
        }
        return sb.toString();
    }

    public static String rizhi(String dayZhi, String zhi) {
        StringBuffer sb = new StringBuffer();
        for (String entry : rizhi) {
            // Here the whole entry is split, so the key of the first group keeps the name and "="
            // in front of it, as in "驿马=申子辰". contains() still finds the branch, so dayZhi 子 with
            // zhi 寅 gives "驿马 ".
            String[] groups = entry.split("--");
            for (String group : groups) {
                String[] pair = group.split("-");
                if (pair[0].contains(dayZhi) && pair[1].contains(zhi)) {
                    sb.append(entry.subSequence(0, entry.indexOf("=")));
                    sb.append(" ");
                    break;
                }
            }
        }
        return sb.toString();
    }
}
