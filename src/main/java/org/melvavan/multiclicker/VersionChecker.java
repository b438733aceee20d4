package org.melvavan.multiclicker;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// Loads a page of the update server, such as its version, through the JVM's proxy settings with
// its store's timeouts. The response is the page's text, or empty when the load failed.
final class VersionChecker
{

private final PropertyStore store;
private final String name;
private final String url;
private HttpURLConnection connection;
private String response = "";

VersionChecker(PropertyStore store, String name, String url)
{
  this.store = store;
  this.name = name;
  this.url = url;
}

void load(String address)
{
  close();
  try
  {
    connection = (HttpURLConnection)new URL((address == null) ? url : address).openConnection();
    connection.setConnectTimeout(store.getConnectTimeout() * 1000);
    connection.setReadTimeout(store.getReadTimeout() * 1000);
    connection.setRequestProperty("User-Agent", "Multiclicker/" + Settings.version[0] + "." +
                                  Settings.version[1] + "." + Settings.version[2] + " (" + name + ")");
    if (connection.getResponseCode() == 200)
    {
      try (InputStream in = connection.getInputStream()) {
        response = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
    }
  }
  catch (Exception e) {
    response = "";
  }
}

String getResponse() {
  return response;
}

void close()
{
  if (connection != null)
  {
    connection.disconnect();
    connection = null;
  }
  response = "";
}
}
