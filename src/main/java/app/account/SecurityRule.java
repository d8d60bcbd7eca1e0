/*
 * Pairs a SecurityAction with an address and an optional comment. Rules are ordered by address,
 * then action, then hash code, which lets a TreeSet of rules hold them.
 */
package app.account;

import com.metaforge.util.StringUtil;

import java.io.Serializable;

public class SecurityRule implements Serializable,Comparable
{
private static final long serialVersionUID = 1L;
public static final int DEFAULT_ACTION = 4;
public static final int DEFAULT_LIMIT = 50;
public static final String PROP_MCM = "MaxConnectionsPerMinute";
private SecurityAction action;
private String address;
private String comment;


public SecurityRule(final SecurityAction action,final String addr)
{
this(action,addr,null);
}


public SecurityRule(final SecurityAction action,final String addr,final String comment)
{
this.action = action;
this.address = addr;
this.comment = comment;
}


public String getAddress()
{
return this.address;
}


public SecurityAction getAction()
{
return this.action;
}


public String getComment()
{
return this.comment;
}


/**
 * Addresses are compared only when both are non-empty, and actions only when both are non-null;
 * otherwise that step counts as a tie. With the final hashCode tie-break, distinct rules that have
 * the same address and action compare equal only when their hash codes collide.
 */
public int compareRules(final SecurityRule other)
{
int result = 0;

//Compare addresses
if(!StringUtil.isEmpty(this.address) && 
   !StringUtil.isEmpty(other.address))
{
result = this.address.compareTo(other.address);
}

if(0 == result)
{
//Compare actions
if(null != this.action && 
   null != other.action)
{
result = this.action.compareTo(other.action);
}

//Compare hash codes
if(0 == result)
{
result = Integer.compare(this.hashCode(), other.hashCode());
}
}
return result;
}


@Override
public int compareTo(final Object other)
{
return compareRules((SecurityRule)other);
}
}
