// Stand-in for the Nokia UI API, drawing through MicroEmulator
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.device.DisplayGraphics;

public final class DirectGraphics
{
    public static final int FLIP_HORIZONTAL = 0x2000;
    public static final int FLIP_VERTICAL = 0x4000;
    public static final int ROTATE_90 = 90;
    public static final int ROTATE_180 = 180;
    public static final int ROTATE_270 = 270;
    public static final int TYPE_USHORT_4444_ARGB = 4444;
    private final Graphics graphics;
    
    DirectGraphics(final Graphics graphics) {
        this.graphics = graphics;
    }
    
    // Flips the 4444 pixels, turns them counter-clockwise and draws them with their top left at (x, y)
    public void drawPixels(final short[] pixels, final boolean transparency, final int offset, final int scanlength, final int x, final int y, final int width, final int height, final int manipulation, final int format) {
        final int turns = (manipulation & 0x1FF) / ROTATE_90;
        final int drawnWidth = turns % 2 == 0 ? width : height;
        final int[] argb = new int[width * height];
        for (int i = 0; i < height; ++i) {
            for (int j = 0; j < width; ++j) {
                int tx = (manipulation & FLIP_HORIZONTAL) != 0 ? width - 1 - j : j;
                int ty = (manipulation & FLIP_VERTICAL) != 0 ? height - 1 - i : i;
                for (int k = 0; k < turns; ++k) {
                    // A quarter turn takes (x, y) of a w wide image to (y, w - 1 - x)
                    final int t = tx;
                    tx = ty;
                    ty = (k % 2 == 0 ? width : height) - 1 - t;
                }
                for (int n = 0; n < 4; ++n) {
                    // Channel n's 4-bit value v becomes v * 17 in byte n
                    argb[tx + ty * drawnWidth] |= ((pixels[offset + j + i * scanlength] >> n * 4) & 0xF) * 17 << n * 8;
                }
            }
        }
        graphics.drawImage(Image.createRGBImage(argb, drawnWidth, argb.length / drawnWidth, transparency), x, y, Graphics.TOP | Graphics.LEFT);
    }
    
    // Reads 4444 pixels from the image that the graphics draws on
    public void getPixels(final short[] pixels, final int offset, final int scanlength, final int x, final int y, final int width, final int height, final int format) {
        final int[] argb = new int[width * height];
        ((DisplayGraphics) graphics).getImage().getRGB(argb, 0, width, x, y, width, height);
        for (int i = 0; i < argb.length; ++i) {
            int pixel = 0;
            for (int n = 0; n < 4; ++n) {
                pixel |= ((argb[i] >>> n * 8 + 4) & 0xF) << n * 4;
            }
            pixels[offset + i % width + i / width * scanlength] = (short) pixel;
        }
    }
}
