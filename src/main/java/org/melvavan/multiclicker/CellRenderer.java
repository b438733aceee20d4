package org.melvavan.multiclicker;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

// Renders the status and total cells; amounts are aligned right.
final class CellRenderer extends DefaultTableCellRenderer
{

// The window is the one whose table this renders.
CellRenderer(MainWindow window) {}

@Override
public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
    boolean hasFocus, int row, int column)
{
  super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  setHorizontalAlignment((value instanceof Balance) ? SwingConstants.RIGHT : SwingConstants.LEFT);
  return this;
}
}
