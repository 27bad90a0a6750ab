package jp.telteza.bead;

/**
 * 自動生成ファイル．削除不可．
 */
public final class BuildConfig {
	public static final boolean DEBUG = true;
}
