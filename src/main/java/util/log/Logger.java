package util.log;

import timber.log.Timber;

/**
 * The sync and chat code's log calls, written through Timber.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String message) {
        // Nothing is written unless a Timber tree is planted.
        Timber.d(message);
    }

    public static void debug(String tag, String message) {
        // The tag applies to this one call only.
        Timber.tag(tag).d(message);
    }

    public static void error(String tag, String message) {
        Timber.tag(tag).e(message);
    }
}
