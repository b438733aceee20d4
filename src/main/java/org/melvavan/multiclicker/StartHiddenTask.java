package org.melvavan.multiclicker;

import java.awt.EventQueue;
import java.util.TimerTask;

// Hides a window that was started minimised, once the launcher has shown it.
final class StartHiddenTask extends TimerTask
{

private final MainWindow window;

StartHiddenTask(MainWindow window)
{
  this.window = window;
}

@Override
public void run()
{
  if (!EventQueue.isDispatchThread()) {
    EventQueue.invokeLater(this);
  }
  else {
    MainWindow.formWindowStateChanged(window, null);
  }
}
}
