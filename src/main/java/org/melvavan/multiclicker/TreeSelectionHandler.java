package org.melvavan.multiclicker;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

// Shows the statistics of the new selection.
final class TreeSelectionHandler implements TreeSelectionListener
{

private final MainWindow window;

TreeSelectionHandler(MainWindow window)
{
  this.window = window;
}

@Override
public void valueChanged(TreeSelectionEvent event) {
  window.updateStats();
}
}
