package org.melvavan.multiclicker;

import java.util.Comparator;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

// Keeps the sort keys that the header shows, but leaves the rows in the tree's order: every
// value compares equal, so rows stay in model order. The tree itself is sorted by the window.
final class TreeRowSorter extends TableRowSorter implements Comparator
{

TreeRowSorter(TableModel model)
{
  super(model);
}

@Override
public Comparator getComparator(int column) {
  return this;
}

@Override
protected boolean useToString(int column) {
  return false;
}

@Override
public int compare(Object first, Object second) {
  return 0;
}
}
