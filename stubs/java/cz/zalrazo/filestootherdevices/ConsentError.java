// Stand-in for the consent service's error, which can't be had here; the stand-in form never fails.
package cz.zalrazo.filestootherdevices;

public class ConsentError {
}
