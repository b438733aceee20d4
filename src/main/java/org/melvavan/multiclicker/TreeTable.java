package org.melvavan.multiclicker;

import java.awt.Dimension;

import javax.swing.DefaultRowSorter;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.RowSorter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public final class TreeTable extends JTable
{

protected AccountTree tree;
JScrollPane scrollPane;

public TreeTable(NodeTableModel treeModel, JScrollPane scrollPane)
{
  super();

  // Attach a scroll pane resize listener.
  this.scrollPane = scrollPane;
  this.scrollPane.addComponentListener(new ScrollPaneResizeListener(this));

  // Attach a table resize listener.
  addComponentListener(new TableResizeListener(this));

  tree = new AccountTree(this, treeModel);

  // Force the JTable and JTree to share their row models.
  super.setModel(new AccountTableModel(treeModel, tree));

  // Force the JTable and JTree to share their selection models.
  TableSelectionModel tableSelectionModel = new TableSelectionModel(this);
  tree.setSelectionModel(tableSelectionModel);
  setSelectionModel(tableSelectionModel.getListSelectionModel());

  // Render and edit account rows with the tree.
  setDefaultRenderer(NodeTableModel.class, tree);
  setDefaultEditor(NodeTableModel.class, new CellEditor(this));
  setShowGrid(false);
  setIntercellSpacing(new Dimension(0, 0));
  if (tree.getRowHeight() < 1) {
    // Fall back to a fixed row height.
    setRowHeight(18);
  }
}

@Override
public final void setRowSorter(RowSorter rowSorter)
{
  // Make all columns sortable except the last one.
  TableModel model = getModel();
  for (int i = 0; i < model.getColumnCount(); i++)
  {
    if (i == (model.getColumnCount() - 1)) {
      ((DefaultRowSorter)rowSorter).setSortable(i, false);
    }
    else {
      ((DefaultRowSorter)rowSorter).setSortable(i, true);
    }
  }

  super.setRowSorter(rowSorter);
}

// Override setModel to add a column to every model that is set.
@Override
public final void setModel(TableModel model)
{
  // Add an additional column to the model.
  if (model != null) {
    ((DefaultTableModel)model).addColumn("");
  }

  super.setModel(model);
}

// Override createDefaultColumnsFromModel to make the last column non-resizable.
@Override
public final void createDefaultColumnsFromModel()
{
  TableModel model = getModel();
  if (model != null)
  {
    // Remove any current columns.
    TableColumnModel columnModel = getColumnModel();
    while (columnModel.getColumnCount() > 0) {
      columnModel.removeColumn(columnModel.getColumn(0));
    }

    // Create new columns from the data model info.
    for (int i = 0; i < model.getColumnCount(); i++)
    {
      TableColumn newColumn = new TableColumn(i);
      addColumn(newColumn);

      // Don't allow resizing the last column and let it shrink to nothing.
      if (i == (model.getColumnCount() - 1)) {
        newColumn.setResizable(false);
        newColumn.setMinWidth(0);
        newColumn.setIdentifier(ColumnId.VALUE);
      }
    }
  }
}

// Override updateUI to also update the tree's UI.
@Override
public final void updateUI()
{
  super.updateUI();

  // Force the JTree to update its UI.
  if (tree != null) {
    tree.updateUI();
  }

  // Use the tree's font and colors.
  LookAndFeel.installColorsAndFont(this, "Tree.background", "Tree.foreground", "Tree.font");
}

@Override
public final int getEditingRow()
{
  return (getColumnClass(editingColumn) == NodeTableModel.class) ? -1 : editingRow;
}

@Override
public final void setRowHeight(int rowHeight)
{
  super.setRowHeight(rowHeight);
  if ((tree != null) && (tree.getRowHeight() != rowHeight)) {
    tree.setRowHeight(getRowHeight());
  }
}

public final JTree getTree() {
  return tree;
}

@Override
protected final TableColumnModel createDefaultColumnModel()
{
  return new ColumnModel(this);
}

// Stretch the value column over the width left in the scroll pane.
static void fitValueColumn(TreeTable table)
{
  int columnCount = table.columnModel.getColumnCount();
  if (columnCount - 1 >= 0)
  {
    TableColumn valueColumn = table.getColumn(ColumnId.VALUE);

    // Sum up the widths of all other columns.
    int usedWidth = 0;
    for (int i = 0; i < columnCount; i++)
    {
      TableColumn column = table.columnModel.getColumn(i);
      if (column != valueColumn) {
        usedWidth = (int)(usedWidth + column.getWidth() + table.getIntercellSpacing().getWidth());
      }
    }

    int width = table.scrollPane.getWidth() - usedWidth + (int)table.getIntercellSpacing().getWidth() - 4;
    JScrollBar verticalScrollBar = table.scrollPane.getVerticalScrollBar();
    if (verticalScrollBar.isVisible()) {
      width -= verticalScrollBar.getWidth();
    }

    int newWidth = (width >= 0) ? width : 0;
    valueColumn.setWidth(newWidth);
    valueColumn.setPreferredWidth(newWidth);
  }
}
}
