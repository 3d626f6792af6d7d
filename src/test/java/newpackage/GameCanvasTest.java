/*
 * Drives a fresh GameMidlet through GameHost and checks each screen by GameState.state, by canvas
 * fields and by the colour of single pixels of the offscreen frame, matched against the picture
 * each resource should put there. GameState fields are static, so tests set GameState.state
 * directly to jump to a screen. Frames come only from game.paint, which makes frame counts such as
 * the 52 paints that reach the menu exact. Key -7 is the one that the back and pause buttons send,
 * and -6 is the one that the game-over menu button sends.
 */
package newpackage;

import static newpackage.GameHost.colourOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the game, by keys, through the canvas that GameMidlet shows.
 */
public class GameCanvasTest {
    private GameHost game;
    private GameCanvas canvas;

    @Before
    public void start() throws Exception {
        game = GameHost.start();
        canvas = game.canvas;
    }

    @Test
    public void launchShowsLogoThenSplashThenMenu() throws Exception {
        // The display never paints, so the repaint thread only bumps GameHost.repaints; waiting up
        // to 500 × 10 ms for five requests shows that the thread GameMidlet starts is running.
        int repaints = GameHost.repaints;
        for (int i = 0; i < 500 && GameHost.repaints < repaints + 5; i++) {
            Thread.sleep(10);
        }
        assertTrue(GameHost.repaints >= repaints + 5);
        // Frames 1 to 24 still show the logo. By frame 50 the splash shows while state stays 0,
        // and two more frames reach the menu (state 2).
        game.paint(24);
        assertEquals(colourOf("/logo.jpg"), game.pixel(120, 160));
        game.paint(26);
        assertEquals(colourOf("/splash.png"), game.pixel(120, 160));
        assertEquals(0, GameState.state);
        game.paint(2);
        assertEquals(2, GameState.state);
        assertEquals(colourOf("/manu-bg.png"), game.pixel(5, 5));
    }

    @Test
    public void menuMovesRoundItsRowsAndOpensEach() throws Exception {
        // After 52 frames the highlight sits by row 0 at y 104, which is pixelY(0.35) = 0.65 × 160
        // on a 320-high scene.
        game.paint(52);
        assertEquals(colourOf("/select_t.png"), game.pixel(55, 104));
        // UP from the first row wraps round to the sixth, exit.
        game.press(Canvas.UP);
        assertEquals(6, canvas.menuIndex);
        // Two DOWNs go 6 → 1 → 2, the sound row at y 139; FIRE on it turns sound off and swaps
        // sound1 for sound2.
        game.press(Canvas.DOWN);
        game.press(Canvas.DOWN);
        game.paint(1);
        assertEquals(colourOf("/select_t.png"), game.pixel(55, 139));
        assertEquals(colourOf("/sound1.png"), game.pixel(120, 139));
        game.press(Canvas.FIRE);
        game.paint(1);
        assertFalse(GameState.soundEnabled);
        assertEquals(colourOf("/sound2.png"), game.pixel(120, 139));
        // These DOWN counts hold only if each pass starts with row 1 highlighted: 2 DOWNs reach
        // help (row 3, screen 7) and 5 reach exit (row 6, screen 12). Then -7 on each screen
        // returns to the menu.
        int[] downs = {0, 2, 3, 4, 5}, screens = {13, 7, 9, 14, 12};
        for (int row = 0; row < screens.length; row++) {
            GameState.state = 2;
            for (int i = 0; i < downs[row]; i++) {
                game.press(Canvas.DOWN);
            }
            game.press(Canvas.FIRE);
            assertEquals(screens[row], GameState.state);
            canvas.keyPressed(-7);
            assertEquals(2, GameState.state);
        }
        // -7 on the menu itself quits the MIDlet.
        canvas.keyPressed(-7);
        assertTrue(GameHost.quit());
    }

