/*
 * Gives access to a FlagStore, on which named actions can be performed.
 */
package cz.zalrazo.filestootherdevices;

public interface FlagSource {
    FlagStore getStore();
}
