/*
 * Immutable pair of a float scale and an enabled flag, compared by value and created through
 * ScaleSpecBuilder, since the constructor is private.
 */
package app.scale;

import javax.annotation.concurrent.Immutable;

@Immutable
public class ScaleSpec {

    private final float scale;

    private final boolean enabled;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ScaleSpec)) return false;
        ScaleSpec other = (ScaleSpec) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, in line with
        // how Objects.hash hashes the boxed float.
        return Float.compare(scale, other.scale) == 0 && enabled == other.enabled;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(scale, enabled);
    }

    private ScaleSpec(float scale, boolean enabled) {
        this.scale = scale;
        this.enabled = enabled;
    }


    public static class ScaleSpecBuilder {
        /**
         * Nothing here changes these defaults, so build() gives a spec with scale 0.5f and enabled
         * false.
         */
        private float scale = 0.5f;

        private boolean enabled = false;

        public ScaleSpec build() {
            return new ScaleSpec(scale, enabled);
        }
    }
}