    @Test
    public void helpAboutAndHighScoresShowTheirPictures() throws Exception {
        // Scores 12 and 7 give a two-digit and a one-digit number. The digit cells at x 76 and 85,
        // with background at 92, show where 12 ends, and 172 with background at 179 shows where 7
        // ends.
        canvas.boyHighScore = 12;
        canvas.girlHighScore = 7;
        String[] pictures = {"/helpimg.png", "/aboutUsImage.png", "/highscoreText.png"};
        int[] screens = {7, 9, 14};
        for (int i = 0; i < screens.length; i++) {
            GameState.state = screens[i];
            game.paint(1);
            assertEquals(colourOf(pictures[i]), game.pixel(120, 64));
            // The point (235, 315) lies on the back button, which is drawn with its bottom-right
            // corner on the screen's corner.
            assertEquals(colourOf("/backbutton.png"), game.pixel(235, 315));
        }
        int digit = colourOf("/fontstrip.png");
        assertEquals(digit, game.pixel(76, 243));
        assertEquals(digit, game.pixel(85, 243));
        assertEquals(colourOf("/manu-bg.png"), game.pixel(92, 243));
        assertEquals(digit, game.pixel(172, 243));
        assertEquals(colourOf("/manu-bg.png"), game.pixel(179, 243));
    }

    @Test
    public void exitConfirmationQuitsOnYesAndReturnsOnNo() throws Exception {
        // Yes sits bottom-left and no bottom-right. -7 takes the no path back to the menu without
        // quitting, and -6 takes the yes path, which quits.
        GameState.state = 12;
        game.paint(1);
        assertEquals(colourOf("/yes.png"), game.pixel(30, 305));
        assertEquals(colourOf("/no.png"), game.pixel(230, 305));
        canvas.keyPressed(-7);
        assertEquals(2, GameState.state);
        assertFalse(GameHost.quit());
        GameState.state = 12;
        canvas.keyPressed(-6);
        assertTrue(GameHost.quit());
    }

    @Test
    public void characterChoiceMarksThePickAndStartsPlayWithIt() throws Exception {
        GameState.state = 13;
        // FIRE before any pick leaves the choice screen open.
        game.press(Canvas.FIRE);
        assertEquals(13, GameState.state);
        // One DOWN picks the boy, framed at x 35. UP from the boy wraps to the girl (2), framed at
        // x 131, and the boy's frame is cleared.
        game.press(Canvas.DOWN);
        game.paint(1);
        assertEquals(colourOf("/frame.png"), game.pixel(35, 160));
        game.press(Canvas.UP);
        assertEquals(2, canvas.selectedCharacter);
        game.paint(1);
        assertEquals(colourOf("/frame.png"), game.pixel(131, 160));
        assertEquals(colourOf("/manu-bg.png"), game.pixel(35, 160));
        game.press(Canvas.FIRE);
        assertEquals(5, GameState.state);
        assertTrue(canvas.girlMode);
        game.paint(1);
        assertEquals(colourOf("/backWalkGirl1.png"), game.pixel(120, 160));
    }

    @Test
    public void playerWalksBetweenLanesAndPicksGiftsInTurn() throws Exception {
        // Over 110 frames the player turns three times, staying between lane positions -0.4 and
        // 0.64, and each walk picks up one gift worth one point.
        SceneDrawer scene = game.play(1);
        int turns = 0, direction = scene.direction;
        boolean top = scene.giftOnTop;
        for (int i = 0; i < 110; i++) {
            int score = canvas.boyScore;
            game.paint(1);
            assertTrue(canvas.lanePosition < 0.64f && canvas.lanePosition > -0.4f);
            if (scene.direction != direction) {
                turns++;
                direction = scene.direction;
            }
            // A pickup moves the gift to the other end, so the gift that was on top before is on
            // the bottom after; the new top flag is kept for the next pickup.
            if (canvas.boyScore != score) {
                assertEquals(score + 1, canvas.boyScore);
                assertEquals(top, scene.giftOnBottom);
                top = scene.giftOnTop;
            }
        }
        assertEquals(3, turns);
        // The best boy score follows the run, and the score is drawn in font digits at (54, 15).
        assertEquals(3, canvas.boyScore);
        assertEquals(3, canvas.boyHighScore);
        assertEquals(colourOf("/fontstrip.png"), game.pixel(54, 15));
        assertEquals(5, GameState.state);
    }

