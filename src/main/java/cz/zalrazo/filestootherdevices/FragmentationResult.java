package cz.zalrazo.filestootherdevices;

/**
 * The brand is known, but the input is fragmented (a moof or mvex box) when an unfragmented one was
 * asked for, or the other way round.
 */
public enum FragmentationResult implements SniffResult {
    FRAGMENTED,
    NOT_FRAGMENTED
}
