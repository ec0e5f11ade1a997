// Stand-in for the Nokia UI API, drawing through MicroEmulator
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DirectUtils
{
    public static DirectGraphics getDirectGraphics(final Graphics graphics) {
        return new DirectGraphics(graphics);
    }
    
    // Decodes the image file into a mutable image of its size
    public static Image createImage(final byte[] data, final int offset, final int length) {
        final Image decoded = Image.createImage(data, offset, length);
        final Image mutable = Image.createImage(decoded.getWidth(), decoded.getHeight());
        mutable.getGraphics().drawImage(decoded, 0, 0, Graphics.TOP | Graphics.LEFT);
        return mutable;
    }
}
