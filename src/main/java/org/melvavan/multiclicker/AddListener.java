package org.melvavan.multiclicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the window's add button handler; a null owner throws on first event.
 */
final class AddListener implements ActionListener{
    private MainWindow owner;
    AddListener(MainWindow inst) {
        owner = inst;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
       MainWindow.addButtonActionPerformed(owner, e);
    }
}
