package payments.config;

public abstract class ThemeAttributes {
    // theme attribute resource ids
    public static final int[] ATTRIBUTES = new int[]{2130903088, 2130903089, 2130903090};
}
