package org.melvavan.multiclicker;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

// The "editor" of the tree column: it never edits, but hands each mouse press in that column on
// to the tree, so that a group's handle expands and collapses it.
final class CellEditor extends AbstractCellEditor implements TableCellEditor
{

private final TreeTable table;

CellEditor(TreeTable table)
{
  this.table = table;
}

@Override
public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
  return this.table.getTree();
}

@Override
public Object getCellEditorValue() {
  return null;
}

@Override
public boolean isCellEditable(EventObject event)
{
  if (event instanceof MouseEvent)
  {
    MouseEvent mouseEvent = (MouseEvent)event;
    for (int column = 0; column < table.getColumnCount(); column++)
    {
      if (table.getColumnClass(column) == NodeTableModel.class)
      {
        table.getTree().dispatchEvent(new MouseEvent(table.getTree(), mouseEvent.getID(),
            mouseEvent.getWhen(), mouseEvent.getModifiersEx(),
            mouseEvent.getX() - table.getCellRect(0, column, true).x, mouseEvent.getY(),
            mouseEvent.getClickCount(), mouseEvent.isPopupTrigger(), mouseEvent.getButton()));
        break;
      }
    }
  }
  return false;
}
}
