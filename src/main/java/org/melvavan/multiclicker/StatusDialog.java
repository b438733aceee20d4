package org.melvavan.multiclicker;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

// Tells the user what the window waits for, e.g. a busy profile before its editor opens.
final class StatusDialog extends JDialog
{

private final JLabel messageLabel = new JLabel(Messages.statusMessage);

StatusDialog(MainWindow window, String title)
{
  super(window, title, false);
  messageLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
  setContentPane(messageLabel);
  setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
  pack();
  setLocationRelativeTo(window);
}

void setMessage(String message)
{
  messageLabel.setText(message);
  pack();
}
}
