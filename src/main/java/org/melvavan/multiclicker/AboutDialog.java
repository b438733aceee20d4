package org.melvavan.multiclicker;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

// The header image, the program's name and version, and its author.
final class AboutDialog extends JDialog
{

AboutDialog(MainWindow window)
{
  super(window, Messages.aboutTitle, true);
  JLabel nameLabel = new JLabel("Multiclicker");
  nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD, 16f));
  JLabel versionLabel = new JLabel(Messages.versionCaption + " " + Settings.version[0] + "." +
                                   Settings.version[1] + "." + Settings.version[2]);
  AddProfileDialog.layOut(this, new Object[] {null, new JLabel(MainWindow.headerIcon), null, nameLabel,
                                              null, versionLabel, null, new JLabel(Messages.authorCaption + " exampleuser")},
                          new JButton(Messages.close));
}
}
