package org.melvavan.multiclicker;

import java.beans.PropertyChangeEvent;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

// The tree table's columns. The empty value column stays last, and when another column's width
// changes it is stretched again over the width left.
final class ColumnModel extends DefaultTableColumnModel
{

private final TreeTable table;

ColumnModel(TreeTable table)
{
  this.table = table;
}

@Override
public void moveColumn(int columnIndex, int newIndex)
{
  int last = getColumnCount() - 1;
  if ((columnIndex != last) && (newIndex != last)) {
    super.moveColumn(columnIndex, newIndex);
  }
}

@Override
public void propertyChange(PropertyChangeEvent event)
{
  super.propertyChange(event);
  if ("width".equals(event.getPropertyName()) && (table.scrollPane != null)
      && (((TableColumn)event.getSource()).getIdentifier() != ColumnId.VALUE)) {
    TreeTable.fitValueColumn(table);
  }
}
}
