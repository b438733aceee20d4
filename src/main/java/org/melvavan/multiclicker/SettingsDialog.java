package org.melvavan.multiclicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

// The session settings; Settings' setters keep their own bounds.
final class SettingsDialog extends JDialog
{

final JSpinner timeoutSpinner = spinner(Settings.getTimeout());
final JSpinner retryTimeSpinner = spinner(Settings.getRetryTime());
final JSpinner maxRetriesSpinner = spinner(Settings.getMaxRetries());
final JSpinner refreshTimeSpinner = spinner(Settings.getRefreshTime());
final JSpinner adTimeMinSpinner = spinner(Settings.getAdTimeMin());
final JSpinner adTimeMaxSpinner = spinner(Settings.getAdTimeMax());
final JButton okButton = new JButton(Messages.ok);

SettingsDialog(final MainWindow window)
{
  super(window, Messages.settingsTitle, true);
  okButton.addActionListener(new ActionListener()
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      int refreshTime = Settings.getRefreshTime();
      Settings.setTimeout(AddProfileDialog.valueOf(timeoutSpinner));
      Settings.setRetryTime(AddProfileDialog.valueOf(retryTimeSpinner));
      Settings.setMaxRetries(AddProfileDialog.valueOf(maxRetriesSpinner));
      Settings.setRefreshTime(AddProfileDialog.valueOf(refreshTimeSpinner));
      Settings.setAdTimeMin(AddProfileDialog.valueOf(adTimeMinSpinner));
      Settings.setAdTimeMax(AddProfileDialog.valueOf(adTimeMaxSpinner));
      Settings.save();
      if (Settings.getRefreshTime() != refreshTime) {
        window.startRefreshTimer();
      }
      dispose();
    }
  });
  AddProfileDialog.layOut(this, new Object[] {
      Messages.timeoutCaption, timeoutSpinner, Messages.retryTimeCaption, retryTimeSpinner,
      Messages.maxRetriesCaption, maxRetriesSpinner, Messages.refreshTimeCaption, refreshTimeSpinner,
      Messages.adTimeMinCaption, adTimeMinSpinner, Messages.adTimeMaxCaption, adTimeMaxSpinner},
      okButton, new JButton(Messages.cancel));
}

private static JSpinner spinner(int value)
{
  JSpinner spinner = new JSpinner(new SpinnerNumberModel(Integer.valueOf(value), null, null, Integer.valueOf(1)));
  ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().setColumns(6);
  return spinner;
}
}
