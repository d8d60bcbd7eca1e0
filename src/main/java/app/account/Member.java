/*
 * Holds a member's name and country and exposes the country through the alias accessors. setAlias
 * lowercases the country with the default locale and passes null through.
 */
package app.account;

public class Member implements PlayerName
{
String name;
String country;
final MemberDirectory owner;


public Member(final MemberDirectory owner)
{
super();
this.owner = owner;
}


@Override
public String getDisplayName()
{
return this.name;
}


@Override
public String getAlias()
{
return this.country;
}


@Override
public void setDisplayName(final String name)
{
this.name = name;
}


@Override
public void setAlias(final String country)
{
this.country = (null != country ? country.toLowerCase() : null);
}
}
