package org.melvavan.multiclicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;

// The language and whether the program goes to the tray when minimised.
final class PreferencesDialog extends JDialog
{

final JComboBox languageBox = new JComboBox(Messages.getLanguages());
final JCheckBox trayBox = new JCheckBox(Messages.minimizeToTray, Settings.isToTray());
final JButton okButton = new JButton(Messages.ok);

PreferencesDialog(final MainWindow window)
{
  super(window, Messages.preferencesTitle, true);
  languageBox.setSelectedItem(Settings.getLanguage());
  trayBox.setEnabled(Settings.isTraySupported());
  okButton.addActionListener(new ActionListener()
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      Settings.setToTray(trayBox.isSelected());
      if (!languageBox.getSelectedItem().equals(Settings.getLanguage()))
      {
        Settings.setLanguage((String)languageBox.getSelectedItem());
        window.refreshTexts();
      }
      Settings.save();
      dispose();
    }
  });
  AddProfileDialog.layOut(this, new Object[] {Messages.languageCaption, languageBox, null, trayBox},
                          okButton, new JButton(Messages.cancel));
}
}
