package org.melvavan.multiclicker;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;

// The tree of the tree table. It paints the first column: for each row it is as tall as the table
// and shifted up so that only that row shows.
final class AccountTree extends JTree implements TableCellRenderer
{

private final TreeTable table;
private int visibleRow;

AccountTree(TreeTable table, NodeTableModel model)
{
  super(model);
  this.table = table;
  setShowsRootHandles(true);

  DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer)getCellRenderer();
  renderer.setBackgroundSelectionColor(table.getSelectionBackground());
  renderer.setTextSelectionColor(table.getSelectionForeground());
}

// Keep the tree's and the table's row heights equal.
@Override
public final void setRowHeight(int rowHeight)
{
  if (rowHeight > 0)
  {
    super.setRowHeight(rowHeight);
    if ((table != null) && (table.getRowHeight() != rowHeight)) {
      table.setRowHeight(getRowHeight());
    }
  }
}

@Override
public final void setBounds(int x, int y, int width, int height) {
  super.setBounds(x, 0, width, table.getHeight());
}

@Override
public final void paint(Graphics g)
{
  g.translate(0, -visibleRow * getRowHeight());
  super.paint(g);
}

@Override
public final Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column)
{
  setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
  visibleRow = row;
  return this;
}
}
