package org.melvavan.multiclicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Forwards action events to the owning window.
final class ForwardingActionListener1500 implements ActionListener
{

private MainWindow owner;

ForwardingActionListener1500(MainWindow owner) {
  this.owner = owner;
}

@Override
public final void actionPerformed(ActionEvent evt)
{
  MainWindow.removeItemActionPerformed(owner, evt);
}
}
