/*
 * Callback contract of three no-argument action events, implemented and relayed by
 * ActionDispatcher.
 */
package app.events;

public interface ActionListener {
    void onPrimaryAction();
    void onSecondaryAction();
    void onCancelAction();
}
