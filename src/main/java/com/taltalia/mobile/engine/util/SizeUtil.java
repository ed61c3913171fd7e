/*
 * Chooses and adjusts video sizes for the engine. Fixed stream and preview sizes are picked by
 * comparing the shared defaultSize and smallSize constants with 640x480, and by region or device
 * resolution. Arithmetic helpers cap the pixel count, fit one size inside another while keeping
 * the aspect ratio, and round sides to multiples of 16. alignSizeForCodec chains fitting and
 * rounding on the long side first, then swaps the result back for portrait input.
 */
package com.taltalia.mobile.engine.util;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.device.info.DeviceInfo2;
import com.taltalia.mobile.engine.entity.VeMSize;

public class SizeUtil {
    /**
     * The references are final but width and height stay assignable, and several methods below
     * read them on every call.
     */
    public static final VeMSize defaultSize = new VeMSize(640, 480);
    public static final VeMSize smallSize = new VeMSize(320, 240);

    public static VeMSize createDefaultSize() {
        VeMSize size = new VeMSize();
        size.width = 640;
        size.height = 480;
        return size;
    }

    public static VeMSize calcMvStreamSize() {
        VeMSize size = new VeMSize();
        boolean isOverseas = EngineContext.isOverseas();
        VeMSize small = smallSize;
        int smallWidth = small.width;
        boolean isDefaultVga = true;
        // A 640x480 smallSize selects the 240-high tier, a 640x480 defaultSize selects 480-high,
        // and anything else falls to 1280x720.
        boolean isSmallVga = 640 == smallWidth && 480 == small.height;
        VeMSize defaults = defaultSize;
        if (640 != defaults.width || 480 != defaults.height) {
            isDefaultVga = false;
        }
        if (isSmallVga) {
            // Overseas builds get 4:3 widths (320, 640), while others get roughly 16:9 widths,
            // such as 854 / 480 ≈ 1.78.
            size.width = !isOverseas ? 428 : 320;
            size.height = 240;
        } else if (isDefaultVga) {
            if (!isOverseas) {
                size.width = 854;
            } else {
                size.width = 640;
            }
            size.height = 480;
        } else {
            size.width = 1280;
            size.height = 720;
        }
        AppLog.i("QESizeUtil", "calcMVStreamSize =" + size);
        return size;
    }

    public static VeMSize getSquareVideoSize() {
        return DeviceInfo2.isHighResolution() ? new VeMSize(1920, 1920) : new VeMSize(1080, 1080);
    }

    public static VeMSize getVerticalFitVideoResolution() {
        VeMSize size = new VeMSize();
        VeMSize small = smallSize;
        int smallWidth = small.width;
        boolean isDefaultVga = true;
        // The same constant test picks a square side of 240, 480 or 720.
        boolean isSmallVga = 640 == smallWidth && 480 == small.height;
        VeMSize defaults = defaultSize;
        if (640 != defaults.width || 480 != defaults.height) {
            isDefaultVga = false;
        }
        if (isSmallVga) {
            int side = 240;
            size.width = side;
            size.height = side;
        } else if (isDefaultVga) {
            size.width = 480;
            size.height = 480;
        } else {
            int side = 720;
            size.width = side;
            size.height = side;
        }
        AppLog.i("QESizeUtil", "getDeviceFitVideoResolution4Vertical previewSize =" + size);
        return size;
    }

    // Divides both sides by growing factors until the area fits 409600 pixels, aligned down to 4.
    public static VeMSize fitWithinPixelLimit(int width, int height) {
        int divisor = 1;
        while (true) {
            int scaledWidth = width / divisor;
            int scaledHeight = height / divisor;
            // The area is tested before the sides are aligned down. For example, 1920x1080 fails
            // at divisors 1 and 2, then passes at 3 with 640x360 = 230400 pixels.
            if (scaledWidth * scaledHeight <= 409600) {
                return new VeMSize((scaledWidth >> 2) << 2, (scaledHeight >> 2) << 2);
            }
            divisor++;
        }
    }

