package org.melvavan.multiclicker;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.text.ParseException;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

// The form of a profile. OK adds a new profile; EditProfileDialog changes an existing one.
class AddProfileDialog extends JDialog
{

final MainWindow window;
final JTextField ptcField = new JTextField(Settings.getLastPtc(), 20);
final JTextField usernameField = new JTextField(20);
final JPasswordField passwordField = new JPasswordField(20);
final JComboBox browserBox = new JComboBox(BrowserType.values());
final JComboBox modeBox = new JComboBox(new String[] {Messages.modeOnce, Messages.modeTimes, Messages.modeBetween});
final JTextField timesField = new JTextField(20);
final JSpinner betweenMinSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
final JSpinner betweenMaxSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
final JCheckBox useProxyBox = new JCheckBox(Messages.useProxy);
final JCheckBox onlyFirstProxyBox = new JCheckBox(Messages.useOnlyFirstProxy);
final JTextArea proxiesArea = new JTextArea(4, 20);
final JCheckBox runOnStartupBox = new JCheckBox(Messages.runOnStartup);
final JTextField runWhenDoneField = new JTextField(20);
final JButton okButton = new JButton(Messages.ok);
final JButton cancelButton = new JButton(Messages.cancel);

AddProfileDialog(MainWindow window)
{
  this(window, Messages.addProfile);
  selectMode(Settings.getLastMode());
}

AddProfileDialog(MainWindow window, String title)
{
  super(window, title, true);
  this.window = window;

  JPanel betweenPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
  betweenPanel.add(betweenMinSpinner);
  betweenPanel.add(new JLabel(" - "));
  betweenPanel.add(betweenMaxSpinner);

  modeBox.addActionListener(new ActionListener()
  {
    @Override
    public void actionPerformed(ActionEvent e) {
      showModeFields();
    }
  });
  okButton.addActionListener(new ActionListener()
  {
    @Override
    public void actionPerformed(ActionEvent e) {
      okPressed();
    }
  });
  layOut(this, new Object[] {
      Messages.ptcCaption, ptcField, Messages.usernameCaption, usernameField,
      Messages.passwordCaption, passwordField, Messages.browserCaption, browserBox,
      Messages.modeCaption, modeBox, Messages.timesCaption, timesField,
      Messages.betweenCaption, betweenPanel, null, useProxyBox, null, onlyFirstProxyBox,
      Messages.proxiesCaption, new JScrollPane(proxiesArea), null, runOnStartupBox,
      Messages.runWhenDoneCaption, runWhenDoneField}, okButton, cancelButton);
  showModeFields();
}

// Lays out the captions (null for none) and their fields in two columns, the buttons below on
// the right. The first button is the default one, the last one closes the dialog.
static void layOut(final JDialog dialog, Object[] rows, JButton... buttons)
{
  GroupLayout layout = new GroupLayout(dialog.getContentPane());
  dialog.getContentPane().setLayout(layout);
  layout.setAutoCreateGaps(true);
  layout.setAutoCreateContainerGaps(true);

  GroupLayout.ParallelGroup captions = layout.createParallelGroup();
  GroupLayout.ParallelGroup fields = layout.createParallelGroup();
  GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
  for (int i = 0; i < rows.length; i += 2)
  {
    GroupLayout.ParallelGroup row = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
    if (rows[i] != null)
    {
      JLabel caption = new JLabel((String)rows[i]);
      captions.addComponent(caption);
      row.addComponent(caption);
    }
    fields.addComponent((JComponent)rows[i + 1]);
    row.addComponent((JComponent)rows[i + 1]);
    vertical.addGroup(row);
  }

  GroupLayout.SequentialGroup buttonRow = layout.createSequentialGroup();
  GroupLayout.ParallelGroup buttonColumn = layout.createParallelGroup();
  for (JButton button : buttons)
  {
    buttonRow.addComponent(button);
    buttonColumn.addComponent(button);
  }
  layout.linkSize(buttons);
  layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
      .addGroup(layout.createSequentialGroup().addGroup(captions).addGroup(fields))
      .addGroup(buttonRow));
  layout.setVerticalGroup(vertical.addGap(12).addGroup(buttonColumn));

  buttons[buttons.length - 1].addActionListener(new ActionListener()
  {
    @Override
    public void actionPerformed(ActionEvent e) {
      dialog.dispose();
    }
  });
  dialog.getRootPane().setDefaultButton(buttons[0]);
  dialog.pack();
  dialog.setLocationRelativeTo(dialog.getOwner());
}

// A spinner's value, with the text being typed taken first.
static int valueOf(JSpinner spinner)
{
  try { spinner.commitEdit(); }
  catch (ParseException e) {}
  return (Integer)spinner.getValue();
}

private void selectMode(int mode)
{
  if ((mode >= 0) && (mode < modeBox.getItemCount())) {
    modeBox.setSelectedIndex(mode);
  }
}

private void showModeFields()
{
  timesField.setEnabled(modeBox.getSelectedIndex() == 1);
  betweenMinSpinner.setEnabled(modeBox.getSelectedIndex() == 2);
  betweenMaxSpinner.setEnabled(modeBox.getSelectedIndex() == 2);
}

