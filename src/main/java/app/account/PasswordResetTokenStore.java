/*
 * Stores one-hour password reset tokens in a database table, drawing a connection from the pool
 * for each call. createToken replaces any unused token for an email with a fresh one. findByToken
 * returns the email and username only for an unused, unexpired token, markUsed retires a token,
 * and deleteExpired removes rows whose expiry has passed. Each method wraps SQLException and Error
 * in an IOException, which @SneakyThrows lets escape without a throws clause. In a finally block,
 * each method hands its statements to DbUtil.close and its connection to releaseConnection.
 */
package app.account;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.UUID;

import lombok.SneakyThrows;

public class PasswordResetTokenStore {

    private static final String TABLE_NAME = "password_reset_token";
    private static final String COLUMN_TOKEN = "token";
    private static final String COLUMN_EMAIL = "email";
    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_EXPIRES_AT = "expires_at";
    private static final String COLUMN_USED = "used";
    /**
     * One hour: 60 × 60 × 1000 = 3,600,000 milliseconds, added to the current time to give
     * expires_at.
     */
    private static final long TOKEN_LIFETIME_MS = 60L * 60L * 1000L;

    /**
     * Only unused rows are removed, so tokens already marked used stay until deleteExpired drops
     * them after their expiry.
     */
    protected static final String DELETE_BY_EMAIL_SQL = "DELETE  FROM " + TABLE_NAME + " WHERE " + COLUMN_EMAIL + "=? AND "
            + COLUMN_USED + "=0";
    protected static final String INSERT_SQL = "INSERT  INTO " + TABLE_NAME + " ( " + COLUMN_TOKEN + "," + COLUMN_EMAIL + ","
            + COLUMN_USERNAME + "," + COLUMN_EXPIRES_AT + " ) " + " VALUES  ( ?, ?, ?, ? ) ";
    /**
     * The expiry test is strict: a token created at time T with expires_at T+3,600,000 is found at
     * T+3,599,999 but not at T+3,600,000.
     */
    protected static final String SELECT_BY_TOKEN_SQL = "SELECT " + COLUMN_EMAIL + "," + COLUMN_USERNAME + " FROM " + TABLE_NAME
            + " WHERE " + COLUMN_TOKEN + "=? AND " + COLUMN_USED + "=0 AND " + COLUMN_EXPIRES_AT + ">?";
    protected static final String MARK_USED_SQL = "UPDATE " + TABLE_NAME + " SET " + COLUMN_USED + "=1 WHERE " + COLUMN_TOKEN
            + "=?";
    /**
     * Also strict, so a row whose expires_at equals the current time is neither returned by
     * findByToken nor removed here until a later run.
     */
    protected static final String DELETE_EXPIRED_SQL = "DELETE  FROM " + TABLE_NAME + " WHERE " + COLUMN_EXPIRES_AT + "<?";

    private final ConnectionPool pool;

    public PasswordResetTokenStore(ConnectionPool dbpool) {
        if (dbpool == null) {
            throw new IllegalArgumentException("Null dbpool");
        }
        pool = dbpool;
    }

    /**
     * Creates a reset token for the given email/username pair and persists it.
     *
     * @return the generated token
     * @throws IOException
     *             if a database error occurs
     */
    @SneakyThrows
    public String createToken(String email, String username) {
        // A random UUID with its four hyphens removed leaves 32 hexadecimal characters.
        String token = UUID.randomUUID().toString().replace("-", "");
        Connection conn = pool.getConnection();
        // If the pool yields no connection, none of the database work runs: nothing is stored and
        // the generated token is still returned.
        if (conn != null) {
            PreparedStatement deleteExisting = null;
            PreparedStatement insertStatement = null;
            try {
                // Deleting first leaves the new row as the only unused token for this email, so an
                // earlier unused token stops matching.
                deleteExisting = conn.prepareStatement(DELETE_BY_EMAIL_SQL);
                deleteExisting.setString(1, email);
                deleteExisting.execute();

                insertStatement = conn.prepareStatement(INSERT_SQL);
                insertStatement.setString(1, token);
                insertStatement.setString(2, email);
                insertStatement.setString(3, username);
                insertStatement.setTimestamp(4, new Timestamp(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
                insertStatement.execute();
            } catch (SQLException | Error e) {
                throw new IOException(e);
            } finally {
                DbUtil.close(deleteExisting);
                DbUtil.close(insertStatement);
                pool.releaseConnection(conn);
            }
        }
        return token;
    }

    /**
     * Finds a valid, unused, non-expired reset request by token.
     *
     * @return the matching request, or null if not found / expired / used
     * @throws IOException
     *             if a database error occurs
     */
    @SneakyThrows
    public ResetRequest findByToken(String token) {
        ResetRequest request = null;
        // A null token returns null without taking a connection.
        if (token == null) {
            return null;
        }
        Connection conn = pool.getConnection();
        if (conn != null) {
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                stmt = conn.prepareStatement(SELECT_BY_TOKEN_SQL);
                stmt.setString(1, token);
                stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
                rs = stmt.executeQuery();
                // Only the first matching row is read; no match, or a used or expired token,
                // leaves the result null.
                if (rs.next()) {
                    request = new ResetRequest(rs.getString(COLUMN_EMAIL), rs.getString(COLUMN_USERNAME));
                }
            } catch (SQLException | Error e) {
                throw new IOException(e);
            } finally {
                DbUtil.close(stmt, rs);
                pool.releaseConnection(conn);
            }
        }
        return request;
    }

    /**
     * Marks a token as used so it cannot be reused.
     *
     * @throws IOException
     *             if a database error occurs
     */
    @SneakyThrows
    public void markUsed(String token) {
        Connection conn = pool.getConnection();
        if (conn != null) {
            PreparedStatement stmt = null;
            try {
                stmt = conn.prepareStatement(MARK_USED_SQL);
                // Marks the row regardless of expiry; an unknown token updates no rows and raises
                // no error.
                stmt.setString(1, token);
                stmt.execute();
            } catch (SQLException | Error e) {
                throw new IOException(e);
            } finally {
                DbUtil.close(stmt);
                pool.releaseConnection(conn);
            }
        }
    }

    /**
     * Removes expired token rows from the table.
     *
     * @throws IOException
     *             if a database error occurs
     */
    @SneakyThrows
    public void deleteExpired() {
        Connection conn = pool.getConnection();
        if (conn != null) {
            PreparedStatement stmt = null;
            try {
                stmt = conn.prepareStatement(DELETE_EXPIRED_SQL);
                stmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
                stmt.execute();
            } catch (SQLException | Error e) {
                throw new IOException(e);
            } finally {
                DbUtil.close(stmt);
                pool.releaseConnection(conn);
            }
        }
    }
}
