package com.inmobi.ads;

import android.graphics.Point;
import android.support.annotation.Nullable;

import com.inmobi.commons.core.utilities.info.DisplayInfo;

import java.util.List;

/**
 * Picks, from the ad slot's candidates, the one that best fills the video asset's size.
 */
public class bf {

    private boolean sawCandidates;

    public bf() {
        this.sawCandidates = false;
    }

    /**
     * Returns null when no candidate passes both size checks.
     */
    @Nullable
    public bg a(av adRequest3, NativeV2Asset videoAsset) {
        bk adSlot = adRequest3.D();
        Point videoSize = videoAsset.b().a();
        List<bg> candidates = adSlot.f();
        float pixelDensity = DisplayInfo.a().c();
        // Pixel size divided by display density gives dp, e.g. 1080 x 1920 px at density 3 is 360
        // x 640.
        double physicalScreenHeight = videoSize.y / pixelDensity;
        double physicalScreenWidth = videoSize.x / pixelDensity;

        double physicalScreenAspectRatio = physicalScreenWidth / physicalScreenHeight;
        double physicalScreenArea = physicalScreenWidth * physicalScreenHeight;
        bg best = null;
        // Starting at -1 means the first candidate that passes both checks is always taken.
        double bestFillFactor = -1;
        double bestScale = 0;
        for (final bg cs : candidates) {
            // Only candidates with a non-empty list for this key are counted or considered.
            if (!cs.a(bg.a.a_2.b).isEmpty()) {
                sawCandidates = true;
                int candidateHeight = cs.b();
                int candidateWidth = cs.a();
                double candidateAspectRatio = (double) candidateWidth / candidateHeight;
                // First we need to 'fit' the candidate against the screen size.
                double fittedCandidateWidth;
                double fittedCandidateHeight;
                // Fitting keeps the candidate's aspect ratio. E.g. a 360 x 640 area (0.5625) and a
                // 320 x 480 candidate (0.667) fit by width to 360 x 540.
                if (physicalScreenAspectRatio > candidateAspectRatio) {
                    // Candidate dimensions are completely enclosed in the screen dimensions.  This is easy.
                    fittedCandidateWidth = candidateWidth * (physicalScreenHeight / candidateHeight);
                    fittedCandidateHeight = physicalScreenHeight;
                } else {
                    // Fit the candidate to the screen width and scale its height accordingly.
                    fittedCandidateHeight = candidateHeight * (physicalScreenWidth / candidateWidth);
                    fittedCandidateWidth = physicalScreenWidth;
                }
                // Then we need to eliminate candidates that are too small.
                if (candidateHeight < fittedCandidateHeight * 0.33
                        || candidateWidth < fittedCandidateWidth * 0.33) {
                    continue;
                }
                // In that example the fitted area is 194400, above half of 230400, so the
                // candidate is kept. The size check also passes, since 480 >= 540 * 0.33 and 320
                // >= 360 * 0.33.
                double candidateArea = fittedCandidateWidth * fittedCandidateHeight;
                // Then we need to eliminate candidates that cover too little of the screen.
                if (!(candidateArea <= 0.5 * physicalScreenArea)) {
                    // Then we need to find a best fit.
                    double currentFillFactor;
                    double candidateScale;
                    if (candidateArea > bestFillFactor) {
                        currentFillFactor = candidateArea;
                        // Scale is candidate pixels per fitted dp of height, 480 / 540 ≈ 0.89 in
                        // the example.
                        candidateScale = candidateHeight / fittedCandidateHeight;
                    } else if (candidateArea == bestFillFactor) {
                        // If there are multiple sizes that will fill the screen, the best one
                        // is the one whose scale factor is just over the display density.
                        pixelDensity = DisplayInfo.a().c();
                        candidateScale = candidateHeight / fittedCandidateHeight;
                        // On equal area, a larger scale wins while the best is still below
                        // density, and a smaller one wins if both stay above it. E.g. at density
                        // 3, a best of 2.5 loses to 3.5, and a best of 4 loses to 3.2.
                        if ((candidateScale > bestScale && bestScale < pixelDensity)
                                || (bestScale > pixelDensity && candidateScale < bestScale && candidateScale > pixelDensity)) {
                            currentFillFactor = candidateArea;
                        } else {
                            continue;
                        }

                    } else {
                        continue;
                    }
                    best = cs;
                    bestFillFactor = currentFillFactor;
                    bestScale = candidateScale;
                }
            }
        }
        return best;
    }

    /**
     * Stays true once any call has seen such a candidate, even if nothing was picked. Only a new
     * instance resets it.
     */
    public boolean a() {
        return sawCandidates;
    }
}
