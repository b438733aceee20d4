package org.melvavan.multiclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

// The dialogs, opened from the menus and filled in as a user would.
public class DialogsTest
{

private static File dir;
private static MainWindow window;

@BeforeClass
public static void start() throws Exception
{
  dir = TestSupport.freshWorkDir();
  new File(dir, "languages").mkdir();
  Files.write(new File(dir, "languages/Testish.ini").toPath(), "fileMenu=Fichier\n".getBytes(StandardCharsets.UTF_8));
  window = TestSupport.start(false);
}

// Clicks the menu item with the text and waits for the dialog it opens.
private static <T extends JDialog> T choose(String text, Class<T> type) throws Exception
{
  for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++)
  {
    JMenu menu = window.getJMenuBar().getMenu(i);
    for (int j = 0; j < menu.getItemCount(); j++)
    {
      JMenuItem item = menu.getItem(j);
      if ((item != null) && text.equals(item.getText()))
      {
        SwingUtilities.invokeLater(item::doClick);
        return TestSupport.findWindow(type);
      }
    }
  }
  throw new AssertionError("no menu item " + text);
}

// Presses the button without waiting for a message it may show.
private static void press(JButton button) throws Exception
{
  SwingUtilities.invokeLater(button::doClick);
  TestSupport.flush();
}

private static AddProfileDialog fill(AddProfileDialog dialog, String site, String user, String password) throws Exception
{
  TestSupport.onEdt(() ->
  {
    dialog.ptcField.setText(site);
    dialog.usernameField.setText(user);
    dialog.passwordField.setText(password);
  });
  return dialog;
}

private static void add(String site, String user, String password) throws Exception
{
  AddProfileDialog dialog = fill(choose(Messages.addProfile, AddProfileDialog.class), site, user, password);
  press(dialog.okButton);
  assertFalse(dialog.isShowing());
}

private static ProfileNode group(String site)
{
  for (Object node : ((ProfileNode)window.treeModel.getRoot()).getChildList())
  {
    if (site.equals(((ProfileNode)node).getValue())) {
      return (ProfileNode)node;
    }
  }
  return null;
}

private static Properties load(String name) throws Exception
{
  Properties properties = new Properties();
  try (FileInputStream in = new FileInputStream(new File(dir, name))) {
    properties.load(in);
  }
  return properties;
}

// Selects the profile and opens Manage on it.
private static EditProfileDialog edit(String site, int index) throws Exception
{
  ProfileNode node = (ProfileNode)group(site).getChildList().get(index);
  TestSupport.onEdt(() -> ((TreeTable)window.table).getTree().setSelectionPath(new TreePath(node.getNodePath())));
  return choose(Messages.manage, EditProfileDialog.class);
}

private static JButton button(JDialog dialog, String text)
{
  for (Component component : dialog.getContentPane().getComponents())
  {
    if ((component instanceof JButton) && text.equals(((JButton)component).getText())) {
      return (JButton)component;
    }
  }
  throw new AssertionError("no button " + text);
}

private static String texts(Container container)
{
  StringBuilder texts = new StringBuilder();
  for (Component component : container.getComponents())
  {
    texts.append((component instanceof JLabel) ? ((JLabel)component).getText() + "\n" : "");
    texts.append((component instanceof Container) ? texts((Container)component) : "");
  }
  return texts.toString();
}

@Test
public void addsAProfile() throws Exception
{
  AddProfileDialog dialog = fill(choose(Messages.addProfile, AddProfileDialog.class), "one.example", "alice", "secret");
  TestSupport.onEdt(() ->
  {
    dialog.browserBox.setSelectedItem(BrowserType.CHROME);
    dialog.modeBox.setSelectedIndex(2);
    dialog.betweenMinSpinner.setValue(10);
    dialog.betweenMaxSpinner.setValue(20);
    dialog.useProxyBox.setSelected(true);
    dialog.proxiesArea.setText("HTTP:u:p:proxy.example:8080\nnot a proxy\nSOCKS:::socks.example:1080\n");
    dialog.runWhenDoneField.setText("true");
  });
  press(dialog.okButton);
  assertFalse(dialog.isShowing());

  Properties file = load("accounts/one-example.alice.ini");
  assertEquals("one.example", file.getProperty("PTC"));
  assertEquals("secret", AccountStore.passwordCipher.decrypt(file.getProperty("password")));
  assertEquals("Chrome", file.getProperty("browser"));
  assertEquals("2", file.getProperty("mode"));
  assertEquals("10:20", file.getProperty("modeBetween"));
  assertEquals("true", file.getProperty("useProxy"));
  assertEquals("HTTP:u:p:proxy.example:8080;SOCKS:::socks.example:1080", file.getProperty("proxies"));
  assertEquals("true", file.getProperty("runWhenDone"));
  assertEquals("alice", group("one.example").getChildList().get(0).toString());
  assertEquals("one.example", load("settings.ini").getProperty("lastPTC"));
  assertEquals("2", load("settings.ini").getProperty("lastMode"));

  // The next profile starts on the same site and mode.
  AddProfileDialog next = choose(Messages.addProfile, AddProfileDialog.class);
  assertEquals("one.example", next.ptcField.getText());
  assertEquals(2, next.modeBox.getSelectedIndex());
  TestSupport.onEdt(next::dispose);
}

