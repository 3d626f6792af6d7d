package newpackage;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts GameMidlet in MicroEmulator without a window, as org.microemu.app.Headless does, on a
 * 240x320 device whose display never paints by itself: the tests call paint on an offscreen
 * image, so the game's repaint thread cannot move the game between two steps of a test.
 */
final class GameHost {
    private static Common emulator;
    /** Frames asked for by repaint(), which the display does not paint */
    static volatile int repaints;
    final GameCanvas canvas;
    final Image screen = Image.createImage(240, 320);

    private GameHost(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /** Starts a fresh GameMidlet and returns its canvas once it is current. */
    static GameHost start() throws InterruptedException {
        if (emulator == null) {
            emulator = new Common(new EmulatorContext() {
                private final DisplayComponent display = new NoUiDisplayComponent() {
                    public void repaintRequest(int x, int y, int width, int height) {
                        repaints++;
                    }
                };
                private final InputMethod inputMethod = new J2SEInputMethod();
                private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                private final FontManager fontManager = new J2SEFontManager();

                public DisplayComponent getDisplayComponent() {
                    return display;
                }

                public InputMethod getDeviceInputMethod() {
                    return inputMethod;
                }

                public DeviceDisplay getDeviceDisplay() {
                    return deviceDisplay;
                }

                public FontManager getDeviceFontManager() {
                    return fontManager;
                }

                public InputStream getResourceAsStream(String name) {
                    return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
                }

                public boolean platformRequest(String url) {
                    return false;
                }
            });
            emulator.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system",
                    "--resizableDevice", "240", "320", GameMidlet.class.getName())),
                    new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        }
        GameState.soundEnabled = true;
        emulator.initMIDlet(true);
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        for (int i = 0; i < 500 && !(display.getCurrent() instanceof GameCanvas); i++) {
            Thread.sleep(10);
        }
        return new GameHost((GameCanvas) display.getCurrent());
    }

    /** @return true once the game has quit and the emulator's launcher runs instead */
    static boolean quit() {
        return !(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
    }

    /** Presses the key of a game action (Canvas.UP, FIRE, ...). */
    void press(int gameAction) {
        canvas.keyPressed(canvas.getKeyCode(gameAction));
    }

    /** Paints the canvas n times onto the offscreen screen. */
    void paint(int n) {
        Graphics g = screen.getGraphics();
        for (int i = 0; i < n; i++) {
            canvas.paint(g);
        }
    }

    /** Waits out the splash, then picks the character (1 boy, 2 girl) and starts play. */
    SceneDrawer play(int character) throws ReflectiveOperationException {
        paint(51);
        press(Canvas.FIRE);
        for (int i = 0; i < character; i++) {
            press(Canvas.DOWN);
        }
        press(Canvas.FIRE);
        return (SceneDrawer) field("scene");
    }

    /** Puts the hurdle one step right of the player and paints the frame that hits. */
    void hit() {
        canvas.hurdleX = 0.03f;
        canvas.hurdleY = canvas.lanePosition;
        paint(1);
    }

    /** @return the colour painted at (x, y) of the screen */
    int pixel(int x, int y) {
        return pixel(screen, x, y);
    }

    /** @return the colour of a placeholder picture, read at (3, 3), on the frame's border */
    static int colourOf(String resource) throws IOException {
        return pixel(Image.createImage(resource), 3, 3);
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    /** @return a private field of the canvas, such as its scene or its sound players */
    Object field(String name) throws ReflectiveOperationException {
        Field field = GameCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(canvas);
    }
}
