/*
 * A MIDlet whose only screen is a canvas that calls each ScaledGraphics helper once, with
 * coordinates and sizes given at half scale. The canvas decodes an 8x8 PNG resource into doubled
 * 4444 pixels and an image when it is built. Paint draws them in order, so later shapes cover
 * earlier ones.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// Shows each ScaledGraphics helper once on a Canvas
public final class ScaledGraphicsMIDlet extends MIDlet
{
    protected void startApp() {
        Display.getDisplay(this).setCurrent(new DemoCanvas());
    }
    
    protected void pauseApp() {
    }
    
    protected void destroyApp(final boolean unconditional) {
    }
    
    static final class DemoCanvas extends Canvas
    {
        /**
         * Two 4444 pixels in a 2x1 row, doubled once at construction into the 4x2 array that paint
         * draws.
         */
        private final short[] pixels = ScaledGraphics.scalePixels(new short[] { (short) 0xFF00, (short) 0xF00F }, 2, 1, false);
        private final short[] sprite;
        private final Image image;
        
        DemoCanvas() {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                final InputStream in = getClass().getResourceAsStream("/quarters.png");
                // Copies the resource a byte at a time until read returns -1, so the whole PNG is
                // in memory before decoding.
                for (int b = in.read(); b >= 0; b = in.read()) {
                    bytes.write(b);
                }
                in.close();
            }
            catch (final IOException e) {
                // Rethrows as an unchecked exception so the constructor needs no throws clause;
                // only the message text survives.
                throw new RuntimeException(e.toString());
            }
            // The PNG is 8x8
            sprite = ScaledGraphics.loadScaledPixels(bytes.toByteArray(), 0, bytes.size());
            // The size given is the PNG's 8x8, not the doubled 16x16: the tests show a doubled 2x1
            // array with size (2, 1) becomes a 4x2 image.
            image = ScaledGraphics.createRgbImage(sprite, 8, 8);
        }
        
        protected void paint(final Graphics g) {
            g.setColor(0x000040);
            // Half the canvas size, doubled back, covers the canvas; with an odd width or height
            // the last column or row stays unfilled.
            ScaledGraphics.fillScaledRect(g, 0, 0, getWidth() / 2, getHeight() / 2);
            g.setColor(0xFFFFFF);
            ScaledGraphics.drawScaledRect(g, 4, 4, 70, 80);
            g.setColor(0xFFFF00);
            ScaledGraphics.drawDoubleLine(g, 8, 40, 70, 40);
            ScaledGraphics.drawPixels(g, pixels, 0, 2, 10, 10, 2, 1, true);
            ScaledGraphics.drawTransformedPixels(g, sprite, 0, 0, 8, 8, 5, 34, 10, 0);
            ScaledGraphics.drawScaledImage(g, image, 48, 10, Graphics.TOP | Graphics.LEFT);
            // The clip becomes the doubled rectangle (20, 100) to (80, 120) and is never reset, so
            // the green fill below shows only inside it.
            ScaledGraphics.setScaledClip(g, 10, 50, 30, 10);
            g.setColor(0x00FF00);
            ScaledGraphics.fillScaledRect(g, 0, 45, 88, 20);
        }
    }
}