    public static int roundToMultiple(int value, int multiple) {
        // Rounds to the nearest multiple, with exact halves going up, and leaves the value
        // unchanged for a non-positive multiple. For example, 1080 with 16 gives (1080 + 8) / 16 *
        // 16 = 1088.
        return multiple > 0 ? (value + multiple / 2) / multiple * multiple : value;
    }

    public static VeMSize fitSizeWithin(VeMSize originalSize, VeMSize bounds) {
        if (originalSize != null && bounds != null) {
            if (originalSize.width != 0 && originalSize.height != 0 && bounds.width != 0 && bounds.height != 0) {
                int width = originalSize.width;
                int height = originalSize.height;
                int fitWidth = bounds.width;
                int fitHeight = bounds.height;
                // Scales to the bound's height first and switches to the bound's width if that
                // overshoots. For example, 1920x1080 inside 1280x1280 gives a scaled width of
                // 2275, which is too wide, so the result is 1280 x (1080*1280/1920) = 1280x720.
                int scaledWidth = width * fitHeight / height;
                if (scaledWidth > fitWidth) {
                    fitHeight = height * fitWidth / width;
                } else {
                    fitWidth = scaledWidth;
                }
                return new VeMSize(fitWidth, fitHeight);
            }
            // Any zero side in either size yields a fresh copy of defaultSize's values. A null in
            // either argument returns originalSize exactly as passed.
            originalSize = new VeMSize(defaultSize.width, defaultSize.height);
        }
        return originalSize;
    }

    public static VeMSize alignSizeForCodec(VeMSize videoSize, VeMSize max) {
        if (videoSize == null) {
            return null;
        }
        // A square input counts as portrait, but swapping equal sides changes nothing.
        boolean isLandscape = videoSize.width > videoSize.height;
        int longSide = isLandscape ? videoSize.width : videoSize.height;
        int shortSide = isLandscape ? videoSize.height : videoSize.width;
        // max is read as long side by short side. For example, 1080x1920 with a max of 1280x720
        // fits to 1280x720, stays 1280x720 after rounding, and is swapped to 720x1280.
        VeMSize fitSize = fitSizeWithin(new VeMSize(longSide, shortSide), max);
        alignToMultipleOf16(fitSize);
        VeMSize alignedSize = alignToMultipleOf16(fitSize);
        if (!isLandscape && alignedSize != null) {
            int width = alignedSize.width;
            alignedSize.width = alignedSize.height;
            alignedSize.height = width;
        }
        return alignedSize;
    }

    public static boolean isEmptySize(VeMSize size) {
        return size == null || size.width == 0 || size.height == 0;
    }

    public static boolean isSizeChanged(VeMSize size, VeMSize newSize) {
        // A null newSize always counts as a change.
        return newSize == null || size.width != newSize.width || size.height != newSize.height;
    }

    public static VeMSize alignToMultipleOf16(VeMSize size) {
        // Modifies the given size in place and returns the same instance, passing null through.
        if (size != null) {
            size.width = roundToMultiple(size.width, 16);
            size.height = roundToMultiple(size.height, 16);
        }
        return size;
    }

    public static VeMSize calcWideStreamSize(int videoCroppedWidth) {
        VeMSize size = new VeMSize();
        VeMSize small = smallSize;
        int smallWidth = small.width;
        boolean isDefaultVga = true;
        boolean isSmallVga = 640 == smallWidth && 480 == small.height;
        VeMSize defaults = defaultSize;
        if (640 != defaults.width || 480 != defaults.height) {
            isDefaultVga = false;
        }
        // Picks the 16:9 tier of 320x180, 640x360 or 1280x720 with the same constant comparison
        // used above.
        if (isSmallVga) {
            size.width = 320;
            size.height = 180;
        } else if (isDefaultVga) {
            size.width = 640;
            size.height = 360;
        } else {
            size.width = 1280;
            size.height = 720;
        }
        AppLog.i("QESizeUtil", "calcMVStreamSize =" + size);
        return size;
    }
}
