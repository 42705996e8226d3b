package daldanor;

public class HardInfo {
    /**
     * TIMES must stay non-empty, with new revisions appended at the end.
     */
    public final static long[] TIMES = {
        1574567936L,
        1585840128L,
        1603272704L,
        1608908800L,
        1632501760L
    }; // UTC times of all revisions

    /**
     * TIME and TIME_MODIFIED take its first and last entries.
     */
    public final static long TIME = TIMES[0]; // first revision
    public final static long TIME_MODIFIED = TIMES[TIMES.length-1]; // last modified
    public final static int
        VERSION_MAJOR = 1,
        VERSION_MINOR = TIMES.length-1;

    public final static String
        VERSION_STR = VERSION_MAJOR + "." + VERSION_MINOR,
        NAME = "CodeTool",
        DESCRIPTION = ".list editor.";

    // CONFIG change these values to modify application behaviour
    public final static boolean DEBUG_MODE = false;

    // * runtime changeable
    public static boolean FULLSCREEN = false;

}
