package org.melvavan.multiclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Properties;

import javax.swing.JTree;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

// Closing the window saves its layout; the next start restores it.
public class LayoutTest
{

private static String headers(MainWindow window)
{
  TableColumnModel columns = window.table.getColumnModel();
  return columns.getColumn(0).getHeaderValue() + "|" + columns.getColumn(1).getHeaderValue() + "|"
      + columns.getColumn(2).getHeaderValue() + "=" + columns.getColumn(0).getWidth() + ":"
      + columns.getColumn(1).getWidth() + ":" + columns.getColumn(2).getWidth();
}

private static boolean expanded(MainWindow window, int group)
{
  JTree tree = ((TreeTable)window.table).getTree();
  ProfileNode root = (ProfileNode)tree.getModel().getRoot();
  return tree.isExpanded(new TreePath(((ProfileNode)root.getChildList().get(group)).getNodePath()));
}

@Test
public void closingSavesTheLayoutAndTheNextStartRestoresIt() throws Exception
{
  File dir = TestSupport.freshWorkDir();
  TestSupport.writeAccount(dir, "Alpha-com.ann.ini", TestSupport.profile("Alpha.com", "ann", "p"));
  final MainWindow window = TestSupport.start(false);
  assertEquals("Group/Profile|Total|Status=130:105:105", headers(window));

  // A new language names each column, wherever it stands (here Total before Status).
  new File(dir, "languages").mkdir();
  try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, "languages/Deutsch.ini")), "UTF-8")) {
    writer.write("group=Gruppe\nprofile=Profil\nstatus=Zustand\ntotal=Summe\n");
  }
  TestSupport.onEdt(new Runnable()
  {
    public void run()
    {
      Settings.setLanguage("Deutsch");
      window.refreshTexts();
    }
  });
  assertEquals("Gruppe/Profil|Summe|Zustand=130:105:105", headers(window));
  TestSupport.onEdt(new Runnable()
  {
    public void run()
    {
      Settings.setLanguage(Messages.DEFAULT_LANGUAGE);
      window.refreshTexts();
    }
  });

  final int[] divider = new int[1];
  TestSupport.onEdt(new Runnable()
  {
    public void run()
    {
      MainWindow.addProfileQuietly(window, TestSupport.account("Beta.com", "ben"), true);
      TableColumnModel columns = window.table.getColumnModel();
      columns.moveColumn(2, 1);
      int[] widths = { 150, 90, 80 };
      for (int i = 0; i < 3; i++) {
        columns.getColumn(i).setPreferredWidth(widths[i]);
        columns.getColumn(i).setWidth(widths[i]);
      }
      ((TreeTable)window.table).getTree().collapseRow(2);
      divider[0] = window.splitPane.getDividerLocation();
      window.panelToggleItem.doClick();
      window.toolbarToggleItem.doClick();
      window.controlPanel.setBounds(600, 50, 250, 300);
      window.controlPanel.onTopBox.doClick();
      window.controlPanel.setPanelVisible(false, true);
      window.setBounds(40, 60, 700, 450);
      MainWindow.formWindowClosing(window, null);
    }
  });

  Properties saved = new Properties();
  try (FileInputStream in = new FileInputStream(new File(dir, "settings.ini"))) {
    saved.load(in);
  }
  assertEquals("p:s:b", saved.getProperty("cols"));
  assertEquals("150:90:80", saved.getProperty("colsSize"));
  assertEquals("Beta.com", saved.getProperty("collapsed"));
  assertEquals(String.valueOf(divider[0]), saved.getProperty("dividerLocation"));
  assertEquals("false", saved.getProperty("statisticsPanelVisible"));
  assertEquals("true", saved.getProperty("onTop"));
  assertEquals("40:60", saved.getProperty("mainWindowLocation"));

  // The next start, with the profiles it finds.
  Settings.load();
  final MainWindow[] next = new MainWindow[1];
  TestSupport.onEdt(new Runnable()
  {
    public void run()
    {
      next[0] = new MainWindow(false, false);
      ProfileNode root = (ProfileNode)window.treeModel.getRoot();
      for (int i = 0; i < 2; i++) {
        MainWindow.addProfileQuietly(next[0], (Account)((ProfileNode)((ProfileNode)root.getChildList().get(i)).getChildList().get(0)).getValue(), true);
      }
      next[0].setVisible(true);
    }
  });
  TestSupport.flush();
  assertEquals("Group/Profile|Status|Total=150:90:80", headers(next[0]));
  assertTrue(expanded(next[0], 0));
  assertFalse(expanded(next[0], 1));
  assertFalse(next[0].detailsPanel.isVisible() || next[0].toolBar.isVisible());
  assertEquals(divider[0], next[0].savedDividerLocation);
  assertEquals(new Point(40, 60), next[0].getLocation());
  assertEquals(new Dimension(700, 450), next[0].getSize());
  assertEquals(new Point(600, 50), next[0].controlPanel.getLocation());
  assertEquals(new Dimension(250, 300), next[0].controlPanel.getSize());
  assertTrue(next[0].controlPanel.getViewState() && next[0].controlPanel.isAlwaysOnTop());
  assertFalse(next[0].controlPanel.isVisible());

}
}
