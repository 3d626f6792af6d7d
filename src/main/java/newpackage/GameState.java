package newpackage;

/**
 * Values shared by the canvas and the scene: the current screen (see GameCanvas), the canvas
 * size, the size of the scene that drawing maps onto, and whether sound plays.
 */
final class GameState {
    static int state;
    static int canvasWidth, canvasHeight;
    static int gameWidth, gameHeight;
    static boolean soundEnabled = true;
}
