package org.melvavan.multiclicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Forwards action events to the owning window.
final class ToolbarToggleListener implements ActionListener
{

private MainWindow owner;

ToolbarToggleListener(MainWindow owner) {
  this.owner = owner;
}

@Override
public final void actionPerformed(ActionEvent evt)
{
  MainWindow.toolbarToggleItemActionPerformed(owner, evt);
}
}
