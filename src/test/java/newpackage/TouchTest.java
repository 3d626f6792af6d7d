/*
 * Taps through every screen with pointerPressed and checks GameState.state after each tap, using
 * points that SceneDrawer.handlePointer maps onto the images it hit-tests. Menu rows are centred
 * at pixelY(0.35 - 0.22i) on a 320-high scene: 104, 139, 174, 209, 244 and 280 for rows play to
 * exit.
 */
package newpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Touch: a press on what a screen draws does what that screen's key does.
 */
public class TouchTest {
    /** Presses (x, y) and checks the screen that follows. */
    private static void tap(GameCanvas canvas, int x, int y, int state) {
        canvas.pointerPressed(x, y);
        assertEquals(state, GameState.state);
    }

    @Test
    public void pressesPlayTheWholeGame() throws Exception {
        GameHost game = GameHost.start();
        GameCanvas canvas = game.canvas;
        game.paint(51);
        tap(canvas, 120, 139, 2);
        assertFalse(canvas.soundOn);
        // Each screen opened from a row goes back to the menu through the back button at (235,
        // 315). On the choice screen that tap misses both picks and falls through to the same
        // back-button test.
        int[] rows = {174, 209, 244, 104}, screens = {7, 9, 14, 13};
        for (int i = 0; i < rows.length; i++) {
            tap(canvas, 120, rows[i], screens[i]);
            tap(canvas, 235, 315, 2);
        }
        tap(canvas, 120, 280, 12);
        tap(canvas, 230, 305, 2);
        tap(canvas, 120, 104, 13);
        // Picks are centred at pixelX(-0.4) = 72 for the boy and pixelX(0.4) = 168 for the girl.
        tap(canvas, 168, 160, 5);
        assertTrue(canvas.girlMode);
        SceneDrawer scene = (SceneDrawer) game.field("scene");
        // A tap on nothing during play works as FIRE.
        tap(canvas, 120, 160, 5);
        assertEquals(-1, scene.direction);
        game.paint(5);
        tap(canvas, 230, 310, 10);
        // The lane at -0.15 is five 0.03 steps below the 0 that retry restores. Resume at y 217
        // keeps it, and retry at y 254 resets it.
        tap(canvas, 120, 217, 5);
        assertEquals(-0.15f, canvas.lanePosition, 1e-4);
        tap(canvas, 230, 310, 10);
        tap(canvas, 120, 254, 5);
        assertEquals(0f, canvas.lanePosition, 0);
        game.hit();
        // On game over, (220, 315) lies on retry and (30, 315) lies on the menu button.
        tap(canvas, 220, 315, 5);
        game.hit();
        tap(canvas, 30, 315, 2);
        tap(canvas, 120, 104, 13);
        tap(canvas, 72, 160, 5);
        assertTrue(canvas.boyMode);
        tap(canvas, 230, 310, 10);
        tap(canvas, 120, 180, 2);
        tap(canvas, 120, 280, 12);
        canvas.pointerPressed(30, 305);
        assertTrue(GameHost.quit());
    }

    @Test
    public void dragsReleasesAndPressesOnNothingDoNothing() throws Exception {
        GameHost game = GameHost.start();
        GameCanvas canvas = game.canvas;
        game.paint(51);
        canvas.pointerDragged(120, 104);
        canvas.pointerReleased(120, 104);
        tap(canvas, 5, 5, 2);
        assertEquals(1, canvas.menuIndex);
        tap(canvas, 120, 280, 12);
        // A tap away from both yes and no leaves the exit question open.
        tap(canvas, 120, 20, 12);
        assertFalse(GameHost.quit());
    }
}
