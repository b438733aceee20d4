package org.melvavan.multiclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

// Editing a profile that was stopped in the middle of a page load.
public class EditWaitTest
{

@Test
public void theEditorWaitsForTheLastStepWithTheStatusDialogShowing() throws Exception
{
  // A proxy that takes every request and never answers: the login hangs until the timeout.
  ServerSocket silent = new ServerSocket(0);
  System.setProperty("http.proxyHost", "127.0.0.1");
  System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
  TestSupport.writeAccount(TestSupport.freshWorkDir(), "Slow-com.sam.ini",
      TestSupport.profile("Slow.com", "sam", "p", "runOnStartup=true"));
  Settings.setTimeout(2);
  final MainWindow window = TestSupport.start(false);
  Thread.sleep(300);

  final JMenu profiles = window.getJMenuBar().getMenu(1);
  final JTree tree = ((TreeTable)window.table).getTree();
  TestSupport.onEdt(new Runnable() { public void run() { tree.setSelectionRow(1); } });
  Account sam = (Account)((ProfileNode)tree.getSelectionPath().getLastPathComponent()).getValue();
  // A running profile is not edited.
  SwingUtilities.invokeLater(new Runnable() { public void run() { profiles.getItem(8).doClick(); } });
  assertEquals(Messages.profileLocked, TestSupport.answerOptionPane(JOptionPane.OK_OPTION));

  // Stopped, its session still waits for the page; Start runs no second session beside it.
  TestSupport.onEdt(new Runnable()
  {
    public void run()
    {
      profiles.getItem(5).doClick();
      profiles.getItem(3).doClick();
    }
  });
  assertFalse(sam.isRunning());
  TestSupport.onEdt(new Runnable() { public void run() { profiles.getItem(8).doClick(); } });
  assertFalse(window.isEnabled());
  TestSupport.findWindow(StatusDialog.class);

  TestSupport.findWindow(EditProfileDialog.class);
  assertTrue(window.isEnabled());
  assertFalse(window.statusDialog.isVisible());
  silent.close();
}
}
