package org.melvavan.multiclicker;

import java.util.Comparator;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.SortOrder;

// Orders sibling nodes by the column and direction of the window's last sort: balances by amount,
// anything else by its text, ignoring case.
final class NodeComparator implements Comparator
{

private final MainWindow window;

NodeComparator(MainWindow window)
{
  this.window = window;
}

@Override
public int compare(Object first, Object second)
{
  if (window.lastSorterEvent == null) {
    return 0;
  }
  List keys = window.lastSorterEvent.getSource().getSortKeys();
  if (keys.isEmpty()) {
    return 0;
  }

  RowSorter.SortKey key = (RowSorter.SortKey)keys.get(0);
  Object firstValue = window.treeModel.getValueAt(first, key.getColumn());
  Object secondValue = window.treeModel.getValueAt(second, key.getColumn());
  int result = ((firstValue instanceof Balance) && (secondValue instanceof Balance))
      ? ((Balance)firstValue).compareTo(secondValue)
      : String.CASE_INSENSITIVE_ORDER.compare(firstValue.toString(), secondValue.toString());

  return (key.getSortOrder() == SortOrder.DESCENDING) ? -result : result;
}
}
