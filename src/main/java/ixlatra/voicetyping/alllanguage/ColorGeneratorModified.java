/*
 * Picks ARGB colors from a fixed list, either at random or from an object's hash code, so keys
 * with equal hash codes map to the same entry. Two shared palettes are built once in the static
 * initializer. create wraps whatever list the caller passes without copying it.
 */
package ixlatra.voicetyping.alllanguage;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ColorGeneratorModified {

    public static ColorGeneratorModified DEFAULT;

    public static ColorGeneratorModified MATERIAL;

    static {
        // Default colors
        DEFAULT = create(Arrays.asList(
                0xfff16364,
                0xfff58559,
                0xfff9a43e,
                0xffe4c62e,
                0xff67bf74,
                0xff59a2be,
                0xff2093cd,
                0xffad62a7,
                0xff805781
        ));

        // Androids Material colors
        MATERIAL = create(Arrays.asList(
                0xfff44336,
                0xff9c27b0,
                0xffe91e63,
                0xff673ab7,
                0xff3f51b5,
                0xff2196f3,
                0xff03a9f4,
                0xff00bcd4,
                0xff009688,
                0xff4caf50,
                0xff8bc34a,
                0xffff9800,
                0xffff5722,
                0xff795548,
                0xff9e9e9e,
                0xff607d8b
        ));
    }

    private final List<Integer> mColors;

    /**
     * Seeded from the clock when the generator is built, so random picks differ from run to run.
     */
    private final Random mRandom = new Random(System.currentTimeMillis());

    private ColorGeneratorModified(List<Integer> colors) {
        mColors = colors;
    }

    public static ColorGeneratorModified create(List<Integer> colorList) {
        return new ColorGeneratorModified(colorList);
    }

    public int getRandomColor() {
        // An empty list makes nextInt(0) throw IllegalArgumentException.
        return mColors.get(mRandom.nextInt(mColors.size()));
    }


    public int getColor(Object key) {
        // With a hash of 20 and the nine default colors, this gives index 20 % 9 = 2. An empty
        // list throws ArithmeticException on the modulo.
        return mColors.get(Math.abs(key.hashCode()) % mColors.size());
    }
}
