package org.melvavan.multiclicker;

// Stretches the tree table's value column when the table is resized.
final class TableResizeListener extends ScrollPaneResizeListener
{

TableResizeListener(TreeTable table)
{
  super(table);
}
}
