/*
 * Starts the demo MIDlet once in a headless MicroEmulator, then checks each ScaledGraphics helper
 * by drawing into a new mutable image. Each test compares either the raw ARGB values or a text
 * picture built by draw. Most drawing tests ask for a 1-unit shape at (1, 1) and expect a doubled
 * shape at (2, 2), so several share BLOCK.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Consumer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class ScaledGraphicsTest
{
    // A 7x5 picture with a 4x2 block at (2, 2)
    private static final String BLOCK = "......./......./..####./..####./......./";
    
    @BeforeClass
    public static void startEmulator() {
        // The cast of the current screen to DemoCanvas needs the MIDlet loaded by the same class
        // loader as this test.
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "ScaledGraphicsMIDlet" });
    }
    
    private static int[] rgb(final Image image) {
        final int[] argb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(argb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return argb;
    }
    
    // Paints on a white image and gives its rows, '.' for white and '#' else, each ending in '/'
    private static String draw(final int width, final int height, final Consumer<Graphics> painter) {
        final Image image = Image.createImage(width, height);
        painter.accept(image.getGraphics());
        final int[] argb = rgb(image);
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < argb.length; ++i) {
            // -1 is opaque white 0xFFFFFFFF, and new mutable images start white, so any drawn
            // pixel, even a partly transparent one, prints '#'. A '/' follows every width-th
            // pixel.
            text.append(argb[i] == -1 ? '.' : '#').append((i + 1) % width == 0 ? "/" : "");
        }
        return text.toString();
    }
    
    @Test
    public void startPaintsTheCurrentCanvasDoubled() throws Exception {
        final Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        // The emulator makes the canvas current on its event thread
        for (int i = 0; i < 100 && display.getCurrent() == null; ++i) {
            Thread.sleep(50);
        }
        final ScaledGraphicsMIDlet.DemoCanvas canvas = (ScaledGraphicsMIDlet.DemoCanvas) display.getCurrent();
        // The background, and the outline's corner at (8, 8)
        assertEquals("####/##../##.#/", draw(4, 3, g -> {
            // The shift puts canvas pixels x 6 to 9, y 7 to 9 in the 4x3 image: row 7 is
            // background, row 8 has the outline's top edge from x 8, and row 9 has its left edge
            // at x 8 with background at x 9.
            g.translate(-6, -7);
            canvas.paint(g);
        }));
    }
    
    @Test
    public void scalePixelsMakesEachPixelA2x2Block() {
        assertArrayEquals(new short[] { 1, 1, 2, 2, 3, 3, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 4, 4, 5, 5, 6, 6 }, ScaledGraphics.scalePixels(new short[] { 1, 2, 3, 4, 5, 6 }, 3, 2, false));
    }
    
    @Test
    public void loadScaledPixelsDoublesThePngIn4444() throws Exception {
        final byte[] data = Files.readAllBytes(Paths.get("src/main/resources/quarters.png"));
        // The 8x8 PNG has four 4x4 quarters: 0xFF2080, 0x40FF00, 0x0000FF and white
        final short[] quarters = { (short) 0xFF28, (short) 0xF4F0, (short) 0xF00F, (short) 0xFFFF };
        final short[] expected = new short[16 * 16];
        for (int i = 0; i < expected.length; ++i) {
            // Column i % 16 / 8 picks the left or right half and i / 16 / 8 * 2 the top or bottom
            // half. For example, i = 200 is row 12, column 8, giving quarter 1 + 2 = 3, white.
            expected[i] = quarters[i % 16 / 8 + i / 16 / 8 * 2];
        }
        assertArrayEquals(expected, ScaledGraphics.loadScaledPixels(data, 0, data.length));
    }
    
    @Test
    public void createRgbImageWidensEachChannel() {
        final int a = 0x77FF33CC;
        final int b = 0x00AA5511;
        // Each nibble v becomes v * 17, so 0x7F3C gives 0x77, 0xFF, 0x33, 0xCC. The doubled 2x1
        // input gives four pixels per row over two rows.
        assertArrayEquals(new int[] { a, a, b, b, a, a, b, b }, rgb(ScaledGraphics.createRgbImage(ScaledGraphics.scalePixels(new short[] { 0x7F3C, 0x0A51 }, 2, 1, false), 2, 1)));
    }
    
    @Test
    public void drawPixelsLandsAtDoubledPosition() {
        final short[] doubled = ScaledGraphics.scalePixels(new short[] { 0x7000, 0x7000 }, 2, 1, false);
        // A 2x1 row at (1, 1) lands as a 4x2 block at (2, 2). Its pixels are black with alpha 7,
        // so over white they are never white.
        assertEquals(BLOCK, draw(7, 5, g -> ScaledGraphics.drawPixels(g, doubled, 0, 2, 1, 1, 2, 1, false)));
    }
    
    @Test
    public void drawTransformedPixelsMatchesDrawRegion() {
        final short[] doubled = ScaledGraphics.scalePixels(new short[] { 0x7123, 0x7456, 0x7789, 0x7ABC, 0x7DEF, 0x70F0 }, 3, 2, false);
        // Each of the eight drawRegion transforms is checked, with the position (1, 2) doubled to
        // (2, 4).
        for (int transform = 0; transform < 8; ++transform) {
            final Image expected = Image.createImage(12, 12);
            expected.getGraphics().drawRegion(ScaledGraphics.createRgbImage(doubled, 3, 2), 0, 0, 6, 4, transform, 2, 4, Graphics.TOP | Graphics.LEFT);
            final Image actual = Image.createImage(12, 12);
            ScaledGraphics.drawTransformedPixels(actual.getGraphics(), doubled, 0, 0, 3, 2, transform, 1, 2, 0);
            assertArrayEquals("transform " + transform, rgb(expected), rgb(actual));
        }
    }
    
    @Test
    public void drawScaledImageLandsAtDoubledAnchor() {
        final Image black = Image.createRGBImage(new int[8], 4, 2, false);
        // The top-right anchor (3, 1) doubles to (6, 2), so the 4x2 image covers x 2 to 5.
        assertEquals(BLOCK, draw(7, 5, g -> ScaledGraphics.drawScaledImage(g, black, 3, 1, Graphics.TOP | Graphics.RIGHT)));
    }
    
    @Test
    public void setScaledClipCutsOffOutsideTheDoubledClip() {
        assertEquals(BLOCK, draw(7, 5, g -> {
            // The clip becomes (2, 2) with size 4x2, so only that part of the full fill shows.
            ScaledGraphics.setScaledClip(g, 1, 1, 2, 1);
            g.fillRect(0, 0, 7, 5);
        }));
    }
    
    @Test
    public void drawDoubleLineIsTwoRowsHigh() {
        // The end points double to (2, 2) and (6, 2), both included, and a second row is drawn
        // below.
        assertEquals("......../......../..#####./..#####./......../", draw(8, 5, g -> ScaledGraphics.drawDoubleLine(g, 1, 1, 3, 1)));
    }
    
    @Test
    public void drawScaledRectSpansTwiceTheSizePlusOne() {
        // The outline spans doubled size plus one: five columns from x 2 and three rows from y 2.
        assertEquals("......../......../..#####./..#...#./..#####./......../", draw(8, 6, g -> ScaledGraphics.drawScaledRect(g, 1, 1, 2, 1)));
    }
    
    @Test
    public void fillScaledRectCoversTwiceTheSize() {
        // Unlike the outline, the fill covers exactly 4x2 pixels.
        assertEquals(BLOCK, draw(7, 5, g -> ScaledGraphics.fillScaledRect(g, 1, 1, 2, 1)));
    }
}
