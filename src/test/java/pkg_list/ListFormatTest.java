/*
 * Round-trips pages through the parser, ListEncoder and ListDecoder on files in a temporary
 * folder, checking parse error messages, append against overwrite, and refusal of a truncated
 * file.
 */
package pkg_list;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Path;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pkg_ixe.IxeList;

class ListFormatTest {
    @TempDir
    Path dir;

    /**
     * Builds a one-page Lists whose entries come from parsing content as the editor's text.
     */
    private static Lists page(final long type, final String content) throws Exception {
        final Lists lists = new Lists();
        final ListPage page = new ListPage();
        page.type = type;
        IxeList.parse_page_content(page.map, content);
        lists.add_page(page);
        return lists;
    }

    @Test
    void parse_error_names_its_line() {
        final Exception e = assertThrows(Exception.class,
            () -> IxeList.parse_page_content(new LinkedHashMap<>(), "1 2\n\n3 \"open"));
        assertEquals("Line 3: 3 \"open\nThe value is neither nested text nor a whole number", e.getMessage());
    }

    @Test
    void append_writes_after_the_pages_already_there_and_overwrite_replaces_them() throws Exception {
        final File file = dir.resolve("a.list").toFile();
        ListEncoder.open(file, false, page(1, "1 'a'"));
        // Appending to a non-empty file writes no second MAGIC.
        ListEncoder.open(file, true, page(2, "2 7"));
        Lists lists = ListDecoder.open(file);
        assertEquals(2, lists.get_all_pages().size());
        assertEquals(1, lists.get_all_pages().get(0).type);
        assertEquals("7", IxeList.content_str(lists.get_all_pages().get(1).map.get(2L).bytes, IxeList.NUMBER));

        // Overwrite with an empty page: the file then holds only that page, with no entries.
        ListEncoder.open(file, false, page(3, ""));
        lists = ListDecoder.open(file);
        assertEquals(1, lists.get_all_pages().size());
        assertEquals(3, lists.get_all_pages().get(0).type);
    }

    @Test
    void a_file_cut_short_is_refused() throws Exception {
        final File file = dir.resolve("b.list").toFile();
        ListEncoder.open(file, false, page(1, "1 'abc'"));
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // Dropping the last byte leaves 2 of the value's 3 bytes, so the length check fails.
            raf.setLength(raf.length() - 1);
        }
        assertEquals("The file is cut short", assertThrows(IOException.class, () -> ListDecoder.open(file)).getMessage());
    }
}
