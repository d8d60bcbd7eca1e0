/*
 * Contract for objects that supply one short code when asked.
 */
package app.account;

public interface CodeProvider {
    public short getCode();
}
