/*
 * Converts ad sizes in both directions. toAdSizeInfo reads the width, the height and a fluid flag
 * out of a zzs. buildAdSize turns a list of plain specs back into AdSize objects and wraps them in
 * a new zzs built for the given context.
 */
package cz.zalrazo.filestootherdevices;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.internal.client.zzs;

import java.util.ArrayList;
import java.util.List;

public abstract class AdSizeUtils {
    public static AdSizeSpec toAdSizeInfo(zzs size) {
        if (size.zzi) {
            // A fluid size comes back as width -3, height 0 and the fluid flag set, so the flag,
            // not the numbers, marks it.
            return new AdSizeSpec(-3, 0, true);
        }
        int width = size.zze;
        int height = size.zzb;
        return new AdSizeSpec(width, height, false);
    }

    public static zzs buildAdSize(Context context, List<AdSizeSpec> list) {
        List<AdSize> bannerSizes = new ArrayList<>();
        for (AdSizeSpec size : list) {
            if (size.fluid) {
                bannerSizes.add(AdSize.FLUID);
            } else {
                bannerSizes.add(new AdSize(size.width, size.height));
            }
        }
        // The array keeps the list's order, one AdSize per spec.
        AdSize[] adSizes = bannerSizes.toArray(new AdSize[bannerSizes.size()]);
        return new zzs(context, adSizes);
    }
}