@Test
public void refusesEmptyFields() throws Exception
{
  AddProfileDialog dialog = fill(choose(Messages.addProfile, AddProfileDialog.class), "empty.example", "user", "");
  SwingUtilities.invokeLater(dialog.okButton::doClick);
  assertEquals(Messages.emptyFields, TestSupport.answerOptionPane(JOptionPane.OK_OPTION));
  assertTrue(dialog.isShowing());
  TestSupport.onEdt(dialog::dispose);
  assertNull(group("empty.example"));
  assertFalse(new File(dir, "accounts/empty-example.user.ini").exists());
}

@Test
public void doesNotAddTheSameUserTwice() throws Exception
{
  add("twice.example", "carol", "first");
  AddProfileDialog dialog = fill(choose(Messages.addProfile, AddProfileDialog.class), "twice.example", "Carol", "second");
  SwingUtilities.invokeLater(dialog.okButton::doClick);
  assertEquals(Messages.profileExists, TestSupport.answerOptionPane(JOptionPane.OK_OPTION));
  TestSupport.onEdt(dialog::dispose);
  assertEquals(1, group("twice.example").getChildCount());
  assertEquals("first", AccountStore.passwordCipher.decrypt(load("accounts/twice-example.carol.ini").getProperty("password")));
}

@Test
public void movesAProfileToItsNewSite() throws Exception
{
  add("old.example", "bob", "pw");
  EditProfileDialog dialog = edit("old.example", 0);
  assertEquals("old.example", dialog.ptcField.getText());
  assertEquals("pw", new String(dialog.passwordField.getPassword()));
  TestSupport.onEdt(() -> dialog.ptcField.setText("new.example"));
  press(dialog.okButton);
  assertFalse(dialog.isShowing());

  assertNull(group("old.example"));
  ProfileNode newGroup = group("new.example");
  assertEquals("bob", newGroup.getChildList().get(0).toString());
  assertFalse(new File(dir, "accounts/old-example.bob.ini").exists());
  assertEquals("new.example", load("accounts/new-example.bob.ini").getProperty("PTC"));

  // The group map follows: the old site's group comes back anew, the new one is not doubled.
  add("old.example", "dora", "pw");
  assertEquals("dora", group("old.example").getChildList().get(0).toString());
  add("new.example", "erin", "pw");
  assertSame(newGroup, group("new.example"));
  assertEquals(2, newGroup.getChildCount());
}

@Test
public void renamesTheFileOfANewUserName() throws Exception
{
  add("rename.example", "dan", "pw");
  EditProfileDialog dialog = edit("rename.example", 0);
  TestSupport.onEdt(() -> dialog.usernameField.setText("daniel"));
  press(dialog.okButton);

  assertFalse(new File(dir, "accounts/rename-example.dan.ini").exists());
  assertEquals("daniel", load("accounts/rename-example.daniel.ini").getProperty("username"));
  assertEquals(1, group("rename.example").getChildCount());
  assertEquals("daniel", group("rename.example").getChildList().get(0).toString());
}

@Test
public void savesTheSettings() throws Exception
{
  Field timer = MainWindow.class.getDeclaredField("refreshTimer");
  timer.setAccessible(true);
  Object oldTimer = timer.get(window);
  SettingsDialog dialog = choose(Messages.settings, SettingsDialog.class);
  TestSupport.onEdt(() ->
  {
    dialog.timeoutSpinner.setValue(90);
    dialog.retryTimeSpinner.setValue(400);
    dialog.maxRetriesSpinner.setValue(5);
    dialog.refreshTimeSpinner.setValue(700);
    dialog.adTimeMinSpinner.setValue(2);
    dialog.adTimeMaxSpinner.setValue(9);
  });
  press(dialog.okButton);
  assertFalse(dialog.isShowing());

  Properties file = load("settings.ini");
  String[] expected = {"timeout", "90", "retryTime", "400", "maxRetries", "5", "refreshTime", "700", "adTimeMin", "2", "adTimeMax", "9"};
  for (int i = 0; i < expected.length; i += 2) {
    assertEquals(expected[i + 1], file.getProperty(expected[i]));
  }
  assertEquals(700, Settings.getRefreshTime());
  assertNotSame(oldTimer, timer.get(window));
}

@Test
public void changesTheLanguage() throws Exception
{
  PreferencesDialog dialog = choose(Messages.preferences, PreferencesDialog.class);
  TestSupport.onEdt(() ->
  {
    dialog.languageBox.setSelectedItem("Testish");
    dialog.trayBox.setSelected(false);
  });
  press(dialog.okButton);
  assertFalse(dialog.isShowing());

  assertEquals("Fichier", window.getJMenuBar().getMenu(0).getText());
  assertEquals("Testish", load("settings.ini").getProperty("language"));
  assertEquals("false", load("settings.ini").getProperty("toTray"));
  TestSupport.onEdt(() ->
  {
    Settings.setLanguage(Messages.DEFAULT_LANGUAGE);
    window.refreshTexts();
  });
}

@Test
public void showsAboutAndDonate() throws Exception
{
  AboutDialog about = choose(Messages.about, AboutDialog.class);
  String texts = texts(about.getContentPane());
  assertTrue(texts, texts.contains("Multiclicker") && texts.contains("1.5.1") && texts.contains("exampleuser"));
  press(button(about, Messages.close));
  assertFalse(about.isShowing());

  DonateDialog donate = choose(Messages.donate, DonateDialog.class);
  assertTrue(texts(donate.getContentPane()).contains(Messages.donateMessage));
  press(button(donate, Messages.close));
  assertFalse(donate.isShowing());
}
}
