package org.melvavan.multiclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.SystemTray;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import org.junit.Test;

// Started minimised with minimise-to-tray on (the default where a tray runs), then with it off.
public class MinimizedTest
{

private static void waitForTray(boolean inTray) throws Exception
{
  for (int i = 0; (i < 100) && ((SystemTray.getSystemTray().getTrayIcons().length == 1) != inTray); i++) {
    Thread.sleep(50);
  }
  TestSupport.flush();
}

private static void clickTrayIcon(MainWindow window)
{
  for (MouseListener listener : SystemTray.getSystemTray().getTrayIcons()[0].getMouseListeners()) {
    listener.mouseClicked(new MouseEvent(window, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false, MouseEvent.BUTTON1));
  }
}

@Test
public void aMinimisedWindowGoesToTheTrayAndItsIconBringsItBack() throws Exception
{
  TestSupport.freshWorkDir();
  final MainWindow window = TestSupport.start(true);
  waitForTray(true);
  assertEquals(1, SystemTray.getSystemTray().getTrayIcons().length);
  assertFalse(window.isVisible());
  assertTrue(window.controlPanel.isVisible());

  TestSupport.onEdt(new Runnable() { public void run() { clickTrayIcon(window); } });
  waitForTray(false);
  assertTrue(window.isVisible());
  assertEquals(Frame.NORMAL, window.getState());
  assertEquals(0, SystemTray.getSystemTray().getTrayIcons().length);

  // Minimising it again does the same, and hides the control panel when it is set to hide with it.
  TestSupport.onEdt(new Runnable()
  {
    public void run()
    {
      window.controlPanel.hideBox.doClick();
      window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_STATE_CHANGED, Frame.NORMAL, Frame.ICONIFIED));
    }
  });
  waitForTray(true);
  assertFalse(window.isVisible() || window.controlPanel.isVisible());

  // With minimise-to-tray off the window is only iconified: no tray icon takes it.
  TestSupport.onEdt(new Runnable()
  {
    public void run()
    {
      clickTrayIcon(window);
      Settings.setToTray(false);
      window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_STATE_CHANGED, Frame.NORMAL, Frame.ICONIFIED));
    }
  });
  waitForTray(false);
  assertTrue(window.isVisible());
  assertEquals(0, SystemTray.getSystemTray().getTrayIcons().length);
}
}
