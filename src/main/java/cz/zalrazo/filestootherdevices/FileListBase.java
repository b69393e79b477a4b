/*
 * Declares an abstract class with no members or behavior of its own.
 */
package cz.zalrazo.filestootherdevices;

public abstract class FileListBase {

}
