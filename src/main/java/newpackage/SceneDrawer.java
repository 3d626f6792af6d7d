package newpackage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws in scene units, x from -1 (left edge) to 1 (right edge) and y from 1 (top) to -1
 * (bottom) of GameState.gameWidth by gameHeight, holds the counters of the splash and play
 * screens, and turns touches into the keys of the current screen.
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
        int left = pixelX(x), middle = pixelY(y);
        for (int i = 0; i < number.length(); i++) {
            Image digit = canvas.fontImages[number.charAt(i) - '0'];
            g.drawImage(digit, left, middle, Graphics.LEFT | Graphics.VCENTER);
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
     * A press (type 0) does what the key under the pressed image does on the current screen;
     * a drag (1), a release (2) or a press on nothing does nothing.
     */
    void handlePointer(int type, int x, int y) {
        if (type != 0) {
            return;
        }
        GameCanvas c = canvas;
        int w = GameState.canvasWidth, h = GameState.canvasHeight;
        switch (GameState.state) {
            case 2:
            {
                Image[] rows = {c.playButton, c.soundOn ? c.soundOnImage : c.soundOffImage, c.helpButton,
                        c.aboutUsTextImage, c.highscoreImage, c.exitButton};
                for (int i = 0; i < rows.length; i++) {
                    if (hitsCentred(rows[i], 0f, 0.85f - i * 0.22f - 0.5f, x, y)) {
                        choose(i + 1);
                        return;
                    }
                }
                return;
            }
            case 5:
                if (hits(c.pauseImage, w - 28, h - 27, x, y)) {
                    c.keyPressed(-7);
                } else {
                    fire();
                }
                return;
            case 8:
                if (hits(c.menuButtons[c.menuIndex == 1 ? 1 : 0], w - 217, h - 12, x, y)) {
                    c.keyPressed(-6);
                } else if (hits(c.retryButtons[c.menuIndex == 2 ? 1 : 0], w - 41, h - 12, x, y)) {
                    c.keyPressed(-7);
                }
                return;
            case 10:
            {
                Image[] rows = {c.mainMenuImage, c.resumeImage, c.retryImage};
                float[] rowY = {-0.13f, -0.36f, -0.59f};
                for (int i = 0; i < rows.length; i++) {
                    if (hitsCentred(rows[i], 0f, rowY[i], x, y)) {
                        choose(i + 1);
                        return;
                    }
                }
                return;
            }
            case 12:
                if (hits(c.yesImage, w - 217, h - 22, x, y)) {
                    c.exitGame();
                } else if (hits(c.noImage, w - 20, h - 22, x, y)) {
                    c.keyPressed(-7);
                }
                return;
            case 13:
            {
                Image[] picks = {c.selectBoyImages[0], c.selectGirlImages[0]};
                for (int i = 0; i < picks.length; i++) {
                    if (hitsCentred(picks[i], i * 0.8f - 0.4f, 0f, x, y)) {
                        c.selectedCharacter = i + 1;
                        fire();
                        return;
                    }
                }
            }
                // the back button, as on the screens below
            case 7:
            case 9:
            case 14:
                Image back = c.backButton;
                if (hits(back, GameState.gameWidth - back.getWidth(), GameState.gameHeight - back.getHeight(), x, y)) {
                    c.keyPressed(-7);
                }
                return;
        }
    }

    /** Highlights menu row i, as UP and DOWN do, and presses FIRE on it. */
    private void choose(int i) {
        canvas.menuIndex = i;
        fire();
    }

    private void fire() {
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
    }

    private static boolean hitsCentred(Image image, float x, float y, int px, int py) {
        return hits(image, pixelX(x) - image.getWidth() / 2, pixelY(y) - image.getHeight() / 2, px, py);
    }

    /** @return true when (px, py) lies on the image drawn with its top-left corner at left, top */
    private static boolean hits(Image image, int left, int top, int px, int py) {
        return px >= left && px < left + image.getWidth() && py >= top && py < top + image.getHeight();
    }
}
