/*
 * Rebuilds a Lists from a .list file: the file is read whole into memory, MAGIC is checked, then
 * pages are read in order until no bytes remain.
 */
package pkg_list;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Reads back what ListEncoder writes. Nothing is allocated beyond the bytes the file holds.
 */
public class ListDecoder {
    public static Lists open(final File file) throws IOException {
        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
        final Lists lists = new Lists();
        try {
            final byte[] magic = new byte[ListEncoder.MAGIC.length];
            in.readFully(magic);
            if (!Arrays.equals(magic, ListEncoder.MAGIC)) throw new IOException("Not a .list file");
            // Each page begins where the previous one ended, so any leftover bytes are read as a
            // further page.
            while (in.available() > 0) {
                final ListPage page = new ListPage();
                page.type = in.readLong();
                for (int entries = in.readInt(); entries > 0; entries--) {
                    final long key = in.readLong();
                    final byte type = in.readByte();
                    final int length = in.readInt();
                    // A corrupt length, say 2000000000 with 10 bytes left, is treated as a
                    // cut-short file instead of allocating a huge array.
                    if (length < 0 || length > in.available()) throw new EOFException();
                    final byte[] bytes = new byte[length];
                    in.readFully(bytes);
                    page.map.put(key, new ListVal(type, bytes));
                }
                lists.add_page(page);
            }
        } catch (EOFException e) {
            // Any read past the end lands here, including a file shorter than MAGIC.
            throw new IOException("The file is cut short");
        }
        return lists;
    }
}
