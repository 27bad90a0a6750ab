/*
 * Returns fixed dialog labels in Japanese or English by indexing a table with the label's ordinal
 * and the language's ordinal.
 */
package jp.telteza.sdk.layout;

import java.util.Locale;

final class BeadDialogStrings {

	private enum Language {
		Ja,
		En,
	}
	
	public enum AdDialogLabel {
		QuitButton,
		CancelButton,
		ClickAppButton,
		ClickWebButton,
		QuitText,
	}
	
	private BeadDialogStrings() {}
	
	// one row per label: { Ja, En }
	private static final String[][] EXIT_AD_STRINGS = {
		/* QuitButton */ {
			"アプリ終了",
			"Exit",
		},
		/* CancelButton */ {
			"キャンセル",
			"Cancel",
		},
		/* ClickAppButton */ {
			"ダウンロード",
			"Download",
		},
		/* ClickWebButton */ {
			"もっと見る",
			"Check!",
		},
		/* QuitText */ {
			"アプリを終了します。\nよろしいですか？",
			"Do you finish this application?",
		},
	};

	public static String getString(AdDialogLabel adLabel) {
		String result = "";
		final int LABEL = adLabel.ordinal();
		if (EXIT_AD_STRINGS.length < LABEL + 1) {
			return result;
		}
		Language language = Language.En;
		// Only an exact match with Locale.JAPAN (ja_JP) selects Japanese, so a plain "ja" locale
		// gets English. Rows must stay in AdDialogLabel order and columns in Language order.
		if (Locale.JAPAN.equals(Locale.getDefault())) {
			language = Language.Ja;
		}
		final int LANGUAGE = language.ordinal();
		result = EXIT_AD_STRINGS[LABEL][LANGUAGE];
		return result;
	}
}
