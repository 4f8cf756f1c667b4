package org.lanvavo.dingwork;

import android.icu.text.Transliterator;

/** Turns Chinese text into its pinyin, for sorting by name. */
public class CharacterParser {
	private static CharacterParser instance;
	private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/** The pinyin of the text, syllables without tones and without spaces: "示例科技" gives "shilikeji". */
	public String getSelling_2(String text) {
		return text == null ? null : toLatin.transliterate(text).replace(" ", "");
	}
}
