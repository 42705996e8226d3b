package pkg_list;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A .list file is MAGIC, then its pages one after another. A page is its type (8 bytes) and its
 * entry count (4 bytes), then each entry: key (8 bytes), value type (1 byte), value length (4 bytes)
 * and the value's bytes. All numbers are big-endian.
 */
public class ListEncoder {
    public final static byte[] MAGIC = ".list".getBytes(StandardCharsets.US_ASCII);

    /**
     * append false overwrites the file; true writes the pages after those already in it.
     */
    public static void open(final File file, final boolean append, final Lists lists) throws IOException {
        final boolean header = !append || file.length() == 0;
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file, append)))) {
            if (header) out.write(MAGIC);
            for (final ListPage page : lists.get_all_pages()) {
                out.writeLong(page.type);
                out.writeInt(page.map.size());
                for (final Map.Entry<Long, ListVal> entry : page.map.entrySet()) {
                    out.writeLong(entry.getKey());
                    out.writeByte(entry.getValue().type);
                    out.writeInt(entry.getValue().bytes.length);
                    out.write(entry.getValue().bytes);
                }
            }
        }
    }
}
