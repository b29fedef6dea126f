/*
 * Relays each of the three ActionListener callbacks by passing it as a method reference to
 * postExecutor, inherited from PresenterBase typed on ActionListener.
 */
package app.events;

import app.requirements.presenter.PresenterBase;

public class ActionDispatcher extends PresenterBase<ActionListener> implements ActionListener {
    @Override
    public void onPrimaryAction(){
        postExecutor(ActionListener::onPrimaryAction);
    }

    @Override
    public void onSecondaryAction(){
        postExecutor(ActionListener::onSecondaryAction);
    }

    @Override
    public void onCancelAction(){
        postExecutor(ActionListener::onCancelAction);
    }
}
