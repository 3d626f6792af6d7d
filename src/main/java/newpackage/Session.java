package newpackage;

/**
 * The play session of a canvas. Nothing reads it beyond its creation.
 */
final class Session {
    Session(GameCanvas canvas) {
    }
}
