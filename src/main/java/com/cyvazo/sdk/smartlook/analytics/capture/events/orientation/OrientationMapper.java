package com.cyvazo.sdk.smartlook.analytics.capture.events.orientation;

import android.content.res.Configuration;

/**
 * Maps an Android orientation to the SDK's simple one, which indexes arrays of two.
 */
public final class OrientationMapper {
    public static final OrientationMapper.Companion Companion = new OrientationMapper.Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Configuration.ORIENTATION_PORTRAIT gives 0, ORIENTATION_LANDSCAPE 1, anything else null.
         */
        public final Integer toSimpleOrientation(int orientation) {
            switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    return 0;
                case Configuration.ORIENTATION_LANDSCAPE:
                    return 1;
                default:
                    return null;
            }
        }
    }
}
