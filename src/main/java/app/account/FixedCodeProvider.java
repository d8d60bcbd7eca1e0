/*
 * A CodeProvider that returns the short code given to its constructor.
 */
package app.account;

public class FixedCodeProvider implements CodeProvider {

    protected short code;

    public FixedCodeProvider(short s) {
        code = s;
    }

    @Override
    public short getCode() {
        return code;
    }

}
