/*
 * Immutable holder for one float scale, compared by value; its constructor is private, so values
 * are made only through ScalarBuilder.
 */
package app.scale;

import javax.annotation.concurrent.Immutable;

@Immutable
@Deprecated
public class ScalarValue {

    private final float scale;

    private ScalarValue(float scale) {
        this.scale = scale;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ScalarValue)) return false;
        ScalarValue other = (ScalarValue) o;
        return (scale == other.scale);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(scale);
    }

    public static class ScalarBuilder {
        /**
         * No member here assigns scale, so build() always yields a value with scale 0.5f.
         */
        private float scale = 0.5f;

        public ScalarValue build() {
            return new ScalarValue(scale);
        }
    }
}
