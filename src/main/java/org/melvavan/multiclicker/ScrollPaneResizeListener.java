package org.melvavan.multiclicker;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

// Stretches the tree table's value column when the scroll pane is resized.
class ScrollPaneResizeListener extends ComponentAdapter
{

private final TreeTable table;

ScrollPaneResizeListener(TreeTable table)
{
  this.table = table;
}

@Override
public void componentResized(ComponentEvent event) {
  TreeTable.fitValueColumn(table);
}
}
