package org.melvavan.multiclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The main window as the launcher starts it, with profiles on two sites of the stand-in.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainWindowTest
{

private static File dir;
private static MainWindow window;
private static JTree tree;

@BeforeClass
public static void start() throws Exception
{
  dir = TestSupport.freshWorkDir();
  TestSupport.standIn("--site", "07bux.net", "--site", "neobux.com", "--member", "alice:alicepass:1.00",
      "--member", "bob:bobpass:1.00", "--member", "carol:c:1.00", "--ad", "0:0.01", "--ad", "0:0.02");
  TestSupport.writeAccount(dir, "07Bux-net.alice.ini", TestSupport.profile("07Bux.net", "alice", "alicepass"));
  // The legacy form: the password's UTF-8 bytes in hexadecimal (the key is zero).
  TestSupport.writeAccount(dir, "07Bux-net.bob.ini", TestSupport.profile("07Bux.net", "bob", "x", "password=626f6270617373"));
  TestSupport.writeAccount(dir, "07Bux-net.alice2.ini", TestSupport.profile("07Bux.net", "alice", "alicepass"));
  TestSupport.writeAccount(dir, "NeoBux-com.carol.ini", TestSupport.profile("NeoBux.com", "carol", "c",
      "runOnStartup=true", "mode=2", "modeBetween=600:600"));
  TestSupport.writeAccount(dir, "broken.ini", "username=dave", "password=x");
  Settings.setRefreshTime(100);
  Settings.setAdTimeMin(0);
  Settings.setAdTimeMax(0);
  window = TestSupport.start(false);
  tree = ((TreeTable)window.table).getTree();
}

private static List<String> rows() throws Exception
{
  final List<String> rows = new ArrayList<String>();
  TestSupport.onEdt(new Runnable()
  {
    public void run()
    {
      for (int i = 0; i < window.table.getRowCount(); i++)
      {
        ProfileNode node = (ProfileNode)window.table.getValueAt(i, 0);
        rows.add((node.getValue() instanceof Account ? "  " : "") + node);
      }
    }
  });
  return rows;
}

private static ProfileNode node(String name)
{
  for (int i = 0; i < tree.getRowCount(); i++)
  {
    ProfileNode node = (ProfileNode)tree.getPathForRow(i).getLastPathComponent();
    if (node.toString().equals(name)) {
      return node;
    }
  }
  throw new AssertionError(name + " not shown");
}

private static void select(final String... names) throws Exception
{
  TestSupport.onEdt(new Runnable()
  {
    public void run()
    {
      try
      {
        tree.clearSelection();
        for (String name : names) {
          tree.addSelectionPath(new TreePath(node(name).getNodePath()));
        }
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
  });
  TestSupport.flush();
}

private static Account account(String name) {
  return (Account)node(name).getValue();
}

// The control panel's values.
private static List<String> values()
{
  List<String> values = new ArrayList<String>();
  for (int i = 0; i < window.controlPanel.values.length; i++) {
    values.add(window.controlPanel.values[i].getText());
  }
  return values;
}

// Clicks a menu item or a toolbar button and lets the event thread finish.
private static void click(final javax.swing.AbstractButton button) throws Exception
{
  TestSupport.onEdt(new Runnable() { public void run() { button.doClick(); } });
  TestSupport.flush();
}

private static Properties load(File file) throws Exception
{
  Properties properties = new Properties();
  try (FileInputStream in = new FileInputStream(file)) {
    properties.load(in);
  }
  return properties;
}

@Test
public void a_startShowsProfilesBySiteAndMendsTheirFiles() throws Exception
{
  assertEquals("Multiclicker 1.5.1", window.getTitle());
  assertTrue(window.isShowing() && window.toolBar.isShowing() && window.detailsPanel.isShowing());
  assertTrue(window.controlPanel.isShowing());

  List<String> rows = rows();
  assertEquals(5, rows.size());
  assertTrue(rows.containsAll(Arrays.asList("07Bux.net", "  alice", "  bob", "NeoBux.com", "  carol")));
  assertFalse(new File(dir, "accounts/broken.ini").exists());

  // The legacy password was read and its file rewritten in the current form.
  String stored = load(new File(dir, "accounts/07Bux-net.bob.ini")).getProperty("password");
  assertEquals("bobpass", AccountStore.passwordCipher.decrypt(stored));
  // Carol runs at start, her session against the stand-in.
  assertTrue(account("carol").isRunning());
  TestSupport.waitFor(() -> TestSupport.stats().contains("member carol balance 1.025 sessions 1"));
}

@Test
public void c_startAndStopThroughTheWindowAndTheSumsOfTheSelection() throws Exception
{
  // Start (Profiles menu) runs each selected profile once: both ads credited, less the 0.005 fee.
  select("alice", "bob");
  click(window.getJMenuBar().getMenu(1).getItem(3));
  TestSupport.waitFor(() -> account("alice").getCount() == 1 && account("bob").getCount() == 1
      && !account("alice").isRunning() && !account("bob").isRunning());
  select("alice", "bob");
  List<String> sums = Arrays.asList(Messages.stopped, "4", "4", "2", "0.010 USD", "0.06 USD", "2", "0.050 USD");
  assertEquals(sums, values());
  select("07Bux.net");
  assertEquals(Collections.nCopies(8, "--"), values());

  // With the details panel hidden the control panel still sums the selection.
  click(window.panelToggleItem);
  select("alice", "bob");
  assertEquals(sums, values());
  click(window.panelToggleItem);

  select("alice", "carol");
  assertEquals(Messages.running + "/" + Messages.stopped, window.controlPanel.values[0].getText());

  // Stop (toolbar) ends carol's wait; the refresh timer shows it without a new selection.
  select("carol");
  assertEquals(Messages.running, window.controlPanel.values[0].getText());
  click((javax.swing.AbstractButton)window.toolBar.getComponent(5));
  TestSupport.waitFor(() -> !account("carol").isRunning() && !account("carol").isBusy());
  Thread.sleep(300);
  TestSupport.flush();
  assertEquals(Messages.stopped, window.controlPanel.values[0].getText());

  // Start all (toolbar) runs every profile; Stop all (Profiles menu) stops carol, who waits again.
  click((javax.swing.AbstractButton)window.toolBar.getComponent(4));
  TestSupport.waitFor(() -> account("alice").getCount() == 2 && account("bob").getCount() == 2
      && account("carol").getCount() == 2);
  assertTrue(account("carol").isRunning());
  click(window.getJMenuBar().getMenu(1).getItem(6));
  TestSupport.waitFor(() -> !account("carol").isRunning());
  assertEquals(Messages.stopped, account("carol").getStatus().toString());
}

@Test
public void d_viewMenuTogglesPanels() throws Exception
{
  TestSupport.onEdt(new Runnable()
  {
    public void run()
    {
      window.panelToggleItem.doClick();
      window.toolbarToggleItem.doClick();
      window.controlPanel.setPanelVisible(false, true);
    }
  });
  assertFalse(window.detailsPanel.isVisible() || window.toolBar.isVisible() || window.controlPanel.isVisible());
  TestSupport.onEdt(new Runnable()
  {
    public void run()
    {
      window.panelToggleItem.doClick();
      window.toolbarToggleItem.doClick();
      ((JMenu)window.getJMenuBar().getMenu(0).getItem(3)).getItem(1).doClick();
    }
  });
  assertTrue(window.detailsPanel.isVisible() && window.toolBar.isVisible() && window.controlPanel.isVisible());
}

@Test
public void e_clickingAHeaderSortsGroupsAndProfilesBothWays() throws Exception
{
  TestSupport.onEdt(new Runnable() { public void run() { window.table.getRowSorter().toggleSortOrder(0); } });
  TestSupport.flush();
  assertEquals(Arrays.asList("07Bux.net", "  alice", "  bob", "NeoBux.com", "  carol"), rows());

  TestSupport.onEdt(new Runnable() { public void run() { window.table.getRowSorter().toggleSortOrder(0); } });
  TestSupport.flush();
  assertEquals(Arrays.asList("NeoBux.com", "  carol", "07Bux.net", "  bob", "  alice"), rows());
}

@Test
public void f_aGroupsHandleCollapsesAndExpandsIt() throws Exception
{
  final int row = rows().indexOf("07Bux.net");
  final java.awt.Rectangle bounds = tree.getRowBounds(row);
  final boolean[] toggled = new boolean[1];
  TestSupport.onEdt(new Runnable()
  {
    public void run()
    {
      int y = window.table.getCellRect(row, 0, true).y + bounds.height / 2;
      for (int x = 0; (x < bounds.x) && !toggled[0]; x++)
      {
        window.table.dispatchEvent(new java.awt.event.MouseEvent(window.table, java.awt.event.MouseEvent.MOUSE_PRESSED,
            0, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, java.awt.event.MouseEvent.BUTTON1));
        toggled[0] = tree.isCollapsed(row);
      }
    }
  });
  TestSupport.flush();
  assertTrue(toggled[0]);
  assertEquals(Arrays.asList("NeoBux.com", "  carol", "07Bux.net"), rows());
  TestSupport.onEdt(new Runnable() { public void run() { tree.expandRow(2); } });
  TestSupport.flush();
  assertEquals(5, rows().size());
}

@Test
public void g_addProfileFilesBySiteWithTheCaseOfItsName() throws Exception
{
  final Account other = TestSupport.account("07bux.net", "alice");
  final Account dan = TestSupport.account("07Bux.net", "dan");
  TestSupport.onEdt(new Runnable()
  {
    public void run()
    {
      window.addProfile(other);
      window.addProfile(dan);
    }
  });
  TestSupport.flush();
  assertEquals(Arrays.asList("NeoBux.com", "  carol", "07Bux.net", "  bob", "  alice", "  dan", "07bux.net", "  alice"), rows());
}

@Test
public void h_removeAsksOnceDeletesFilesAndDropsAnEmptyGroup() throws Exception
{
  select("carol", "NeoBux.com");
  final javax.swing.JMenuItem removeItem = window.getJMenuBar().getMenu(1).getItem(1);
  javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() { removeItem.doClick(); } });
  assertEquals(Messages.removeProfile, TestSupport.answerOptionPane(JOptionPane.NO_OPTION));
  assertTrue(rows().contains("  carol"));

  javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() { removeItem.doClick(); } });
  TestSupport.answerOptionPane(JOptionPane.YES_OPTION);
  assertFalse(rows().contains("NeoBux.com") || rows().contains("  carol"));
  assertFalse(new File(dir, "accounts/NeoBux-com.carol.ini").exists());
  assertEquals(0, tree.getSelectionCount());

  // The group map followed: a new profile of that site makes the group again.
  final Account again = TestSupport.account("NeoBux.com", "erin");
  TestSupport.onEdt(new Runnable() { public void run() { window.addProfile(again); } });
  assertTrue(rows().containsAll(Arrays.asList("NeoBux.com", "  erin")));
}

@Test
public void i_websiteAndForumGoToTheBrowser() throws Exception
{
  File opened = new File(System.getenv("OPENED_URLS"));
  opened.delete();
  TestSupport.onEdt(new Runnable()
  {
    public void run()
    {
      window.getJMenuBar().getMenu(2).getItem(0).doClick();
      window.getJMenuBar().getMenu(2).getItem(1).doClick();
    }
  });
  for (int i = 0; (i < 100) && !(opened.exists() && (Files.readAllLines(opened.toPath()).size() == 2)); i++) {
    Thread.sleep(50);
  }
  assertEquals(Arrays.asList("http://www.clicktool.example/", "http://www.clicktool.example/forum/"),
      Files.readAllLines(opened.toPath()));
}
}
