/*
 * Returns dialog label text for the current default locale. The label's ordinal picks a row of the
 * string table and the language's ordinal picks its column, so the order of AdDialogLabel must
 * match the table rows and the order of Language must match the columns.
 */
package jp.telteza.bead;

import java.util.Locale;

/**
 * 広告表示に使用する文字列定義クラス
 */
final class BeadDialogStrings {
	private BeadDialogStrings() {
	}

	/**
	 * 言語設定
	 */
	private enum Language {
		/**
		 * 日本語
		 */
		Ja,

		/**
		 * 英語
		 */
		En
	}

	/**
	 * 広告表示に使用するラベル
	 */
	public enum AdDialogLabel {
		/**
		 * 終了ボタン
		 */
		QuitButton,

		/**
		 * キャンセルボタン
		 */
		CancelButton,

		/**
		 * アプリボタンクリック
		 */
		ClickAppButton,

		/**
		 * Webボタンクリック
		 */
		ClickWebButton,

		/**
		 * 終了ダイアログテキスト
		 */
		QuitText
	}

	/**
	 * 広告表示に使用する文字列定義
	 */
	private static final String[][] EXIT_AD_STRINGS = {
			{ "アプリ終了", "Exit" },
			{ "キャンセル", "Cancel" },
			{ "ダウンロード", "Download" },
			{ "もっと見る", "Check!" },
			{ "アプリを終了します。\nよろしいですか？", "Do you finish this application?" } };

	public static String getString(final AdDialogLabel adLabel) {
		String result = "";
		final int labelIndex = adLabel.ordinal();
		if (EXIT_AD_STRINGS.length < labelIndex + 1) {
			return result;
		}

		Language language = Language.En;
		// Only a default locale exactly equal to Japanese-Japan selects the Japanese column; every
		// other locale, including Japanese with another country, gets English.
		if (Locale.JAPAN.equals(Locale.getDefault())) {
			language = Language.Ja;
		}
		final int langIndex = language.ordinal();
		result = EXIT_AD_STRINGS[labelIndex][langIndex];
		return result;
	}
}
