/*
 * Entry point: when IxeMeta.tag finds "meta" in the arguments, prints the name, description, first
 * and last revision times and version numbers through IxeMeta.meta and returns without opening a
 * window; otherwise stores the fullscreen flag in HardInfo and starts a Manager.
 */
package daldanor;

import pkg_ixe.IxeMeta;

public class CoreRun {
    public static void main(String[] args) {
        final boolean fullscreen = IxeMeta.tag(args, "fullscreen");
        final boolean meta = IxeMeta.tag(args, "meta");

        if (meta) System.out.println(
            IxeMeta.meta(
                "name",              HardInfo.NAME,
                "description",       HardInfo.DESCRIPTION,
                "time",             ""+HardInfo.TIME,
                "time-modified",    ""+HardInfo.TIME_MODIFIED,
                "version-major",    "" +HardInfo.VERSION_MAJOR,
                "version-minor",    "" +HardInfo.VERSION_MINOR
            )
        );

        else {
            HardInfo.FULLSCREEN = fullscreen;
            new Manager();
        }
    }
}
