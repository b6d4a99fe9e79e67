/*
 * Holds one shared table that pairs bracketed text tags with drawable names for the smiley picker.
 * The constructor fills two parallel lists so that the tag at index i matches the name at index i.
 * Callers find a tag in one list and read the name at the same index from the other. The two maps
 * are created empty and are not filled here.
 */
package com.torsabex.wolonge.support.smileypicker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SmileyMap {
	public static final int GENERAL_EMOTION_POSITION = 0;
	public static final int HUAHUA_EMOTION_POSITION = 1;
	public static final int EMOJI_EMOTION_POSITION = 2;
	/**
	 * Created when the class loads, so getInstance never returns null and the lists are built only
	 * once.
	 */
	private static SmileyMap instance = new SmileyMap();
	private Map<String, String> general = new LinkedHashMap<String, String>();
	private Map<String, String> huahua = new LinkedHashMap<String, String>();
	/**
	 * Bracketed tags; position i must match position i of general2_name.
	 */
	private List<String> general2_str = new ArrayList<String>();
	private List<String> general2_name = new ArrayList<String>();
	public static SmileyMap getInstance() {
		return instance;
	}

	private SmileyMap() {

		String temp;
		// i runs from 1 to 43, giving 43 names: for i = 7 the padded text is 07 and the name is
		// face007; for i = 43 it is face043.
		for (int i = 1; i < 44; i++) {
			temp = "" + i;
			if (i < 10)
				temp = "0" + temp;
			general2_name.add("face0" + temp);
		}

		// Explicit indices 0 to 42 give 43 tags, one for each name; both lists must stay the same
		// length because lookups read both by index.
		general2_str.add(0, "[微笑]");
		general2_str.add(1, "[震惊]");
		general2_str.add(2, "[呕吐]");
		general2_str.add(3, "[太逗了]");
		general2_str.add(4, "[有问题]");
		general2_str.add(5, "[怒]");
		general2_str.add(6, "[去死]");
		general2_str.add(7, "[酷]");
		general2_str.add(8, "[发呆]");
		general2_str.add(9, "[喝酒]");
		general2_str.add(10, "[吃饭]");
		general2_str.add(11, "[晕]");
		general2_str.add(12, "[归西]");
		general2_str.add(13, "[囧]");
		general2_str.add(14, "[流鼻血]");
		general2_str.add(15, "[哟]");
		general2_str.add(16, "[生病]");
		general2_str.add(17, "[睡觉]");
		general2_str.add(18, "[奋斗]");
		general2_str.add(19, "[哭了]");
		general2_str.add(20, "[吐舌头]");
		general2_str.add(21, "[我日]");
		general2_str.add(22, "[耶]");
		general2_str.add(23, "[真的吗]");
		general2_str.add(24, "[小样]");
		general2_str.add(25, "[高兴]");
		general2_str.add(26, "[花心]");
		general2_str.add(27, "[汗]");
		general2_str.add(28, "[真棒]");
		general2_str.add(29, "[可怜]");
		general2_str.add(30, "[挖鼻屎]");
		general2_str.add(31, "[害羞]");
		general2_str.add(32, "[闭嘴]");
		general2_str.add(33, "[爱你]");
		general2_str.add(34, "[偷笑]");
		general2_str.add(35, "[哼]");
		general2_str.add(36, "[嘘]");
		general2_str.add(37, "[委屈]");
		general2_str.add(38, "[困]");
		general2_str.add(39, "[钱]");
		general2_str.add(40, "[悲伤]");
		general2_str.add(41, "[抓狂]");
		general2_str.add(42, "[鄙视]");

	}

	/**
	 * Every getter returns the live collection, so a change made by one caller is seen by every
	 * user of the singleton.
	 */
	public Map<String, String> getGeneral() {
		return general;
	}

	public Map<String, String> getHuahua() {
		return huahua;
	}

	public List<String> getGeneral2_str() {
		return general2_str;
	}

	public List<String> getGeneral2_name() {
		return general2_name;
	}

}
