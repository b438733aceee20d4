package org.melvavan.multiclicker;

// Identifies the empty last column of the tree table, which TreeTable stretches over the free width.
enum ColumnId
{
  VALUE
}
