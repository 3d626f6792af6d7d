package newpackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws in scene units, x from -1 (left edge) to 1 (right edge) and y from 1 (top) to -1
 * (bottom) of GameState.gameWidth by gameHeight, and holds the counters of the splash and play
 * screens.
 */
final class SceneDrawer {
    final GameCanvas canvas;
    int splashCounter, tickCounter, giftPulse, giftIndex, animationFrame, frameDelay;
    /** 1 while the player walks up, -1 while walking down */
    int direction = 1;
    boolean giftOnTop = true, giftOnBottom = false;

    SceneDrawer(GameCanvas canvas) {
        this.canvas = canvas;
    }

    private static int pixelX(float x) {
        return (int) ((x + 1f) * GameState.gameWidth / 2f);
    }

    private static int pixelY(float y) {
        return (int) ((1f - y) * GameState.gameHeight / 2f);
    }

    /**
     * Draws the image centred on a point of the scene
     */
    void drawImage(Graphics g, Image image, float x, float y) {
        g.drawImage(image, pixelX(x), pixelY(y), Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Draws the digits left to right from a point of the scene, font cell d for digit d
     */
    void drawNumber(Graphics g, String number, float x, float y) {
        int left = pixelX(x);
        for (int i = 0; i < number.length(); i++) {
            Image digit = canvas.fontImages[number.charAt(i) - '0'];
            g.drawImage(digit, left, pixelY(y), Graphics.LEFT | Graphics.VCENTER);
            left += digit.getWidth();
        }
    }

    /**
     * Draws the back button in the bottom-right corner, over the right soft key
     */
    void drawBackButton(Graphics g) {
        g.drawImage(canvas.backButton, GameState.gameWidth, GameState.gameHeight, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * @return true when the box of half-sizes w, h round (x1, y1) comes within r of (x2, y2)
     */
    static boolean collides(float x1, float y1, float w, float h, float x2, float y2, float r) {
        return Math.abs(x1 - x2) < w + r && Math.abs(y1 - y2) < h + r;
    }

    /**
     * Touch input: 0 press, 1 drag, 2 release
     */
    void handlePointer(int type, int x, int y) {
    }
}
