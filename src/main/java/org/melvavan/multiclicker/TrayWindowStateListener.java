package org.melvavan.multiclicker;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

// Sends the window to the tray when it is minimised.
final class TrayWindowStateListener implements WindowStateListener
{

private final MainWindow window;

TrayWindowStateListener(MainWindow window)
{
  this.window = window;
}

@Override
public void windowStateChanged(WindowEvent event) {
  MainWindow.formWindowStateChanged(window, event);
}
}
