package org.melvavan.multiclicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the window's remove button handler; a null owner throws on first event.
 */
final class RemoveListener implements ActionListener{
    private MainWindow owner;
    RemoveListener(MainWindow inst) {
        owner = inst;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
       MainWindow.removeButtonActionPerformed(owner, e);
    }
}
