package org.melvavan.multiclicker;

import java.util.Arrays;
import java.util.Collections;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

// A tree model whose nodes also have table columns. The first column's class is this type: the
// tree table renders it with the tree.
public abstract class NodeTableModel implements TreeModel
{

private final EventListenerList listenerList = new EventListenerList();

public abstract int getColumnCount();

public abstract String getColumnName(int column);

public abstract Object getValueAt(Object node, int column);

public Class getColumnClass(int column) {
  return (column == 0) ? NodeTableModel.class : Object.class;
}

// Only the tree column takes clicks, which the cell editor hands on to the tree.
public boolean isCellEditable(Object node, int column) {
  return getColumnClass(column) == NodeTableModel.class;
}

@Override
public void valueForPathChanged(TreePath path, Object newValue) {}

@Override
public void addTreeModelListener(TreeModelListener listener) {
  listenerList.add(TreeModelListener.class, listener);
}

@Override
public void removeTreeModelListener(TreeModelListener listener) {
  listenerList.remove(TreeModelListener.class, listener);
}

// The listeners in the order they were added (getListeners gives the last first): the tree lays
// out a change before the table that shows its rows hears of it.
private TreeModelListener[] listeners()
{
  TreeModelListener[] listeners = listenerList.getListeners(TreeModelListener.class);
  Collections.reverse(Arrays.asList(listeners));
  return listeners;
}

public void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children)
{
  TreeModelEvent event = new TreeModelEvent(source, path, childIndices, children);
  for (TreeModelListener listener : listeners()) {
    listener.treeNodesInserted(event);
  }
}

public void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children)
{
  TreeModelEvent event = new TreeModelEvent(source, path, childIndices, children);
  for (TreeModelListener listener : listeners()) {
    listener.treeNodesRemoved(event);
  }
}

public void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children)
{
  TreeModelEvent event = new TreeModelEvent(source, path, childIndices, children);
  for (TreeModelListener listener : listeners()) {
    listener.treeStructureChanged(event);
  }
}
}
