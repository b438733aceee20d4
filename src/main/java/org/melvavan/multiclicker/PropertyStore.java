package org.melvavan.multiclicker;

// The settings of the program's own loads (the update check): the timeouts, in seconds, that
// every checker made by this store uses at each load.
final class PropertyStore
{

private volatile int connectTimeout;
private volatile int readTimeout;

PropertyStore(PropertyDefaults defaults)
{
  connectTimeout = defaults.getConnectTimeout();
  readTimeout = defaults.getReadTimeout();
}

// The name says what the checker loads and goes into its User-Agent; the address is the one it
// loads when load is given null.
VersionChecker createChecker(String name, String url) {
  return new VersionChecker(this, name, url);
}

void setConnectTimeout(int seconds) {
  connectTimeout = seconds;
}

void setReadTimeout(int seconds) {
  readTimeout = seconds;
}

int getConnectTimeout() {
  return connectTimeout;
}

int getReadTimeout() {
  return readTimeout;
}
}
