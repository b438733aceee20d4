package org.melvavan.multiclicker;

import java.util.ArrayList;
import java.util.List;

// A node of the profile tree: the invisible root, a group (site name) or a profile (Account).
// Removing a child keeps its parent, so callers can still reach the group it was in.
public final class ProfileNode
{

private final Object value;
private final boolean allowsChildren;
private final List children = new ArrayList();
private ProfileNode parent;

public ProfileNode(Object value, boolean allowsChildren)
{
  this.value = value;
  this.allowsChildren = allowsChildren;
}

public Object getValue() {
  return value;
}

public boolean isLeaf() {
  return !allowsChildren;
}

// The live list of children.
public List getChildList() {
  return children;
}

public ProfileNode getParentNode() {
  return parent;
}

// The nodes from the root down to this one.
public Object[] getNodePath()
{
  List path = new ArrayList();
  for (ProfileNode node = this; node != null; node = node.parent) {
    path.add(0, node);
  }
  return path.toArray();
}

public int indexOfNode(ProfileNode node) {
  return children.indexOf(node);
}

public void addNode(ProfileNode node)
{
  node.parent = this;
  children.add(node);
}

public void removeNode(ProfileNode node) {
  children.remove(node);
}

public int getChildCount() {
  return children.size();
}

// A group shows its name, a profile its user name.
@Override
public String toString() {
  return (value instanceof Account) ? ((Account)value).getCredentials().getUsername() : String.valueOf(value);
}
}
