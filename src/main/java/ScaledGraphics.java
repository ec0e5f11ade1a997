/*
 * Draws a low-resolution layout at twice the size on a Nokia device: callers pass
 * source-resolution coordinates, and each helper multiplies them by two before calling MIDP
 * Graphics or DirectGraphics. Pixel buffers in 16-bit 4444 ARGB are doubled by scalePixels or
 * loadScaledPixels, and drawTransformedPixels and createRgbImage then read width*2 by height*2
 * values. The shared state is the last DirectGraphics wrapper and the scaled flag.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing helpers that double all coordinates and sizes, and doubles
 * 4444-format pixel data so that each source pixel becomes a 2x2 block.
 */
public final class ScaledGraphics
{
    // DirectGraphics manipulation flags, indexed by transform number
    private static final int[] transforms = { 0, DirectGraphics.FLIP_VERTICAL, DirectGraphics.FLIP_HORIZONTAL, DirectGraphics.ROTATE_180, DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.ROTATE_90, DirectGraphics.ROTATE_270, DirectGraphics.ROTATE_90, DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.ROTATE_270 };
    /**
     * Rebound to the wrapper of the Graphics passed to each pixel-drawing call before it is used.
     */
    private static DirectGraphics directGraphics;
    private static boolean scaled = true;
    
    /**
     * The offset, scanlength and last argument are ignored: drawing starts at index 0 of an
     * already doubled buffer with rows width*2 long, and transform indexes the table above, so it
     * must be 0 to 7.
     */
    public static final void drawTransformedPixels(final Graphics g, final short[] rgb16, final int unusedOffset, final int unusedScanlength, final int width, final int height, final int transform, final int x, final int y, final int unusedArg) {
        ScaledGraphics.directGraphics = DirectUtils.getDirectGraphics(g);
        ScaledGraphics.directGraphics.drawPixels(rgb16, true, 0, width * 2, x * 2, y * 2, width * 2, height * 2, ScaledGraphics.transforms[transform], DirectGraphics.TYPE_USHORT_4444_ARGB);
    }
    
