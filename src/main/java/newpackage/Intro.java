package newpackage;

/**
 * The intro. Nothing reads it beyond its creation.
 */
final class Intro {
}
