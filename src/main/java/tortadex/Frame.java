/*
 * The main frame: it holds a TabbedPane of FileTab panels and a .list file chooser, and it carries
 * out the new, open, save, save-as and close actions on those tabs. Closing the window only sets
 * request_close, and the code that polls that flag handles shutdown. Saving passes the selected
 * tab's parse result to ListEncoder. Loading reselects a tab that already shows the file, or
 * otherwise decodes it with ListDecoder into a new FileTab.
 */
package tortadex;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

import daldanor.Screen;

import pkg_ixe.IxeDialog;

import pkg_list.ListDecoder;
import pkg_list.ListEncoder;

public class Frame extends JFrame {
    /**
     * Static, so every frame shares one chooser and the last directory it showed; init_dialog sets
     * it up again each time a frame is built.
     */
    private final static JFileChooser fc = new JFileChooser();

    public TabbedPane tabbed_pane;
    public boolean request_close = false;
    public boolean request_fullscreen = true;

    public Frame(final String title) {
        init_dialog();

        // With DO_NOTHING_ON_CLOSE, the close button leaves the window open and only the listener
        // below reacts.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                request_close = true;
            }
        });

        // Half the width and height of Screen, centred on the screen.
        setSize(Screen.w / 2, Screen.h / 2);
        setLocationRelativeTo(null);

        setTitle(title);
    }

    private void init_dialog() {
        fc.setCurrentDirectory(new File("."));
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setFileFilter(new FileFilter() {
            @Override
            public String getDescription() {
                return ".list paginated key-value pairs";
            }

            @Override
            public boolean accept(final File f) {
                // Directories stay listed so the user can browse into them; files must end in
                // ".list", in any case.
                if (f.isDirectory())
                    return true;
                
                final String filename = f.getName().toLowerCase();
                return filename.endsWith(".list");
            }
        });
    }

    public void update() {
        tabbed_pane.update();
    }

    public void add_new_file_tab() {
        add_file_tab(new FileTab());
    }

    public void save_current_list() {
        final FileTab selected_file_tab = tabbed_pane.selected_file_tab;
        // update copies the text area into the page contents, so parse sees the latest edits.
        selected_file_tab.update();
        final File file = selected_file_tab.get_file();
        if (file != null) {
            try {
                ListEncoder.open(file, false, selected_file_tab.parse());
            } catch (Exception e) {
                IxeDialog.error("Cannot save " + file + "\n" + e.getMessage());
            }
        } else
            save_current_list_as();
    }

    public void save_current_list_as() {
        final FileTab selected_file_tab = tabbed_pane.selected_file_tab;
        selected_file_tab.update();
        final int returnVal = fc.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            // Examples: "notes" splits into one part and becomes "notes.list"; "notes.txt" becomes
            // "notes.txt.list"; "notes.LIST" is kept as it is.
            final String[] split = file.getName().split("\\.");
            
            // add .list if not present
            if (split.length < 2 || !split[split.length-1].equalsIgnoreCase("list")) file = new File(file.getPath() + ".list");

            try {
                ListEncoder.open(file, false, selected_file_tab.parse());
                // The tab records the file and changes its title and tooltip only after encoding
                // succeeds, so a failed save leaves the tab unchanged.
                selected_file_tab.set_file(file);
                tabbed_pane.setTitleAt(tabbed_pane.getSelectedIndex(), selected_file_tab.get_name());
                tabbed_pane.setToolTipTextAt(tabbed_pane.getSelectedIndex(), selected_file_tab.get_path());
            } catch (Exception e) {
                IxeDialog.error("Cannot save " + file + "\n" + e.getMessage());
            }
        }
    }

    public void load_existing_list() {
        final int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            final File file = fc.getSelectedFile();
            try {
                // A file that is already open is reselected, not decoded again; a decoding error
                // shows a dialog and adds no tab.
                final int file_index = tabbed_pane.find_file(file);
                if (file_index != -1)
                    tabbed_pane.setSelectedIndex(file_index);
                else {
                    final FileTab file_tab = new FileTab(file, ListDecoder.open(file));
                    add_file_tab(file_tab);
                }
            } catch (Exception e) {
                IxeDialog.error("Cannot load " + file + "\n" + e.getMessage());
            }
        }
    }

    public void add_file_tab(final FileTab file_tab) {
        tabbed_pane.addTab(file_tab.get_name(), null, file_tab, file_tab.get_path());
        // The new tab is always the last one, so selecting the last index brings it forward.
        tabbed_pane.setSelectedIndex(tabbed_pane.getTabCount() - 1);
    }

    public void close_selected_file_tab() {
        final int selected_tab = tabbed_pane.getSelectedIndex();
        tabbed_pane.remove(selected_tab);
        // The pane is never left empty: closing the last tab opens a new Untitled one.
        if (tabbed_pane.getTabCount() == 0) add_file_tab(new FileTab());
    }

    public void close_all_file_tabs() {
        tabbed_pane.removeAll();
        add_file_tab(new FileTab());
    }
}
