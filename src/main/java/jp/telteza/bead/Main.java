/*
 * Holds an uninstantiable entry point whose main method does nothing.
 */
package jp.telteza.bead;

public final class Main {

	private Main() {

	}

	public static void main(final String[] p_args) {
		
	}
}
