package org.melvavan.multiclicker;

import java.net.Proxy;

// One proxy of a profile, with the user and password it asks for, if any.
public final class ProxyEntry
{

private final Proxy proxy;
private final String username;
private final String password;

public ProxyEntry(Proxy proxy)
{
  this(proxy, null, null);
}

public ProxyEntry(Proxy proxy, String username, String password)
{
  this.proxy = proxy;
  this.username = username;
  this.password = password;
}

public Proxy getProxy() {
  return proxy;
}

public String getUsername() {
  return username;
}

public String getPassword() {
  return password;
}
}
