package org.melvavan.multiclicker;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;
import javax.swing.table.AbstractTableModel;

// The table side of the tree table: its rows are the tree's visible rows, counted when a change is
// passed on. A change of the model reaches this after the tree; an expansion reaches this first,
// so it is passed on later.
final class AccountTableModel extends AbstractTableModel
    implements TreeExpansionListener, TreeModelListener, Runnable
{

private final NodeTableModel model;
private final JTree tree;
private int rowCount;

AccountTableModel(NodeTableModel model, JTree tree)
{
  this.model = model;
  this.tree = tree;
  tree.addTreeExpansionListener(this);
  model.addTreeModelListener(this);
}

// Null for a row that the tree has dropped before the table was told.
private Object nodeForRow(int row)
{
  TreePath path = tree.getPathForRow(row);
  return (path == null) ? null : path.getLastPathComponent();
}

@Override
public int getRowCount() {
  return rowCount;
}

@Override
public int getColumnCount() {
  return model.getColumnCount();
}

@Override
public String getColumnName(int column) {
  return model.getColumnName(column);
}

@Override
public Class getColumnClass(int column) {
  return model.getColumnClass(column);
}

@Override
public Object getValueAt(int row, int column)
{
  Object node = nodeForRow(row);
  return (node == null) ? "" : model.getValueAt(node, column);
}

@Override
public boolean isCellEditable(int row, int column) {
  return model.isCellEditable(nodeForRow(row), column);
}

// The table drops its row selection on a full change: the tree's selection is kept and shown again.
@Override
public void run()
{
  TableSelectionModel selection = (TableSelectionModel)tree.getSelectionModel();
  selection.updatingListSelectionModel = true;
  rowCount = tree.getRowCount();
  try { fireTableDataChanged(); }
  finally { selection.updatingListSelectionModel = false; }
  selection.resetRowSelection();
}

@Override
public void treeExpanded(TreeExpansionEvent event) {
  SwingUtilities.invokeLater(this);
}

@Override
public void treeCollapsed(TreeExpansionEvent event) {
  SwingUtilities.invokeLater(this);
}

@Override
public void treeNodesChanged(TreeModelEvent event) {
  run();
}

@Override
public void treeNodesInserted(TreeModelEvent event) {
  run();
}

@Override
public void treeNodesRemoved(TreeModelEvent event) {
  run();
}

@Override
public void treeStructureChanged(TreeModelEvent event) {
  run();
}
}
