package cz.zalrazo.filestootherdevices;

/**
 * Runs the named actions on the flags it keeps.
 */
public interface FlagStore {
    void perform(String action);
}
