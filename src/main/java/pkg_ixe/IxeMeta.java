package pkg_ixe;

public class IxeMeta {
    /**
     * True when the command line holds the tag as "--name".
     */
    public static boolean tag(final String[] args, final String name) {
        for (final String arg : args)
            if (arg.equals("--" + name)) return true;
        return false;
    }

    /**
     * Pairs of key and value, one "key: value" line a pair.
     */
    public static String meta(final String... pairs) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2)
            sb.append(i > 0 ? "\n" : "").append(pairs[i]).append(": ").append(pairs[i + 1]);
        return sb.toString();
    }
}
