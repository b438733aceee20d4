package org.melvavan.multiclicker;

import java.math.BigDecimal;
import java.util.List;

// The profile tree with its columns: group/profile, status, total and the empty last column.
// A profile row shows its status and balance; a group row the sum of its profiles' balances.
final class ProfileTreeModel extends NodeTableModel
{

private final ProfileNode root;

// The window is the one whose tree table shows this model.
ProfileTreeModel(MainWindow window, ProfileNode root)
{
  this.root = root;
}

@Override
public int getColumnCount() {
  return 4;
}

@Override
public String getColumnName(int column)
{
  switch (column)
  {
    case 0: return Messages.group + "/" + Messages.profile;
    case 1: return Messages.status;
    case 2: return Messages.total;
    default: return "";
  }
}

@Override
public Object getValueAt(Object node, int column)
{
  Object value = ((ProfileNode)node).getValue();
  if (column == 0) {
    return node;
  }
  if (value instanceof Account)
  {
    Account account = (Account)value;
    if (column == 1) {
      return account.getStatus();
    }
    if (column == 2) {
      return account.getBalance();
    }
  }
  else if ((column == 2) && (node != root))
  {
    List children = ((ProfileNode)node).getChildList();
    BigDecimal sum = BigDecimal.ZERO;
    String currency = "";
    for (int i = 0; i < children.size(); i++)
    {
      Balance balance = ((Account)((ProfileNode)children.get(i)).getValue()).getBalance();
      sum = sum.add(balance.getAmount());
      currency = balance.getCurrency();
    }
    return new Balance(sum, currency);
  }
  return "";
}

@Override
public Object getRoot() {
  return root;
}

@Override
public Object getChild(Object parent, int index) {
  return ((ProfileNode)parent).getChildList().get(index);
}

@Override
public int getChildCount(Object parent) {
  return ((ProfileNode)parent).getChildCount();
}

@Override
public boolean isLeaf(Object node) {
  return ((ProfileNode)node).isLeaf();
}

@Override
public int getIndexOfChild(Object parent, Object child) {
  return ((ProfileNode)parent).indexOfNode((ProfileNode)child);
}
}
