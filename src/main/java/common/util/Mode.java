package common.util;

/**
 * Compares cipher modes for AesCrypto.
 */
public final class Mode {

    private Mode() {
    }

    /** Whether the given mode is the expected one (1 encrypts, any other value decrypts). */
    public static boolean matches(int mode, int expected) {
        return mode == expected;
    }
}
