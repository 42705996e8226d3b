package daldanor;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

/**
 * The default screen: the device that holds a fullscreen window, and its size in pixels.
 */
public class Screen {
    public final static GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

    public final static int
        w = device.getDisplayMode().getWidth(),
        h = device.getDisplayMode().getHeight();
}
