/*
 * An enum with the one constant NONE, whose ordinal is 0.
 */
package app.account;

public enum Affiliation
{
   NONE
}
