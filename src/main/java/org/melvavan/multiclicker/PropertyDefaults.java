package org.melvavan.multiclicker;

// The starting values of a PropertyStore: the timeouts of its loads, in seconds.
enum PropertyDefaults
{
  SETTINGS(30, 30);

  private final int connectTimeout;
  private final int readTimeout;

  PropertyDefaults(int connectTimeout, int readTimeout)
  {
    this.connectTimeout = connectTimeout;
    this.readTimeout = readTimeout;
  }

  int getConnectTimeout() {
    return connectTimeout;
  }

  int getReadTimeout() {
    return readTimeout;
  }
}
