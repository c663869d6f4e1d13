/*
 * Holds the judgment text of each hexagram in one static map, filled once when the class loads and
 * afterwards only read by key. A key is two digits, each a trigram number from 1 to 8, upper
 * trigram first. That lets a caller build the key straight from a cast's upper and lower trigrams.
 */
package com.melvatra.meihua;

import java.util.HashMap;
import java.util.Map;

/**
 * The judgment (卦辞) of each hexagram, keyed as GuamingUtil.guamingMap: the upper trigram number
 * times ten plus the lower one.
 */
public class GuaciUtil {

	/**
	 * Public and static, so every caller shares the same map and any of them can change it. A key
	 * that none of the put calls below uses, such as one with a digit 0 or 9, makes get return
	 * null, so keys must be built only from trigram numbers 1 to 8.
	 */
	public static Map<Integer, String> GuaCiMap = new HashMap<Integer, String>();

	static {
		// Key 11 is trigram 1 over trigram 1. In the numbering the cast tests use, trigram 1 is
		// three solid lines, so this is the all-yang hexagram.
		GuaCiMap.put(11, "乾：元，亨，利，贞。");
		GuaCiMap.put(88, "坤：元，亨，利牝马之贞。君子有攸往，先迷后得主，利西南得朋，东北丧朋。安贞，吉。");
		// Key 64 is upper 6 over lower 4. The time-cast test expects 水雷屯 from trigrams 6 over 4,
		// and it expects this text at the head of the judgment panel.
		GuaCiMap.put(64, "屯：元，亨，利，贞，勿用，有攸往，利建侯。");
		GuaCiMap.put(76, "蒙：亨。匪我求童蒙，童蒙求我。初筮告，再三渎，渎则不告。利贞。");
		GuaCiMap.put(61, "需：有孚，光亨，贞吉。利涉大川。");
		GuaCiMap.put(16, "讼：有孚，窒。惕中吉。终凶。利见大人，不利涉大川。");
		GuaCiMap.put(86, "师：贞，丈人，吉无咎。");
		GuaCiMap.put(68, "比：吉。原筮元永贞，无咎。不宁方来，后夫凶。");
		GuaCiMap.put(51, "小畜：亨。密云不雨，自我西郊。");
		GuaCiMap.put(12, "履：履虎尾，不咥人，亨。");
		GuaCiMap.put(81, "泰：小往大来，吉亨。");
		GuaCiMap.put(18, "否：否之匪人，不利君子贞，大往小来。");
		GuaCiMap.put(13, "同人：同人于野，亨。利涉大川，利君子贞。");
		GuaCiMap.put(31, "大有：元亨。");
		GuaCiMap.put(87, "谦：亨，君子有终。");
		GuaCiMap.put(48, "豫：利建侯行师。");
		GuaCiMap.put(24, "随：元亨利贞，无咎。");
		GuaCiMap.put(75, "蛊：元亨，利涉大川。先甲三日，后甲三日。");
		GuaCiMap.put(82, "临：元，亨，利，贞。至于八月有凶。");
		GuaCiMap.put(58, "观：盥而不荐，有孚顒若。");
		GuaCiMap.put(34, "噬嗑：亨。利用狱。");
		GuaCiMap.put(73, "贲：亨。小利有所往。");
		GuaCiMap.put(78, "剥：不利有所往。");
		GuaCiMap.put(84, "复：亨。出入无疾，朋来无咎。反复其道，七日来复，利有攸往。");
		GuaCiMap.put(14, "无妄：元，亨，利，贞。其匪正有眚，不利有攸往。");
		GuaCiMap.put(71, "大畜：利贞，不家食吉，利涉大川。");
		GuaCiMap.put(74, "颐：贞吉。观颐，自求口实。");
		GuaCiMap.put(25, "大过：栋桡，利有攸往，亨。");
		GuaCiMap.put(66, "坎：习坎，有孚，维心亨，行有尚。");
		GuaCiMap.put(33, "离：利贞，亨。畜牝牛，吉。");
		GuaCiMap.put(27, "咸：亨，利贞，取女吉。");
		GuaCiMap.put(45, "恒：亨，无咎，利贞，利有攸往。");
		GuaCiMap.put(17, "遁：亨，小利贞。");
		GuaCiMap.put(41, "大壮：利贞。");
		GuaCiMap.put(38, "晋：康侯用锡马蕃庶，昼日三接。");
		GuaCiMap.put(83, "明夷：利艰贞。");
		GuaCiMap.put(53, "家人：利女贞。");
		GuaCiMap.put(32, "睽：小事吉。");
		GuaCiMap.put(67, "蹇：利西南，不利东北；利见大人，贞吉。");
		GuaCiMap.put(46, "解：利西南，无所往，其来复吉。有攸往，夙吉。");
		GuaCiMap.put(72, "损：有孚，元吉，无咎，可贞，利有攸往。曷之用，二簋可用享。");
		GuaCiMap.put(54, "益：利有攸往，利涉大川。");
		GuaCiMap.put(21, "夬：扬于王庭，孚号，有厉，告自邑，不利即戎，利有攸往。");
		GuaCiMap.put(15, "姤：女壮，勿用取女。");
		GuaCiMap.put(28, "萃：亨。王假有庙，利见大人，亨，利贞。用大牲吉，利有攸往。");
		GuaCiMap.put(85, "升：元亨，用见大人，勿恤，南征吉。");
		GuaCiMap.put(26, "困：亨，贞，大人吉，无咎，有言不信。");
		GuaCiMap.put(65, "井：改邑不改井，无丧无得，往来井井。汔至，亦未繘井，羸其瓶，凶。");
		GuaCiMap.put(23, "革：己日乃孚，元亨利贞，悔亡。");
		GuaCiMap.put(35, "鼎：元吉，亨。");
		GuaCiMap.put(44, "震：亨。震来虩虩，笑言哑哑。震惊百里，不丧匕鬯。");
		GuaCiMap.put(77, "艮：艮其背，不获其身，行其庭，不见其人，无咎。");
		GuaCiMap.put(57, "渐：女归吉，利贞。");
		GuaCiMap.put(42, "归妹：征凶，无攸利。");
		GuaCiMap.put(43, "丰：亨，王假之，勿忧，宜日中。");
		GuaCiMap.put(37, "旅：小亨，旅贞吉。");
		GuaCiMap.put(55, "巽：小亨，利有攸往，利见大人。");
		GuaCiMap.put(22, "兑：亨，利贞。");
		GuaCiMap.put(56, "涣：亨。王假有庙，利涉大川，利贞。");
		GuaCiMap.put(62, "节：亨。苦节不可贞。");
		GuaCiMap.put(52, "中孚：豚鱼吉，利涉大川，利贞。");
		GuaCiMap.put(47, "小过：亨，利贞，可小事，不可大事。飞鸟遗之音，不宜上宜下，大吉。");
		GuaCiMap.put(63, "既济：亨，小利贞，初吉终乱。");
		GuaCiMap.put(36, "未济：亨，小狐汔济，濡其尾，无攸利。");
	}

}
