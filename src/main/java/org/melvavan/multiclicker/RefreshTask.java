package org.melvavan.multiclicker;

import java.awt.EventQueue;
import java.util.TimerTask;

// Repaints the profile table and updates the statistics, on the event thread.
final class RefreshTask extends TimerTask
{

private final MainWindow window;

RefreshTask(MainWindow window)
{
  this.window = window;
}

@Override
public void run()
{
  EventQueue.invokeLater(new Runnable()
  {
    @Override
    public void run()
    {
      window.table.repaint();
      window.updateStats();
    }
  });
}
}
