package org.melvavan.multiclicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the owner's key2 handler; a null owner throws on first event.
 */
final class ActionForwarderTwo implements ActionListener{
    private MainWindow owner;
    ActionForwarderTwo(MainWindow inst) {
        owner = inst;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
       owner.key2ChangeActionPerformed(e);
    }
}
