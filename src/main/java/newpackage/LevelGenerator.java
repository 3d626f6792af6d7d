package newpackage;

import java.util.Random;

/**
 * Makes the random seeds of a level. GameCanvas keeps three.
 */
final class LevelGenerator {
    private final Random random = new Random();
    private final int[] seeds = new int[3];

    /**
     * Makes a fresh set of seeds
     */
    void generate() {
        for (int i = 0; i < seeds.length; i++) {
            seeds[i] = random.nextInt();
        }
    }

    /**
     * @param i Seed index
     * @return Seed i of the last generated set
     */
    int nextSeed(int i) {
        return seeds[i];
    }
}
