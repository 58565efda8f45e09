/*
 * Converts Chinese characters to pinyin with pinyin4j. It uses one shared instance, created on
 * first use, whose output format is lowercase without tones.
 */
package com.solvotix.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j），非汉字原样保留。
 */
public class CharacterParser {

	private static CharacterParser mInstance = null;
	private HanyuPinyinOutputFormat mFormat;

	public static CharacterParser getInstance() {
		if (mInstance == null)
			mInstance = new CharacterParser();

		return mInstance;
	}

	private CharacterParser() {
		mFormat = new HanyuPinyinOutputFormat();
		mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * 每个汉字换成它的拼音（小写、不带声调），其他字符不变
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		// Each char is looked up on its own. When pinyin4j returns several readings, only the
		// first is used. When it returns none, the char is appended unchanged, so 北京1 becomes
		// beijing1.
		for (char c : chs.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
