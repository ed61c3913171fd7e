// Stand-in for the video engine SDK's bitmap (xiaoying.utils.QBitmap): a width x height ARGB pixel
// buffer that the code can fill and read; the engine draws nothing into it. See stubs/xiaoying/README.
package xiaoying.utils;

public class QBitmap {
    private final int width;
    private final int height;
    private final int colorSpace;
    private int[] pixels;
    private boolean recycled;

    public QBitmap(int width, int height, int colorSpace) {
        this.width = Math.max(0, width);
        this.height = Math.max(0, height);
        this.colorSpace = colorSpace;
        this.pixels = new int[this.width * this.height];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getColorSpace() {
        return colorSpace;
    }

    int[] pixels() {
        return pixels;
    }

    public int fillColor(int color, QRect rect, Object mask, int flags) {
        if (recycled) {
            return 1;
        }
        int l = rect == null ? 0 : Math.max(0, rect.left);
        int t = rect == null ? 0 : Math.max(0, rect.top);
        int r = rect == null ? width : Math.min(width, rect.right);
        int b = rect == null ? height : Math.min(height, rect.bottom);
        for (int y = t; y < b; y++) {
            for (int x = l; x < r; x++) {
                pixels[y * width + x] = color;
            }
        }
        return 0;
    }

    /** The pixel at (x, y) in pixels as packed ARGB; 0 outside the bitmap or once recycled. */
    public int getPixel(int x, int y) {
        if (recycled || x < 0 || y < 0 || x >= width || y >= height) {
            return 0;
        }
        return pixels[y * width + x];
    }

    /**
     * The colour at a point given in the engine's 0..10000 units over the bitmap: {packed ARGB,
     * red, green, blue}; null outside the bitmap or once recycled.
     */
    public int[] getBitmapPointColorValue(int x, int y) {
        if (recycled || width == 0 || height == 0 || x < 0 || y < 0 || x > 10000 || y > 10000) {
            return null;
        }
        int px = Math.min(width - 1, (int) ((long) x * width / 10000));
        int py = Math.min(height - 1, (int) ((long) y * height / 10000));
        int c = pixels[py * width + px];
        return new int[]{c, (c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF};
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void recycle() {
        recycled = true;
        pixels = new int[0];
    }
}
