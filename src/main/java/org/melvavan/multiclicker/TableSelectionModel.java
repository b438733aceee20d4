package org.melvavan.multiclicker;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

// The tree's selection model, whose row selection is the table's: selecting rows in the table
// selects their paths in the tree, and the tree's selection is shown as table rows.
final class TableSelectionModel extends DefaultTreeSelectionModel implements ListSelectionListener
{

private final TreeTable table;
boolean updatingListSelectionModel;

TableSelectionModel(TreeTable table)
{
  this.table = table;
  listSelectionModel.addListSelectionListener(this);
}

ListSelectionModel getListSelectionModel() {
  return listSelectionModel;
}

@Override
public void resetRowSelection()
{
  if (!updatingListSelectionModel)
  {
    updatingListSelectionModel = true;
    try { super.resetRowSelection(); }
    finally { updatingListSelectionModel = false; }
  }
}

@Override
public void valueChanged(ListSelectionEvent event)
{
  if (updatingListSelectionModel) {
    return;
  }

  updatingListSelectionModel = true;
  try
  {
    clearSelection();
    int min = listSelectionModel.getMinSelectionIndex();
    int max = listSelectionModel.getMaxSelectionIndex();
    for (int row = min; (row >= 0) && (row <= max); row++)
    {
      if (listSelectionModel.isSelectedIndex(row))
      {
        TreePath path = table.getTree().getPathForRow(row);
        if (path != null) {
          addSelectionPath(path);
        }
      }
    }
  }
  finally {
    updatingListSelectionModel = false;
  }
}
}
