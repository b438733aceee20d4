package org.melvavan.multiclicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Forwards action events to the owning window.
final class PanelToggleListener implements ActionListener
{

private MainWindow owner;

PanelToggleListener(MainWindow owner) {
  this.owner = owner;
}

@Override
public final void actionPerformed(ActionEvent evt)
{
  MainWindow.panelToggleItemActionPerformed(owner, evt);
}
}
