package app.account;

/**
 * Transparently verifies passwords regardless of whether they are stored as plain text
 * or bcrypt hashes.
 *
 * Detection logic:
 * - If stored password starts with $2a$ or $2b$, use bcrypt verification
 * - Otherwise, use direct string comparison (plain text)
 */
public final class PasswordChecker {

    private static final BcryptHasher hasher = new BcryptHasher();

    private PasswordChecker() {
        // utility class
    }

    /**
     * Verifies the given plain text password against the stored password.
     * Automatically detects whether stored password is plain text or bcrypt hash.
     *
     * @param plainPassword
     *            The plain text password to verify
     * @param storedPassword
     *            The stored password (either plain text or bcrypt hash)
     * @return true if password matches, false otherwise
     */
    public static boolean verifyPassword(String plainPassword, String storedPassword) {
        // A null on either side counts as a mismatch rather than an exception.
        if (plainPassword == null || storedPassword == null) {
            return false;
        }

        // Only the $2a$ and $2b$ prefixes select bcrypt. Any other stored value is compared
        // exactly, character for character, as plain text.
        if (isBcryptHash(storedPassword)) {
            // Stored as bcrypt hash - use secure verification
            return hasher.verify(plainPassword, storedPassword);
        } else {
            // Stored as plain text - use direct comparison
            return plainPassword.equals(storedPassword);
        }
    }

    /**
     * Checks whether a stored value is a plain text password (not a bcrypt hash).
     *
     * @param storedPassword
     *            The stored password value
     * @return true if stored value appears to be plain text, false if it's a bcrypt hash
     */
    public static boolean isPlainText(String storedPassword) {
        // Null counts as plain text here, while verifyPassword rejects a null stored value
        // outright.
        return storedPassword == null || !isBcryptHash(storedPassword);
    }

    /**
     * Hashes a plain text password using bcrypt.
     *
     * @param plainPassword
     *            The plain text password to hash
     * @return bcrypt hash string
     */
    public static String hashPassword(String plainPassword) {
        return hasher.hash(plainPassword);
    }

    private static boolean isBcryptHash(String value) {
        return value.startsWith("$2a$") || value.startsWith("$2b$");
    }
}
