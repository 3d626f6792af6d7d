/*
 * Checks which Player objects the canvas starts, reading its coinsPlayer and goverPlayer fields by
 * reflection after each test has started play as the boy. Pickups and hits are forced by setting
 * canvas fields and then painting one frame.
 */
package newpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

/**
 * The coin sound and the game-over music, on the stand-in sound card of stubs/alsa.
 */
public class SoundTest {
    private GameHost game;
    private GameCanvas canvas;

    @Before
    public void play() throws Exception {
        game = GameHost.start();
        canvas = game.canvas;
        game.play(1);
    }

    private Player player(String name) throws Exception {
        return (Player) game.field(name);
    }

    /** Puts the player one step below the top gift and paints the frame that picks it up. */
    private void pickUp() throws Exception {
        ((SceneDrawer) game.field("scene")).giftOnTop = true;
        // At lane 0.45 with the gift on top, the next frame collects it and scores a point.
        canvas.lanePosition = 0.45f;
        game.paint(1);
    }

    @Test
    public void eachPickupStartsTheCoinSoundAgain() throws Exception {
        pickUp();
        assertEquals(1, canvas.boyScore);
        Player first = player("coinsPlayer");
        assertEquals(Player.STARTED, first.getState());
        // Waits up to 5 s for the first coin sound to end. Then it checks that the next pickup
        // starts a new Player rather than the old one.
        for (int i = 0; i < 500 && first.getState() == Player.STARTED; i++) {
            Thread.sleep(10);
        }
        pickUp();
        assertEquals(2, canvas.boyScore);
        assertNotSame(first, player("coinsPlayer"));
        assertEquals(Player.STARTED, player("coinsPlayer").getState());
    }

    @Test
    public void aHitStartsTheGameOverMusicUntilPlayGoesOn() throws Exception {
        game.hit();
        assertEquals(Player.STARTED, player("goverPlayer").getState());
        // Retry and one frame of play stop the music, bringing it back to PREFETCHED.
        canvas.keyPressed(-7);
        game.paint(1);
        assertEquals(Player.PREFETCHED, player("goverPlayer").getState());
    }

    @Test
    public void nothingPlaysWithSoundOff() throws Exception {
        // -6 during play turns sound off before both the pickup and the hit.
        canvas.keyPressed(-6);
        pickUp();
        game.hit();
        assertEquals(8, GameState.state);
        assertNotEquals(Player.STARTED, player("coinsPlayer").getState());
        assertNotEquals(Player.STARTED, player("goverPlayer").getState());
    }
}
