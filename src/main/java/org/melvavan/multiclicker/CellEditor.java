package org.melvavan.multiclicker;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

// The "editor" of the tree column: it never edits, but hands a mouse press on a group's handle
// on to the tree, which expands or collapses the group.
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
        // Only a press left of the node, where its handle is: the table selects the row itself.
        int x = mouseEvent.getX() - table.getCellRect(0, column, true).x;
        Rectangle node = table.getTree().getRowBounds(table.rowAtPoint(mouseEvent.getPoint()));
        if ((node != null) && (x < node.x))
        {
          table.getTree().dispatchEvent(new MouseEvent(table.getTree(), mouseEvent.getID(),
              mouseEvent.getWhen(), mouseEvent.getModifiersEx(), x, mouseEvent.getY(),
              mouseEvent.getClickCount(), mouseEvent.isPopupTrigger(), mouseEvent.getButton()));
        }
        break;
      }
    }
  }
  return false;
}
}
