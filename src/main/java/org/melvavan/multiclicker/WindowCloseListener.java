package org.melvavan.multiclicker;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Saves the layout when the window closes. Closing it exits the program; so does disposing of it
// (File > Exit), which would otherwise leave the control panel and the timers running.
final class WindowCloseListener extends WindowAdapter
{

private final MainWindow window;

WindowCloseListener(MainWindow window)
{
  this.window = window;
}

@Override
public void windowClosing(WindowEvent event) {
  MainWindow.formWindowClosing(window, event);
}

@Override
public void windowClosed(WindowEvent event)
{
  MainWindow.formWindowClosing(window, event);
  System.exit(0);
}
}