    @Test
    public void fireAndRightTurnThePlayerPressedOrHeld() throws Exception {
        SceneDrawer scene = game.play(1);
        // FIRE and RIGHT, whether pressed or repeated, set the walking direction to -1 and 1. LEFT
        // leaves it alone, and -6 during play toggles sound.
        game.press(Canvas.FIRE);
        assertEquals(-1, scene.direction);
        game.press(Canvas.RIGHT);
        assertEquals(1, scene.direction);
        canvas.keyRepeated(canvas.getKeyCode(Canvas.FIRE));
        assertEquals(-1, scene.direction);
        canvas.keyRepeated(canvas.getKeyCode(Canvas.RIGHT));
        assertEquals(1, scene.direction);
        game.press(Canvas.LEFT);
        assertEquals(1, scene.direction);
        boolean sound = GameState.soundEnabled;
        canvas.keyPressed(-6);
        assertEquals(!sound, GameState.soundEnabled);
    }

    @Test
    public void obstaclesCrossAndAHitEndsPlayKeepingTheBest() throws Exception {
        game.play(2);
        // At score 15 only the hurdle moves, 1.8 → 1.77 by one 0.03 step, while the gate holds at
        // -1.8. At 16 the gate starts too, -1.8 → -1.77.
        canvas.girlScore = 15;
        game.paint(1);
        assertEquals(1.77f, canvas.hurdleX, 1e-4);
        assertEquals(-1.8f, canvas.gateX, 0);
        canvas.girlScore = 16;
        game.paint(1);
        assertEquals(-1.77f, canvas.gateX, 1e-4);
        // A hurdle one step past -1.77 leaves the left edge and comes back at 1.5, at whichever of
        // the four heights hurdleType picks.
        canvas.hurdleX = -1.78f;
        game.paint(1);
        assertEquals(1.5f, canvas.hurdleX, 0);
        float[] heights = {-0.4f, 0f, 0.2f, 0.4f};
        assertEquals(heights[canvas.hurdleType], canvas.hurdleY, 0);
        // A hit ends play (state 8) and saves 16 as the girl's best only. Retry with -7 zeroes the
        // score but keeps the best.
        game.hit();
        assertEquals(8, GameState.state);
        assertEquals(16, canvas.girlHighScore);
        assertEquals(0, canvas.boyHighScore);
        canvas.keyPressed(-7);
        assertEquals(0, canvas.girlScore);
        assertEquals(16, canvas.girlHighScore);
    }

    @Test
    public void pauseResumesRetriesOrLeaves() throws Exception {
        game.play(1);
        // Twenty frames are enough for one pickup, so the resumed run must show score 1 and the
        // same lane.
        game.paint(20);
        float lane = canvas.lanePosition;
        canvas.keyPressed(-7);
        assertEquals(10, GameState.state);
        // Each pause starts on row 1, so UP wraps to retry (3). Two DOWNs then go 3 → 1 → 2, which
        // is resume, at y 217 = pixelY(-0.36).
        game.press(Canvas.UP);
        assertEquals(3, canvas.menuIndex);
        game.press(Canvas.DOWN);
        game.press(Canvas.DOWN);
        game.paint(1);
        assertEquals(colourOf("/select_t.png"), game.pixel(55, 217));
        game.press(Canvas.FIRE);
        assertEquals(5, GameState.state);
        assertEquals(lane, canvas.lanePosition, 0);
        assertEquals(1, canvas.boyScore);
        // hideNotify pauses just as -7 does. Retry restarts with score 0 and the hurdle back at
        // 1.8.
        canvas.hideNotify();
        assertEquals(10, GameState.state);
        game.press(Canvas.UP);
        game.press(Canvas.FIRE);
        assertEquals(5, GameState.state);
        assertEquals(0, canvas.boyScore);
        assertEquals(1.8f, canvas.hurdleX, 0);
        // FIRE straight after a pause picks row 1, the main menu.
        canvas.keyPressed(-7);
        game.press(Canvas.FIRE);
        assertEquals(2, GameState.state);
    }

    @Test
    public void gameOverShowsTheScoreThenMenuOrRetry() throws Exception {
        game.play(1);
        // Score 4 is drawn after the game-over picture. Then -7 retries from score 0, and -6 goes
        // to the main menu.
        canvas.boyScore = 4;
        game.hit();
        assertEquals(8, GameState.state);
        game.paint(1);
        assertEquals(colourOf("/game_over.png"), game.pixel(60, 170));
        assertEquals(colourOf("/fontstrip.png"), game.pixel(142, 236));
        canvas.keyPressed(-7);
        assertEquals(5, GameState.state);
        assertEquals(0, canvas.boyScore);
        game.hit();
        assertEquals(8, GameState.state);
        canvas.keyPressed(-6);
        assertEquals(2, GameState.state);
    }
}
