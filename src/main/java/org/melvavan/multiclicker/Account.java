package org.melvavan.multiclicker;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

// A profile: its login, schedule, proxies and statistics. start() runs its sessions by its
// ClickMode on a daemon thread; stop() ends them after the current step. Money is in the site's
// currency: revenue is what the site credited for ads, profit the balance gains of completed
// sessions (losses count negative), cost the difference, which is what the site charged.
public final class Account
{

private LoginTask loginTask;
private ClickMode mode;
private boolean useProxy;
private ProxyPool proxyPool;
private final LocaleUpdater status;
private volatile Balance balance;
private boolean runOnStartup;
private String runWhenDone;

private static final Random random = new Random();

// The thread of the current or the last run; only it changes the status.
private Thread worker;
private boolean running;

private long clicks;
private long successCount;
private long profitCount;
private long count;
private BigDecimal totalRevenue = BigDecimal.ZERO;
private BigDecimal totalProfit = BigDecimal.ZERO;

public Account(LoginTask loginTask, ClickMode mode, boolean useProxy, ProxyPool proxyPool,
               LocaleUpdater status, Balance balance, boolean runOnStartup, String runWhenDone)
{
  this.loginTask = loginTask;
  this.mode = mode;
  this.useProxy = useProxy;
  this.proxyPool = proxyPool;
  this.status = status;
  this.balance = balance;
  this.runOnStartup = runOnStartup;
  this.runWhenDone = runWhenDone;
}

public Credentials getCredentials() { return loginTask.getCredentials(); }
public void setCredentials(Credentials credentials) { loginTask = new LoginTask(credentials); }
public ClickMode getMode() { return mode; }
public void setMode(ClickMode mode) { this.mode = mode; }
public boolean isUseProxy() { return useProxy; }
public void setUseProxy(boolean useProxy) { this.useProxy = useProxy; }
public boolean isUseOnlyFirstProxy() { return proxyPool.isUseOnlyFirst(); }
public ProxyPool getProxyPool() { return proxyPool; }
public void setProxyPool(ProxyPool proxyPool) { this.proxyPool = proxyPool; }
public boolean isRunOnStartup() { return runOnStartup; }
public void setRunOnStartup(boolean runOnStartup) { this.runOnStartup = runOnStartup; }
public String getRunWhenDone() { return runWhenDone; }
public void setRunWhenDone(String runWhenDone) { this.runWhenDone = runWhenDone; }
public LocaleUpdater getStatus() { return status; }
public Balance getBalance() { return balance; }

// Does nothing while it runs, or while its stopped run finishes its last step.
public synchronized void start()
{
  if (running || isBusy()) {
    return;
  }
  running = true;
  status.set(LocaleUpdater.RUNNING);
  worker = new Thread(new Runnable()
  {
    @Override
    public void run() {
      Account.this.run();
    }
  }, "Profile " + getCredentials().getUsername());
  worker.setDaemon(true);
  worker.start();
}

public synchronized void stop()
{
  if (!running) {
    return;
  }
  running = false;
  status.set(LocaleUpdater.STOPPING);
  worker.interrupt();
}

public synchronized boolean isRunning() {
  return running;
}

public boolean isLocked() {
  return isRunning();
}

// Stopped, while its last step finishes.
public synchronized boolean isBusy() {
  return !running && (worker != null) && worker.isAlive();
}

public synchronized long getClicks() {
  return clicks;
}

public synchronized long getSuccessCount() {
  return successCount;
}

public synchronized long getProfitCount() {
  return profitCount;
}

public synchronized long getCount() {
  return count;
}

public synchronized BigDecimal getTotalCost() {
  return totalRevenue.subtract(totalProfit);
}

public synchronized BigDecimal getTotalRevenue() {
  return totalRevenue;
}

public synchronized BigDecimal getTotalProfit() {
  return totalProfit;
}

// Mode 1 waits for its first time of day; modes 0 and 2 start a session at once.
private void run()
{
  ClickMode clickMode = mode;
  try
  {
    long delay = (clickMode.getModeType() == 1) ? clickMode.nextRunDelay(Calendar.getInstance(), random) : 0;
    while (delay >= 0)
    {
      if (delay > 0)
      {
        showNextRun(new Date(System.currentTimeMillis() + delay));
        Thread.sleep(delay);
      }
      runSession();
      delay = clickMode.nextRunDelay(Calendar.getInstance(), random);
    }
    end(false);
  }
  catch (InterruptedException e) {
    end(true);
  }
}

private void runSession() throws InterruptedException
{
  LoginTask task = loginTask;
  String currency = getCredentials().getCurrency();
  try
  {
    show(LocaleUpdater.LOGGING_IN, 0, 0);
    task.login(useProxy ? proxyPool.next() : null);
    Thread.sleep(Settings.getRefreshTime());

    show(LocaleUpdater.READING_BALANCE, 0, 0);
    BigDecimal before = task.readBalance();
    balance = new Balance(before, currency);
    Thread.sleep(Settings.getRefreshTime());

    show(LocaleUpdater.LISTING_ADS, 0, 0);
    List ads = task.listAds();
    for (int i = 0; i < ads.size(); i++)
    {
      Thread.sleep(Settings.getRefreshTime());
      show(LocaleUpdater.VIEWING_AD, i + 1, ads.size());
      task.openAd((String)ads.get(i));
      int spread = Math.max(Settings.getAdTimeMax() - Settings.getAdTimeMin(), 0);
      Thread.sleep(1000L * (Settings.getAdTimeMin() + random.nextInt(spread + 1)));

      show(LocaleUpdater.CONFIRMING_AD, i + 1, ads.size());
      BigDecimal credited = task.confirmAd((String)ads.get(i));
      synchronized (this)
      {
        clicks++;
        if (credited != null)
        {
          successCount++;
          totalRevenue = totalRevenue.add(credited);
        }
      }
    }
    Thread.sleep(Settings.getRefreshTime());

    show(LocaleUpdater.READING_BALANCE, 0, 0);
    BigDecimal after = task.readBalance();
    balance = new Balance(after, currency);
    synchronized (this)
    {
      count++;
      if (after.compareTo(before) > 0) {
        profitCount++;
      }
      totalProfit = totalProfit.add(after.subtract(before));
    }
    show(LocaleUpdater.DONE, 0, 0);

    if ((runWhenDone != null) && !runWhenDone.trim().isEmpty())
    {
      try {
        new ProcessBuilder(runWhenDone.trim().split("\\s+")).inheritIO().start();
      }
      catch (IOException e) {
        // A command that does not start is skipped.
      }
    }
  }
  catch (LoginTask.Failure failure) {
    show(failure.state, 0, 0);
  }
}

private synchronized void show(int state, int ad, int ads)
{
  if (running && (worker == Thread.currentThread())) {
    status.set(state, ad, ads);
  }
}

private synchronized void showNextRun(Date nextRun)
{
  if (running && (worker == Thread.currentThread())) {
    status.setNextRun(nextRun);
  }
}

// A run ends by itself (mode 0, or mode 1 without times) or when stopped.
private synchronized void end(boolean stopped)
{
  if (worker != Thread.currentThread()) {
    return;
  }
  running = false;
  if (stopped || (status.getState() == LocaleUpdater.RUNNING)) {
    status.set(LocaleUpdater.STOPPED);
  }
}
}
