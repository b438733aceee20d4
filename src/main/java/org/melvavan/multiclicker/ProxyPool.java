package org.melvavan.multiclicker;

import java.util.ArrayList;
import java.util.List;

// The proxies of a profile. Each session takes the next one in turn, or always the first.
public final class ProxyPool
{

private final boolean useOnlyFirst;
private final List entries = new ArrayList();
private int nextIndex = 0;

public ProxyPool(boolean useOnlyFirst)
{
  this.useOnlyFirst = useOnlyFirst;
}

public void add(ProxyEntry entry) {
  entries.add(entry);
}

public List getEntries() {
  return entries;
}

public boolean isUseOnlyFirst() {
  return useOnlyFirst;
}

// The proxy of the next session, or null when the pool is empty.
public synchronized ProxyEntry next()
{
  if (entries.isEmpty()) {
    return null;
  }
  if (useOnlyFirst || (nextIndex >= entries.size())) {
    nextIndex = 0;
  }
  return (ProxyEntry)entries.get(nextIndex++);
}
}