    /**
     * Every argument, off and scanlength included, is doubled, so callers give source-resolution
     * values; no manipulation is applied.
     */
    public static final void drawPixels(final Graphics g, final short[] rgb16, final int off, final int scanlength, final int x, final int y, final int width, final int height, final boolean transparent) {
        ScaledGraphics.directGraphics = DirectUtils.getDirectGraphics(g);
        ScaledGraphics.directGraphics.drawPixels(rgb16, transparent, off * 2, scanlength * 2, x * 2, y * 2, width * 2, height * 2, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
    }
    
    /**
     * Source pixel (j, i) fills the 2x2 block at (2j, 2i); for width 2 and height 1, pixel 1 lands
     * at indices 2, 3, 6 and 7 of the 4x2 result.
     */
    public static final short[] scalePixels(final short[] pixels, final int width, final int height, final boolean unusedFlag) {
        final short[] scaledPixels = new short[width * 2 * (height * 2)];
        for (int i = 0; i < height; ++i) {
            for (int j = 0; j < width; ++j) {
                scaledPixels[j * 2 + i * 2 * (width * 2)] = pixels[j + i * width];
                scaledPixels[j * 2 + 1 + i * 2 * (width * 2)] = pixels[j + i * width];
                scaledPixels[j * 2 + (i * 2 + 1) * (width * 2)] = pixels[j + i * width];
                scaledPixels[j * 2 + 1 + (i * 2 + 1) * (width * 2)] = pixels[j + i * width];
            }
        }
        return scaledPixels;
    }
    
    // Expands already doubled 4444 pixels into 8888 ARGB and builds an image from them
    public static final Image createRgbImage(final short[] src, final int width, final int height) {
        final int[] argb = new int[width * 2 * (height * 2)];
        for (int i = 0; i < height * 2; ++i) {
            for (int j = 0; j < width * 2; ++j) {
                // Each 4-bit channel n becomes n + (n << 4), which is n*17, so 0xF widens to 0xFF;
                // blue, green, red and alpha fill bytes 0 to 3, turning 0xF80C into 0xFF8800CC.
                // The fields don't overlap, so the additions act as ORs even when alpha makes the
                // int negative.
                argb[j + i * (width * 2)] = (src[j + i * (width * 2)] & 0xF) + ((src[j + i * (width * 2)] & 0xF) << 4);
                argb[j + i * (width * 2)] += ((src[j + i * (width * 2)] & 0xF0) << 4) + ((src[j + i * (width * 2)] & 0xF0) << 8);
                argb[j + i * (width * 2)] += ((src[j + i * (width * 2)] & 0xF00) << 8) + ((src[j + i * (width * 2)] & 0xF00) << 12);
                argb[j + i * (width * 2)] += ((src[j + i * (width * 2)] & 0xF000) << 12) + ((src[j + i * (width * 2)] & 0xF000) << 16);
            }
        }
        // Width and height are source sizes, so src must hold width*2*height*2 values.
        return Image.createRGBImage(argb, width * 2, height * 2, true);
    }
    
    public static final short[] loadScaledPixels(final byte[] data, final int offset, final int length) {
        // Decoding into a mutable image lets its Graphics return pixels in 4444 format, which are
        // then duplicated exactly as in scalePixels.
        final Image mutable = DirectUtils.createImage(data, offset, length);
        final Graphics graphics = mutable.getGraphics();
        final DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
        final short[] pixels = new short[mutable.getWidth() * mutable.getHeight()];
        final short[] scaledPixels = new short[mutable.getWidth() * 2 * (mutable.getHeight() * 2)];
        directGraphics.getPixels(pixels, 0, mutable.getWidth(), 0, 0, mutable.getWidth(), mutable.getHeight(), DirectGraphics.TYPE_USHORT_4444_ARGB);
        for (int i = 0; i < mutable.getHeight(); ++i) {
            for (int j = 0; j < mutable.getWidth(); ++j) {
                scaledPixels[j * 2 + i * 2 * (mutable.getWidth() * 2)] = pixels[j + i * mutable.getWidth()];
                scaledPixels[j * 2 + 1 + i * 2 * (mutable.getWidth() * 2)] = pixels[j + i * mutable.getWidth()];
                scaledPixels[j * 2 + (i * 2 + 1) * (mutable.getWidth() * 2)] = pixels[j + i * mutable.getWidth()];
                scaledPixels[j * 2 + 1 + (i * 2 + 1) * (mutable.getWidth() * 2)] = pixels[j + i * mutable.getWidth()];
            }
        }
        return scaledPixels;
    }
    
    public static final void setScaledClip(final Graphics graphics, final int x, final int y, final int width, final int height) {
        // Only this method and drawScaledImage read the flag; the other helpers always double.
        if (ScaledGraphics.scaled) {
            graphics.setClip(x * 2, y * 2, width * 2, height * 2);
        }
        else {
            graphics.setClip(x, y, width, height);
        }
    }
    
    public static final void drawDoubleLine(final Graphics graphics, final int x1, final int y1, final int x2, final int y2) {
        // The copy one pixel lower makes near-horizontal lines two pixels thick.
        graphics.drawLine(x1 * 2, y1 * 2, x2 * 2, y2 * 2);
        graphics.drawLine(x1 * 2, y1 * 2 + 1, x2 * 2, y2 * 2 + 1);
    }
    
    public static final void drawScaledRect(final Graphics graphics, final int x, final int y, final int width, final int height) {
        // The outline itself stays one pixel thick.
        graphics.drawRect(x * 2, y * 2, width * 2, height * 2);
    }
    
    public static final void fillScaledRect(final Graphics graphics, final int x, final int y, final int width, final int height) {
        graphics.fillRect(x * 2, y * 2, width * 2, height * 2);
    }
    
    public static final void drawScaledImage(final Graphics graphics, final Image image, final int x, final int y, final int anchor) {
        if (ScaledGraphics.scaled) {
            // The image is not resized, so it must already be at doubled size, such as one from
            // createRgbImage.
            graphics.drawImage(image, x * 2, y * 2, anchor);
        }
        else {
            graphics.drawImage(image, x, y, anchor);
        }
    }
}
