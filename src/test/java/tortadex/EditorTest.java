/*
 * Exercises the editor end to end on the Swing event thread with one Window shared by every test,
 * each starting after Close all. Clicks run through futures that complete only when the action
 * returns, so the test thread can answer a modal dialog while the click is still blocked in it,
 * then wait on the future. Helpers find components by walking the container tree and read the
 * selected tab's page list and text area.
 */
package tortadex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import daldanor.HardInfo;
import daldanor.Screen;

import pkg_ixe.IxeDialog;

/**
 * Drives a real Window, built as Manager builds it, through its menus, the page list's popup and
 * the dialogs they open, answered as a person would.
 */
class EditorTest {
    /**
     * Shared by every test; close_all resets its tabs before each one.
     */
    static Window window;

    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        // Swing components are built on the event thread, and setting DialogWindow parents the
        // editor's dialogs to this window.
        SwingUtilities.invokeAndWait(() -> {
            window = new Window(HardInfo.NAME);
            IxeDialog.DialogWindow = window;
        });
    }

    @BeforeEach
    void close_all() throws Exception {
        run("Close all");
    }

// -------------------------------------------------------------------------------------------------

    //Helpers
    private static <T extends Component> List<T> find(final Container container, final Class<T> type) {
        // Depth first: a match is added before its descendants, and matching containers are still
        // searched.
        final List<T> found = new ArrayList<>();
        for (final Component c : container.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(find((Container) c, type));
        }
        return found;
    }

    private static AbstractButton menu_item(final String text) {
        // A JMenu keeps its items in its popup menu, not among its children, so each popup is
        // searched.
        for (final JMenu menu : find(window.getJMenuBar(), JMenu.class))
            for (final AbstractButton item : find(menu.getPopupMenu(), AbstractButton.class))
                if (item.getText().equals(text)) return item;
        throw new AssertionError("no menu item " + text);
    }

    private static AbstractButton popup_item(final String text) {
        for (final AbstractButton item : find(page_list().getComponentPopupMenu(), AbstractButton.class))
            if (item.getText().equals(text)) return item;
        throw new AssertionError("no popup item " + text);
    }

    private static CompletableFuture<Void> click(final String text) {
        return click(menu_item(text));
    }

    /**
     * Clicks on the event thread; the future completes once the click's action has returned.
     */
    private static CompletableFuture<Void> click(final AbstractButton item) {
        final CompletableFuture<Void> done = new CompletableFuture<>();
        // invokeLater, not invokeAndWait: an action that opens a modal dialog blocks inside
        // doClick until it closes, and the test thread must stay free to answer it.
        SwingUtilities.invokeLater(() -> {
            item.doClick(0);
            done.complete(null);
        });
        return done;
    }

    private static void finish(final CompletableFuture<Void> done) throws Exception {
        // An unanswered dialog keeps the click blocked, so the wait is bounded at 5 seconds to
        // fail instead of hang.
        done.get(5, TimeUnit.SECONDS);
    }

    private static void run(final String text) throws Exception {
        finish(click(text));
    }

    private static JDialog dialog() throws InterruptedException {
        // Polls up to 250 times, 20 ms apart, about 5 seconds, for any showing JDialog; the sleep
        // runs only after a pass finds none.
        for (int i = 0; i < 250; i++, Thread.sleep(20))
            for (final java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
        throw new AssertionError("no dialog shown");
    }

    private static void press(final JDialog dialog, final String button) throws Exception {
        for (final JButton b : find(dialog, JButton.class))
            if (button.equals(b.getText())) {
                SwingUtilities.invokeAndWait(() -> b.doClick(0));
                return;
            }
        throw new AssertionError("no button " + button);
    }

    /** Types text into the prompt shown, and presses OK. */
    private static void answer(final String text) throws Exception {
        final JDialog dialog = dialog();
        // The prompt's text goes into the first text field found in the dialog.
        SwingUtilities.invokeAndWait(() -> find(dialog, JTextField.class).get(0).setText(text));
        press(dialog, "OK");
    }

    /** The message shown, after pressing OK. */
    private static String message() throws Exception {
        final JDialog dialog = dialog();
        final String message = String.valueOf(find(dialog, JOptionPane.class).get(0).getMessage());
        press(dialog, "OK");
        return message;
    }

    private static void choose(final File file) throws Exception {
        final JFileChooser chooser = find(dialog(), JFileChooser.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            // approveSelection acts as pressing the chooser's approve button, so the editor
            // receives the chosen file.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    private static void add_page(final String type) throws Exception {
        // The click must start before answer and finish after it; waiting first would time out
        // against the open prompt.
        final CompletableFuture<Void> done = click("Add page...");
        answer(type);
        finish(done);
    }

    private static FileTab tab() {
        return window.tabbed_pane.selected_file_tab;
    }

    private static JList<?> page_list() {
        // The page list is taken to be the first JList in the selected tab.
        return find(tab(), JList.class).get(0);
    }

    private static JTextArea content() {
        return find(tab(), JTextArea.class).get(0);
    }

    private static List<String> labels() {
        final List<String> labels = new ArrayList<>();
        for (int i = 0; i < page_list().getModel().getSize(); i++) labels.add(String.valueOf(page_list().getModel().getElementAt(i)));
        return labels;
    }

    private static void type(final String text) throws Exception {
        // Inserts at the caret, replacing any selection, as typing would; the tests rely on this
        // to check how typed nest characters are handled.
        SwingUtilities.invokeAndWait(() -> content().replaceSelection(text));
    }

// -------------------------------------------------------------------------------------------------

    @Test
    void window_starts_with_one_untitled_tab_and_the_version() {
        assertEquals("CodeTool", window.getTitle());
        assertEquals(Screen.w / 2, window.getWidth());
        assertEquals(1, window.tabbed_pane.getTabCount());
        assertEquals("Untitled", window.tabbed_pane.getTitleAt(0));
        assertEquals(List.of("File", "Window", "Page"), find(window.getJMenuBar(), JMenu.class).stream().map(JMenu::getText).toList());
        assertEquals("Version 1.4", find(window.getJMenuBar(), JLabel.class).get(0).getText());
    }

    @Test
    void new_adds_a_selected_tab_and_close_leaves_one_untitled_tab() throws Exception {
        run("New");
        run("New");
        // Two News on top of the one tab give 3 tabs, with the newest, index 2, selected.
        assertEquals(3, window.tabbed_pane.getTabCount());
        assertEquals(2, window.tabbed_pane.getSelectedIndex());
        assertSame(window.tabbed_pane.getComponentAt(2), tab());

        run("Close");
        assertEquals(2, window.tabbed_pane.getTabCount());
        run("Close all");
        // Close on the last remaining tab leaves a fresh Untitled tab that is selected.
        run("Close");
        assertEquals(1, window.tabbed_pane.getTabCount());
        assertEquals("Untitled", window.tabbed_pane.getTitleAt(0));
        assertSame(window.tabbed_pane.getComponentAt(0), tab());
    }

    @Test
    void pages_are_added_labelled_edited_navigated_and_deleted() throws Exception {
        for (final String type : new String[] {"3", "3", "7", "3"}) add_page(type);
        // A repeated type is labelled with its count: the second 3 shows as 3 (2), the third as 3
        // (3).
        assertEquals(List.of("3", "3 (2)", "7", "3 (3)"), labels());

        final CompletableFuture<Void> invalid = click("Add page...");
        answer("abc");
        // The message is read while the click is still blocked, so it comes before finish; no page
        // is added.
        assertEquals("Invalid page type", message());
        finish(invalid);
        assertEquals(4, labels().size());

        run("First page");
        run("Next page");
        run("Next page");
        // First selects 0, the two Nexts reach 2, and Previous returns to 1.
        assertEquals(2, page_list().getSelectedIndex());
        run("Previous page");
        assertEquals(1, page_list().getSelectedIndex());

        final CompletableFuture<Void> edit = click("Edit page...");
        answer("9");
        finish(edit);
        // Index 1 becomes 9, so only two 3s remain and the last is relabelled 3 (2).
        assertEquals(List.of("3", "9", "7", "3 (2)"), labels());

        run("Last page");
        run("Delete page");
        assertEquals(List.of("3", "9", "7"), labels());
        // Deleting the last of four leaves the selection on the new last, index 2.
        assertEquals(2, page_list().getSelectedIndex());

        finish(click(popup_item("Delete all")));
        assertEquals(List.of(), labels());
    }

    @Test
    void page_text_is_kept_and_nest_characters_are_doubled_outside_a_nest() throws Exception {
        add_page("1");
        type("1 ");
        type("\"");
        // Typing " outside a nest inserts a closing one too.
        assertEquals("1 \"\"", content().getText());
        // Position 3 is between the two quotes, inside a nest, where ' is inserted alone.
        SwingUtilities.invokeAndWait(() -> content().setCaretPosition(3));
        type("'");
        assertEquals("1 \"'\"", content().getText());

        add_page("2");
        // A new page starts empty, and each page keeps its own text across navigation.
        assertEquals("", content().getText());
        type("2 5");
        run("First page");
        assertEquals("1 \"'\"", content().getText());
        run("Last page");
        assertEquals("2 5", content().getText());
    }

    @Test
    void save_as_then_load_gives_back_the_pages() throws Exception {
        add_page("3");
        // Each nest holds the other nest character, and the number is negative, so both value
        // forms are checked on the round trip.
        type("1 \"a 'b'\"\n2 'x\"y'\n3 -42\n");
        add_page("7");

        final CompletableFuture<Void> save = click("Save"); // untitled: falls back to Save As
        choose(dir.resolve("doc").toFile());
        finish(save);
        // The chooser was given doc without an extension; the file is expected as doc.list, titled
        // doc, with its path as the tab's tooltip.
        final File file = dir.resolve("doc.list").toFile();
        assertTrue(file.isFile());
        assertEquals("doc", window.tabbed_pane.getTitleAt(0));
        assertEquals(file.getPath(), window.tabbed_pane.getToolTipTextAt(0));

        run("New");
        CompletableFuture<Void> load = click("Load...");
        choose(file);
        finish(load);
        // Loading a file that is already open selects its tab, index 0, instead of adding a third.
        assertEquals(0, window.tabbed_pane.getSelectedIndex()); // already open: brought to the front
        assertEquals(2, window.tabbed_pane.getTabCount());

        run("Close all");
        load = click("Load...");
        choose(file);
        finish(load);
        // Close all leaves one untitled tab at 0, so the loaded file opens at 1; its text must
        // come back exactly, final newline included.
        assertEquals("doc", window.tabbed_pane.getTitleAt(1));
        assertEquals(List.of("3", "7"), labels());
        run("First page");
        assertEquals("1 \"a 'b'\"\n2 'x\"y'\n3 -42\n", content().getText());
    }

    @Test
    void save_of_a_page_that_does_not_parse_shows_cannot_save_and_keeps_the_file() throws Exception {
        add_page("1");
        CompletableFuture<Void> save = click("Save As...");
        choose(dir.resolve("keep.list").toFile());
        finish(save);
        final byte[] saved = Files.readAllBytes(dir.resolve("keep.list"));

        // x is not a whole-number key, so the page does not parse.
        type("x \"a\"");
        save = click("Save");
        final String message = message();
        finish(save);
        assertTrue(message.startsWith("Cannot save "), message);
        assertTrue(message.contains("Line 1: x \"a\""), message);
        // The failed save must leave the file as it was.
        assertArrayEquals(saved, Files.readAllBytes(dir.resolve("keep.list")));
    }

    @Test
    void load_of_a_text_file_shows_cannot_load() throws Exception {
        final Path text = Files.writeString(dir.resolve("notes.list"), "not a list\n");
        final CompletableFuture<Void> load = click("Load...");
        choose(text.toFile());
        final String message = message();
        finish(load);
        assertTrue(message.startsWith("Cannot load "), message);
        assertEquals(1, window.tabbed_pane.getTabCount());
    }

    @Test
    void fullscreen_is_toggled_by_window_update() throws Exception {
        // Fullscreen takes effect once window.update runs on the event thread; the second toggle
        // must clear the device's full-screen window.
        run("Fullscreen");
        SwingUtilities.invokeAndWait(window::update);
        assertSame(window, Screen.device.getFullScreenWindow());
        run("Fullscreen");
        SwingUtilities.invokeAndWait(window::update);
        assertEquals(null, Screen.device.getFullScreenWindow());
    }
}
