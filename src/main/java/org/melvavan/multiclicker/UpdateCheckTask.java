package org.melvavan.multiclicker;

import java.util.TimerTask;

// The update check at start, unless it was turned off.
final class UpdateCheckTask extends TimerTask
{

private final MainWindow window;
private final boolean visible;
private final boolean checkForUpdates;

UpdateCheckTask(MainWindow window, boolean visible, boolean checkForUpdates)
{
  this.window = window;
  this.visible = visible;
  this.checkForUpdates = checkForUpdates;
}

@Override
public void run()
{
  if (checkForUpdates) {
    MainWindow.backgroundUpdateCheck(window, visible);
  }
}
}
