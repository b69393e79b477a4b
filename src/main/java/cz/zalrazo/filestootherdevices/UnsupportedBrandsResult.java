package cz.zalrazo.filestootherdevices;

/**
 * The ftyp box names no known brand. compatibleBrands holds those read, or is null when the box
 * lists none.
 */
public final class UnsupportedBrandsResult implements SniffResult {
    public final int majorBrand;

    public final int[] compatibleBrands;

    public UnsupportedBrandsResult(int majorBrand, int[] compatibleBrands) {
        this.majorBrand = majorBrand;
        // The array is stored as passed, not copied, so later changes to it show here.
        this.compatibleBrands = compatibleBrands;
    }
}
