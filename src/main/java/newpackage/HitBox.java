package newpackage;

/**
 * A box of four scene values, kept in the order they are given. Nothing reads them yet.
 */
final class HitBox {
    final float[] values;

    HitBox(float a, float b, float c, float d) {
        values = new float[] {a, b, c, d};
    }
}