private void okPressed()
{
  String ptc = ptcField.getText().trim();
  String username = usernameField.getText().trim();
  String password = new String(passwordField.getPassword());
  if (ptc.isEmpty() || username.isEmpty() || password.isEmpty())
  {
    JOptionPane.showMessageDialog(this, Messages.emptyFields, Messages.profileErrorTitle, JOptionPane.ERROR_MESSAGE);
    return;
  }

  // A site holds one profile of a user name, ignoring case, as addProfile has it; saving
  // another would overwrite that profile's file.
  Account existing = findProfile(ptc, username);
  if ((existing != null) && (existing != getAccount()))
  {
    JOptionPane.showMessageDialog(this, Messages.profileExists, Messages.profileErrorTitle, JOptionPane.ERROR_MESSAGE);
    return;
  }

  apply(CredentialsFactory.create(ptc, username, password, (BrowserType)browserBox.getSelectedItem()));
  dispose();
}

// The profile being edited; none when adding.
Account getAccount()
{
  return null;
}

void apply(Credentials credentials)
{
  Account account = new Account(new LoginTask(credentials), readMode(), useProxyBox.isSelected(),
                                readProxies(), new LocaleUpdater(1),
                                new Balance(BigDecimal.ZERO, credentials.getCurrency()),
                                runOnStartupBox.isSelected(), runWhenDoneField.getText());
  AccountStore.registerAccount(account);
  AccountStore.saveAccount(account);
  window.addProfile(account);

  Settings.setLastPtc(credentials.toString());
  Settings.setLastMode(modeBox.getSelectedIndex());
  Settings.save();
}

private Account findProfile(String ptc, String username)
{
  List groups = ((ProfileNode)window.treeModel.getRoot()).getChildList();
  for (Object group : groups)
  {
    if (!ptc.equals(((ProfileNode)group).getValue())) {
      continue;
    }
    for (Object node : ((ProfileNode)group).getChildList())
    {
      Account account = (Account)((ProfileNode)node).getValue();
      if (account.getCredentials().getUsername().equalsIgnoreCase(username)) {
        return account;
      }
    }
  }
  return null;
}

// Times of day are "hh:mm:ss" (":ms" may follow), separated by ';' or spaces.
ClickMode readMode()
{
  ClickMode mode = new ClickMode(modeBox.getSelectedIndex());
  String text = timesField.getText().trim();
  String[] times = text.isEmpty() ? new String[0] : text.split("[;\\s]+");
  int[][] parts = new int[4][times.length];
  for (int i = 0; i < times.length; i++)
  {
    String[] time = times[i].split(":");
    for (int j = 0; (j < 4) && (j < time.length); j++)
    {
      try { parts[j][i] = Integer.parseInt(time[j]); }
      catch (NumberFormatException e) {}
    }
  }
  mode.setTimes(parts[0], parts[1], parts[2], parts[3]);
  mode.setBetween(valueOf(betweenMinSpinner), valueOf(betweenMaxSpinner));
  return mode;
}

// One proxy a line, "type:user:password:host:port" as AccountStore keeps them; an invalid line
// is skipped, as AccountStore does.
ProxyPool readProxies()
{
  ProxyPool pool = new ProxyPool(onlyFirstProxyBox.isSelected());
  for (String line : proxiesArea.getText().split("\n"))
  {
    String[] proxy = line.trim().split(":");
    if (proxy.length != 5) {
      continue;
    }
    try
    {
      Proxy address = new Proxy(proxy[0].equalsIgnoreCase("SOCKS") ? Proxy.Type.SOCKS : Proxy.Type.HTTP,
                                InetSocketAddress.createUnresolved(proxy[3], Integer.parseInt(proxy[4])));
      pool.add((proxy[1].isEmpty() || proxy[2].isEmpty()) ? new ProxyEntry(address) :
               new ProxyEntry(address, proxy[1], proxy[2]));
    }
    catch (IllegalArgumentException e) {}
  }
  return pool;
}

// Fills the form from a profile.
void fill(Account account)
{
  Credentials credentials = account.getCredentials();
  ptcField.setText(credentials.toString());
  usernameField.setText(credentials.getUsername());
  passwordField.setText(AccountStore.passwordCipher.decrypt(credentials.getPassword()));
  browserBox.setSelectedItem(credentials.getBrowser());

  ClickMode mode = account.getMode();
  selectMode(mode.getModeType());
  StringBuilder times = new StringBuilder();
  for (Object each : mode.getTimes())
  {
    Vector time = (Vector)each;
    times.append((times.length() > 0) ? "; " : "");
    times.append(String.format("%02d:%02d:%02d", time.get(0), time.get(1), time.get(2)));
    times.append(((Integer)time.get(3) != 0) ? ":" + time.get(3) : "");
  }
  timesField.setText(times.toString());
  betweenMinSpinner.setValue(mode.getBetweenMin());
  betweenMaxSpinner.setValue(mode.getBetweenMax());

  useProxyBox.setSelected(account.isUseProxy());
  onlyFirstProxyBox.setSelected(account.isUseOnlyFirstProxy());
  StringBuilder proxies = new StringBuilder();
  for (Object each : account.getProxyPool().getEntries())
  {
    ProxyEntry entry = (ProxyEntry)each;
    InetSocketAddress address = (InetSocketAddress)entry.getProxy().address();
    proxies.append((entry.getProxy().type() == Proxy.Type.SOCKS) ? "SOCKS" : "HTTP").append(':');
    proxies.append((entry.getUsername() == null) ? "" : entry.getUsername()).append(':');
    proxies.append((entry.getPassword() == null) ? "" : entry.getPassword()).append(':');
    proxies.append(address.getHostName()).append(':').append(address.getPort()).append('\n');
  }
  proxiesArea.setText(proxies.toString());
  runOnStartupBox.setSelected(account.isRunOnStartup());
  runWhenDoneField.setText(account.getRunWhenDone());
}
}
