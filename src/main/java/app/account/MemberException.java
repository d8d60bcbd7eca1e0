/*
 * A checked exception, built with or without a detail message.
 */
package app.account;

public class MemberException extends Exception
{
private static final long serialVersionUID = 1L;


public MemberException()
{
super();
}


public MemberException(final String msg)
{
super(msg);
}
}
