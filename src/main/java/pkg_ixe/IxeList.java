package pkg_ixe;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import pkg_list.ListVal;

/**
 * The editor's text form of a page, one "key value" line an entry. A value is text between a pair
 * of nest characters, stored as UTF-8 with the nest index as its type, or a bare whole number,
 * stored in 8 bytes with the type NUMBER.
 */
public class IxeList {
    public final static String NESTS = "\"'";
    public final static byte NUMBER = (byte) NESTS.length();

    /**
     * 0 for ", 1 for ', -1 for any other character.
     */
    public static int nest_int(final char c) {
        return NESTS.indexOf(c);
    }

    public static String content_str(final byte[] bytes, final byte type) {
        if (type == NUMBER) return String.valueOf(ByteBuffer.wrap(bytes).getLong());
        if (type < 0 || type > NUMBER) throw new IllegalArgumentException("unknown value type " + type);
        final char nest = NESTS.charAt(type);
        return nest + new String(bytes, StandardCharsets.UTF_8) + nest;
    }

    /**
     * Blank lines are skipped; a line that doesn't parse throws, naming its number and text.
     */
    public static void parse_page_content(final Map<Long, ListVal> map, final String content) throws Exception {
        final String[] lines = content.split("\n");
        for (int i = 0; i < lines.length; i++) {
            final String line = lines[i].trim();
            if (line.isEmpty()) continue;
            final String[] split = line.split("\\s+", 2);
            final long key;
            try {
                key = Long.parseLong(split[0]);
            } catch (NumberFormatException e) {
                throw new Exception("Line " + (i + 1) + ": " + line + "\nThe key is not a whole number");
            }
            final ListVal val = parse_value(split.length > 1 ? split[1] : "");
            if (val == null) throw new Exception("Line " + (i + 1) + ": " + line + "\nThe value is neither nested text nor a whole number");
            map.put(key, val);
        }
    }

    private static ListVal parse_value(final String value) {
        final int nest = value.isEmpty() ? -1 : nest_int(value.charAt(0));
        if (nest != -1 && value.length() > 1 && value.charAt(value.length() - 1) == value.charAt(0))
            return new ListVal((byte) nest, value.substring(1, value.length() - 1).getBytes(StandardCharsets.UTF_8));
        try {
            return new ListVal(NUMBER, ByteBuffer.allocate(8).putLong(Long.parseLong(value)).array());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
