/*
 * Offers an empty entry point; running main does nothing.
 */
package jp.telteza.sdk;

public final class Main {
    private Main() {
    }

    public static void main(final String[] args) {
    }
}
