/*
 * Checks that the entry point, given --meta, prints the program's metadata as key: value lines to
 * standard output.
 */
package daldanor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class CoreRunTest {
    @Test
    void meta_tag_prints_the_metadata() {
        final PrintStream out = System.out;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Output is captured in a buffer, and finally restores System.out even if main throws.
        System.setOut(new PrintStream(bytes, true));
        try {
            CoreRun.main(new String[] {"--meta"});
        } finally {
            System.setOut(out);
        }
        // The trailing empty string demands a final line separator.
        assertEquals(String.join(System.lineSeparator(),
            "name: CodeTool", "description: .list editor.", "time: 1574567936", "time-modified: 1632501760",
            "version-major: 1", "version-minor: 4", ""), bytes.toString());
    }
}
