/*
 * An enum with the one constant SILVER, whose ordinal is 0.
 */
package app.account;

public enum StatusType
{
   SILVER
}
