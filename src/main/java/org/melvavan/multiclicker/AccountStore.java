package org.melvavan.multiclicker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public final class AccountStore
{

private static final File accountsDir = new File(Settings.workingDir + Settings.fileSeparator + "accounts" + Settings.fileSeparator);
private static final Properties properties = new Properties();

// If you change these values, existing accounts will become unusable.
public static final PasswordCipher passwordCipher = new PasswordCipher(new byte[17]);

private static final Map accountFiles = new HashMap();

// If you change these values, old accounts will become unusable.
private static final byte[] legacyKey = new byte[74];

private static LegacyCipher legacyCipher = null;

private static File[] accountFileList;
private static int accountFileCount;
private static int fileIndex = 0;

static
{
  // Create the accounts directory if it doesn't exist.
  if (accountsDir.exists() || accountsDir.mkdir())
  {
    // Get account files.
    if (accountsDir.canRead()) {
      accountFileList =
          accountsDir.listFiles(new IniFileFilter());
      accountFileCount = accountFileList.length;
    }
  }
}

// Do not allow instances.
private AccountStore() {}

public static Account loadNextAccount()
{
  BufferedReader reader = null;

  try
  {
    // Open the account's file.
    if (accountFileList[fileIndex].canRead())
    {
      reader = new BufferedReader(new InputStreamReader(
          new FileInputStream(accountFileList[fileIndex]), "UTF-8"));
    }
    else {
      return null;
    }

    // Load all attributes from the file.
    properties.clear();
    properties.load(reader);
    return loadAccount(accountFileList[fileIndex]);
  }
  catch (Exception e)
  {
    return null;
  }
  finally
  {
    fileIndex++;

    // Make sure to always close the reader.
    if (reader != null)
    {
      try { reader.close(); }
      catch (Exception e) {}
    }
  }
}

public static int getAccountCount()
{
  return accountFileCount;
}

private static Account loadAccount(File file)
{
  // Load account attributes.
  String username = properties.getProperty("username");
  String encryptedPassword = properties.getProperty("password");
  String browser = properties.getProperty("browser");
  String ptc = properties.getProperty("PTC");
  String mode = properties.getProperty("mode");
  String modeTimes = properties.getProperty("modeTimes");
  String modeBetween = properties.getProperty("modeBetween");
  String useProxy = properties.getProperty("useProxy");
  String useOnlyFirstProxy = properties.getProperty("useOnlyFirstProxy");
  String proxies = properties.getProperty("proxies");
  String runOnStartup = properties.getProperty("runOnStartup");
  String runWhenDone = properties.getProperty("runWhenDone", "");

  // Discard the account if any required property is missing
  // and return null to indicate failure.
  if ((username == null) || (encryptedPassword == null) ||
      (browser == null) || (ptc == null) || (mode == null) || (modeBetween == null) ||
      (useProxy == null) || (proxies == null) || (runOnStartup == null) ||
      (runWhenDone == null))
  {
    file.delete();
    return null;
  }

  // Decrypt the stored password with the current key.
  String password;
  boolean legacyPassword = false;
  if ((password = passwordCipher.decrypt(encryptedPassword)) == null)
  {
    // Try to decrypt a legacy password.
    legacyPassword = true;

    if (legacyCipher == null)
      legacyCipher = new LegacyCipher(legacyKey);

    try {
      password = legacyCipher.decrypt(encryptedPassword);
    }
    catch (Exception e2) {
      return null;
    }
  }

  // Create credentials with valid properties.
  Credentials credentials = CredentialsFactory.create(ptc, username,
                                                 password, BrowserType.fromName(browser));

  // Create the mode.
  int modeToUse;
  try {
    modeToUse = Integer.parseInt(mode);
  }
  catch (Exception e2) {
    modeToUse = 0;
  }
  ClickMode accountMode = new ClickMode(modeToUse);

  // Set mode X Times.
  if ((modeTimes != null) && (!modeTimes.isEmpty()))
  {
    // Get each time, which are separated by ';'.
    String[] times = modeTimes.split(";");
    int[] hrs = new int[times.length];
    int[] mns = new int[times.length];
    int[] secs = new int[times.length];
    int[] mss = new int[times.length];
    for (int i = 0; i < times.length; i++)
    {
      // Get the hour, minute, second and millisecond of this
      // time, which are delimited by ':'.
      String[] theTime = times[i].split(":");

      // Hour.
      try { hrs[i] = Integer.parseInt(theTime[0]); }
      catch (Exception e2) { hrs[i] = 0; }

      // Minute.
      try { mns[i] = Integer.parseInt(theTime[1]); }
      catch (Exception e2) { mns[i] = 0; }

      // Second.
      try { secs[i] = Integer.parseInt(theTime[2]); }
      catch (Exception e2) { secs[i] = 0; }

      // Millisecond.
      try { mss[i] = Integer.parseInt(theTime[3]); }
      catch (Exception e2) { mss[i] = 0; }
    }
    accountMode.setTimes(hrs, mns, secs, mss);
  }

  // Set mode between X seconds.
  {
    String[] times = modeBetween.split(":");

    int secondsMin, secondsMax;
    try {
      secondsMin = Integer.parseInt(times[0]);
    }
    catch (Exception e1) {
      secondsMin = 0;
    }

    try {
      secondsMax = Integer.parseInt(times[1]);
    }
    catch (Exception e1) {
      secondsMax = 0;
    }

    accountMode.setBetween(secondsMin, secondsMax);
  }

  // Create the proxy pool with using our first proxy or not.
  // Optionally, set the proxy credentials if there are any.
  ProxyPool proxyPool = new ProxyPool(Boolean.parseBoolean(useOnlyFirstProxy));
  String[] proxyList = proxies.split(";");
  for (int i = 0; i < proxyList.length; i++)
  {
    // Proxy's properties are delimited by ':'.
    String[] theProxy = proxyList[i].split(":");
    if (theProxy.length != 5) {
      continue;
    }

    // Invalid proxies are skipped.
    try
    {
      // The 5th property, port must be valid.
      int port = Integer.parseInt(theProxy[4]);

      // Valid port range is from 0 to 65535.
      if ((port < 0) || (port > 65535)) {
        continue;
      }

      // Create the proxy with the specified properties.
      Proxy proxy = new Proxy(theProxy[0].equalsIgnoreCase("SOCKS") ?
          Proxy.Type.SOCKS : Proxy.Type.HTTP,
          InetSocketAddress.createUnresolved(theProxy[3], port));
      ProxyEntry proxyEntry;
      String proxyUsername = theProxy[1];
      String proxyPassword = theProxy[2];
      if ((proxyUsername != null) && (proxyPassword != null) &&
          (!proxyUsername.isEmpty()) && (!proxyPassword.isEmpty())) {
        proxyEntry = new ProxyEntry(proxy, proxyUsername, proxyPassword);
      }
      else {
        proxyEntry = new ProxyEntry(proxy);
      }

      proxyPool.add(proxyEntry);
    }
    catch (Exception e1) {}
  }

  // Create the account.
  Account account = new Account(new LoginTask(credentials), accountMode,
                                   Boolean.parseBoolean(useProxy), proxyPool,
                                   new LocaleUpdater(1),
                                   new Balance(BigDecimal.ZERO, credentials.getCurrency()),
                                   Boolean.parseBoolean(runOnStartup), runWhenDone);

  // Associate the account with its file.
  accountFiles.put(account, file);

  // Check if we should start this account.
  if (Boolean.parseBoolean(runOnStartup)) {
    account.start();
  }

  // Update the account file if we are not using passwords
  // encrypted with the current password key.
  if (legacyPassword) {
    saveAccount(account);
  }

  return account;
}

public static void saveAccount(Account account)
{
  // Reset properties.
  properties.clear();

  // Get the account's file.
  File file = (File)accountFiles.get(account);

  BufferedWriter writer = null;

  try
  {
    if ((!file.exists() && !file.createNewFile()) || !file.canWrite()) {
      return;
    }

    // Save all account attributes.
    properties.setProperty("username", account.getCredentials().
                           getUsername());
    properties.setProperty("password", account.getCredentials().
                           getPassword());
    properties.setProperty("browser", account.getCredentials().
                           getBrowser().getName());
    properties.setProperty("PTC", account.getCredentials().toString());
    ClickMode mode = account.getMode();
    properties.setProperty("mode",
                           String.valueOf(mode.getModeType()));

    // Save mode X times.
    StringBuffer modeTimesBuffer = new StringBuffer();
    for (Iterator it = mode.getTimes().iterator(); it.hasNext();)
    {
      Vector time = (Vector)it.next();
      modeTimesBuffer.append(time.get(0));  // Hour.
      modeTimesBuffer.append(":");
      modeTimesBuffer.append(time.get(1));  // Minute.
      modeTimesBuffer.append(":");
      modeTimesBuffer.append(time.get(2));  // Second.
      modeTimesBuffer.append(":");
      modeTimesBuffer.append(time.get(3));  // Millisecond.
      if (it.hasNext()) {
        modeTimesBuffer.append(";");
      }
    }
    properties.setProperty("modeTimes", modeTimesBuffer.toString());

    // Save mode X between seconds.
    properties.setProperty("modeBetween",
                           mode.getBetweenMin() + ":" + mode.getBetweenMax());

    properties.setProperty("useProxy", String.valueOf(account.isUseProxy()));
    properties.setProperty("useOnlyFirstProxy", String.valueOf(account.isUseOnlyFirstProxy()));

    // Save the proxy pool with all its associated credentials.
    StringBuffer proxyBuffer = new StringBuffer();
    for (Iterator it = account.getProxyPool().getEntries().iterator();
         it.hasNext();)
    {
      ProxyEntry entry = (ProxyEntry)it.next();
      Proxy proxy = entry.getProxy();

      proxyBuffer.append((proxy.type() == Proxy.Type.SOCKS) ? "SOCKS" : "HTTP");
      proxyBuffer.append(":");  // Type
      String username = entry.getUsername();
      proxyBuffer.append((username == null) ? "" : username);
      proxyBuffer.append(":");  // Username
      String password = entry.getPassword();
      proxyBuffer.append((password == null) ? "" : password);
      proxyBuffer.append(":");  // Password
      InetSocketAddress address = (InetSocketAddress)proxy.address();
      proxyBuffer.append(address.getHostName());
      proxyBuffer.append(":");  // Host
      proxyBuffer.append(address.getPort());
      if (it.hasNext()) {
        proxyBuffer.append(";");
      }
    }
    properties.setProperty("proxies", proxyBuffer.toString());

    properties.setProperty("runOnStartup", String.valueOf(account.isRunOnStartup()));
    properties.setProperty("runWhenDone", account.getRunWhenDone());

    // Now save the account to the file.
    writer = new BufferedWriter(new OutputStreamWriter(
        new FileOutputStream(file), "UTF-8"));
    properties.store(writer, "Account DO-NOT-CHANGE-ANYTHING-HERE");
  }
  catch (IOException ie) {
    // Failures to save the account are ignored.
  }
  finally
  {
    // Make sure to always close the writer.
    if (writer != null)
    {
      try { writer.close(); }
      catch (Exception e) {}
    }
  }
}

// Keeps only letters and digits and turns dots into dashes.
private static String sanitizeFileName(String name)
{
  StringBuilder sane = new StringBuilder(name.length());
  for (int i = 0; i < name.length(); i++)
  {
    char ch = name.charAt(i);

    // All letters and digits are # 0030-0039, 0041-005a, 0061-007a.
    if (((ch >= '0') && (ch <= '9')) || ((ch >= 'A') && (ch <= 'Z')) || ((ch >= 'a') && (ch <= 'z'))) {
      sane.append(ch);
    }
    // All '.' characters are replaced with dashes.
    else if (ch == '.') {
      sane.append('-');
    }
  }

  return sane.toString();
}

public static void registerAccount(Account account)
{
  // Add the account to the associated files map if its not already there.
  if (!accountFiles.containsKey(account))
  {
    // Create the account's file in our accounts folder.
    try
    {
      StringBuilder accountName = new StringBuilder();
      accountName.append(sanitizeFileName(account.getCredentials().toString()));
      accountName.append('.');
      accountName.append(sanitizeFileName(account.getCredentials().getUsername()));
      accountName.append(".ini");

      File file = new File(accountsDir, accountName.toString());
      accountFiles.put(account, file);
    }
    catch (Exception e1) {}
  }
}

public static void unregisterAccount(Account account)
{
  // Delete the account's file from our accounts folder.
  try {
    File file = (File)accountFiles.remove(account);
    file.delete();
  }
  catch (Exception e1) {}
}
}
