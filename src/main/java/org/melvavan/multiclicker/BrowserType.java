package org.melvavan.multiclicker;

// The browser that a profile's sessions present themselves as, by its User-Agent header.
public enum BrowserType
{
  FIREFOX("Firefox", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:115.0) Gecko/20100101 Firefox/115.0"),
  CHROME("Chrome", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36"),
  OPERA("Opera", "Opera/9.80 (Windows NT 6.1; U; en) Presto/2.12.388 Version/12.16"),
  INTERNET_EXPLORER("Internet Explorer", "Mozilla/5.0 (Windows NT 6.1; Trident/7.0; rv:11.0) like Gecko");

  private final String name;
  private final String userAgent;

  BrowserType(String name, String userAgent)
  {
    this.name = name;
    this.userAgent = userAgent;
  }

  public String getName() {
    return name;
  }

  public String getUserAgent() {
    return userAgent;
  }

  @Override
  public String toString() {
    return name;
  }

  // An unknown name gives the first browser.
  public static BrowserType fromName(String name)
  {
    for (BrowserType type : values())
    {
      if (type.name.equalsIgnoreCase(name)) {
        return type;
      }
    }
    return FIREFOX;
  }
}
