package org.melvavan.multiclicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Forwards action events to the owning window.
final class StartAllItemListener implements ActionListener
{

private MainWindow owner;

StartAllItemListener(MainWindow owner) {
  this.owner = owner;
}

@Override
public final void actionPerformed(ActionEvent evt)
{
  MainWindow.startAllItemActionPerformed(owner, evt);
}
}
