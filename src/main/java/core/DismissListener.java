/*
 * Declares the single callback that runs once an alert's button has closed it.
 */
package core;

/**
 * Runs after an alert has been dismissed by its button (see CoreLib.ensureNetwork).
 */
public interface DismissListener {
    void onDismissed();
}
