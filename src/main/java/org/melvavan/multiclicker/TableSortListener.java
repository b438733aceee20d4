package org.melvavan.multiclicker;

import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;

// Sorts the whole profile tree when the table's sort keys change.
final class TableSortListener implements RowSorterListener
{

private final MainWindow window;

TableSortListener(MainWindow window)
{
  this.window = window;
}

@Override
public void sorterChanged(RowSorterEvent event)
{
  if (event.getType() == RowSorterEvent.Type.SORT_ORDER_CHANGED)
  {
    window.lastSorterEvent = event;
    MainWindow.sortNodes(window, (ProfileNode)window.treeModel.getRoot(), 0);
  }
}
}
