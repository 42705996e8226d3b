package pkg_list;

/**
 * One entry's value: its kind, and its bytes as stored in the file.
 */
public class ListVal {
    public byte type;
    public byte[] bytes;

    public ListVal(final byte type, final byte[] bytes) {
        this.type = type;
        this.bytes = bytes;
    }
}
