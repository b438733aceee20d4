package org.melvavan.multiclicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Forwards action events to the owning window.
final class StartItemListener implements ActionListener
{

private MainWindow owner;

StartItemListener(MainWindow owner) {
  this.owner = owner;
}

@Override
public final void actionPerformed(ActionEvent evt)
{
  MainWindow.startItemActionPerformed(owner, evt);
}
}
