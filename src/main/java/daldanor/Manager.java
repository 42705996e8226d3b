/*
 * Creates the application window, stores it in IxeDialog.DialogWindow, and polls it once a second
 * on a single scheduler thread starting at once; each tick either calls the window's update or,
 * after the window has set request_close, cancels the polling and ends the process.
 */
package daldanor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import tortadex.Window;

import pkg_ixe.IxeDialog;

public class Manager implements Runnable {
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private final ScheduledFuture<?> scheduler_handle;

    private final Window window;

    public Manager() {
        window = new Window(HardInfo.NAME);
        IxeDialog.DialogWindow = window;

        scheduler_handle = scheduler.scheduleAtFixedRate(this, 0, 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void run() {
        if (window.request_close) {
            scheduler_handle.cancel(true);
            System.exit(0);
        }
        else
            window.update();
    }
}
