/*
 * Parses a size string from the ad page such as "320x50" into width 320 and height 50.
 */
package tokyo.suru_pass;

final class AdSize {

    private final int width;
    private final int height;

    AdSize(final String size) {
        final String[] parts = size.split("x");
        // "320" or "1x2x3" gives 0 by 0, which isValid rejects; a non-numeric part such as "ax50"
        // throws NumberFormatException.
        if (parts.length == 2) {
            width = Integer.parseInt(parts[0]);
            height = Integer.parseInt(parts[1]);
        } else {
            width = 0;
            height = 0;
        }
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    boolean isValid() {
        return width > 0 && height > 0;
    }

}
