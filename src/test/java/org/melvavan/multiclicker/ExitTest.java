package org.melvavan.multiclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.JTree;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

// File > Exit and the window's close button both save the layout and end the program; the next
// start restores the layout.
public class ExitTest
{

@BeforeClass
public static void setUp() throws Exception {
  TestSupport.standIn("--site", "alpha.com", "--member", "ann:p:1.00");
}

// The program, run in its own process: starts as the launcher does, changes the layout and
// closes the window the way named ("exit" or "close").
public static void main(final String[] args) throws Exception
{
  System.setProperty("user.dir", args[0]);
  final MainWindow window = TestSupport.start(false);
  TestSupport.onEdt(new Runnable()
  {
    public void run()
    {
      TableColumnModel columns = window.table.getColumnModel();
      columns.moveColumn(2, 1);
      int[] widths = { 150, 90, 80 };
      for (int i = 0; i < 3; i++) {
        columns.getColumn(i).setPreferredWidth(widths[i]);
        columns.getColumn(i).setWidth(widths[i]);
      }
      JTree tree = ((TreeTable)window.table).getTree();
      for (int i = 0; i < tree.getRowCount(); i++)
      {
        if (tree.getPathForRow(i).getLastPathComponent().toString().equals("Beta.com")) {
          tree.collapseRow(i);
        }
      }
      window.splitPane.setDividerLocation(222);
      window.panelToggleItem.doClick();
      window.toolbarToggleItem.doClick();
      window.controlPanel.setBounds(600, 50, 250, 300);
      window.controlPanel.onTopBox.doClick();
      window.controlPanel.setPanelVisible(false, true);
      window.setBounds(40, 60, 700, 450);
      if (args[1].equals("exit")) {
        window.getJMenuBar().getMenu(0).getItem(6).doClick();
      }
      else {
        window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
      }
    }
  });
}

// Runs the program on two profiles, one of which runs at start, and closes it the way named.
private static File run(String how) throws Exception
{
  File dir = TestSupport.freshWorkDir();
  TestSupport.writeAccount(dir, "Alpha-com.ann.ini", TestSupport.profile("Alpha.com", "ann", "p", "runOnStartup=true"));
  TestSupport.writeAccount(dir, "Beta-com.ben.ini", TestSupport.profile("Beta.com", "ben", "p"));
  Process program = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-cp", System.getProperty("java.class.path"), "-Dhttp.proxyHost=127.0.0.1",
      "-Dhttp.proxyPort=" + System.getProperty("http.proxyPort"), ExitTest.class.getName(), dir.getPath(), how)
      .inheritIO().start();
  assertTrue(program.waitFor(60, TimeUnit.SECONDS));
  assertEquals(0, program.exitValue());
  return dir;
}

@Test
public void exitEndsTheProgramAndSavesTheLayout() throws Exception
{
  Properties saved = new Properties();
  try (FileInputStream in = new FileInputStream(new File(run("exit"), "settings.ini"))) {
    saved.load(in);
  }
  assertEquals("p:s:b", saved.getProperty("cols"));
  assertEquals("150:90:80", saved.getProperty("colsSize"));
  assertEquals("Beta.com", saved.getProperty("collapsed"));
}

@Test
public void theCloseButtonEndsTheProgramAndTheNextStartRestoresTheLayout() throws Exception
{
  run("close");
  final MainWindow window = TestSupport.start(false);
  TableColumnModel columns = window.table.getColumnModel();
  assertEquals("Group/Profile|Status|Total=150:90:80", columns.getColumn(0).getHeaderValue() + "|"
      + columns.getColumn(1).getHeaderValue() + "|" + columns.getColumn(2).getHeaderValue() + "="
      + columns.getColumn(0).getWidth() + ":" + columns.getColumn(1).getWidth() + ":" + columns.getColumn(2).getWidth());
  JTree tree = ((TreeTable)window.table).getTree();
  for (Object group : ((ProfileNode)tree.getModel().getRoot()).getChildList()) {
    assertEquals(group.toString(), group.toString().equals("Alpha.com"), tree.isExpanded(new TreePath(((ProfileNode)group).getNodePath())));
  }
  assertFalse(window.detailsPanel.isVisible() || window.toolBar.isVisible());
  assertEquals(222, window.savedDividerLocation);
  assertEquals(new Point(40, 60), window.getLocation());
  assertEquals(new Dimension(700, 450), window.getSize());
  assertEquals(new Point(600, 50), window.controlPanel.getLocation());
  assertEquals(new Dimension(250, 300), window.controlPanel.getSize());
  assertTrue(window.controlPanel.getViewState() && window.controlPanel.isAlwaysOnTop());
  assertFalse(window.controlPanel.isVisible());
}
}
