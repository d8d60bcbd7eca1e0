/*
 * Package-private value-returning task; RemoteUserDao passes its remote calls as lambdas of this
 * type.
 */
package app.account;

@FunctionalInterface
interface RemoteTask<T>
{
   T run();
}
