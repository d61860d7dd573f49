package app.task;

/**
 * Small helpers that generated equals, hashCode and toString code shares.
 */
public final class FileNameBuilder {

    private FileNameBuilder() {
    }

    /**
     * One step of a data class's hash: adds the flag's hash to the running hash, then multiplies.
     */
    public static int combineHash(int hash, int multiplier, boolean flag) {
        return (hash + Boolean.hashCode(flag)) * multiplier;
    }

    /**
     * The end of a generated message: appends the value and the text after it, and returns the whole.
     */
    public static String buildMessage(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Joins a message from its three parts, as string templates compile to.
     */
    public static String concat(String first, Object middle, String last) {
        return first + middle + last;
    }
}
