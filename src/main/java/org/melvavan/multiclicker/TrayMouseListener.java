package org.melvavan.multiclicker;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Brings the window back when its tray icon is clicked.
final class TrayMouseListener extends MouseAdapter
{

private final MainWindow window;

TrayMouseListener(MainWindow window)
{
  this.window = window;
}

@Override
public void mouseClicked(MouseEvent event) {
  MainWindow.trayIconActivated(window, event);
}
}
