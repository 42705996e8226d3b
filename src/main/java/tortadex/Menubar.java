/*
 * Builds the program's menu bar: a File, Window and Page menu, then a version label pushed to the
 * right edge. Each item's listener works through the Frame passed to the constructor in one of
 * three ways. It may call one of the frame's methods directly, set a request flag that the frame
 * acts on later, or, for Page items, pass a numeric action code to the file tab that is currently
 * selected. The constructor's call order fixes the left-to-right order of the menus. The version
 * label is built last so that the glue ahead of it takes all the spare width.
 */
package tortadex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import daldanor.HardInfo;

public class Menubar extends JMenuBar {
    /**
     * Frame that every listener reaches through for its methods, request flags and tabbed pane;
     * the field keeps it available to the anonymous listeners after the constructor returns.
     */
    private Frame frame;
    
    public Menubar(Frame frame) {
        this.frame = frame;
        
        // Menus appear left to right in the order they are added here, so reordering these calls
        // reorders the bar.
        gen_file_menu();
        gen_window_menu();
        gen_page_menu();
        build_version_label();
    }
    
// -------------------------------------------------------------------------------------------------
    
    //Build file menu
    private void gen_file_menu() {
        //Create menu items
        JMenu m_file = new JMenu("File");
        
        JMenuItem mi_file_new = new JMenuItem("New");
        JMenuItem mi_file_save = new JMenuItem("Save");
        JMenuItem mi_file_save_as = new JMenuItem("Save As...");
        JMenuItem mi_file_load = new JMenuItem("Load...");
        JMenuItem mi_file_close = new JMenuItem("Close");
        JMenuItem mi_file_close_all = new JMenuItem("Close all");
        JMenuItem mi_file_exit = new JMenuItem("Exit program");
        
        //Add action listener
        mi_file_new.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {frame.add_new_file_tab();}
        });
        
        mi_file_save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {frame.save_current_list();}
        });
        
        mi_file_save_as.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {frame.save_current_list_as();}
        });
        
        mi_file_load.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {frame.load_existing_list();}
        });
        
        mi_file_close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {frame.close_selected_file_tab();}
        });
        
        mi_file_close_all.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {frame.close_all_file_tabs();}
        });
        
        mi_file_exit.addActionListener(new ActionListener() {
            // Exit closes nothing itself; it only raises the frame's request_close flag, leaving
            // the frame to act on it later, outside this event handler.
            public void actionPerformed(ActionEvent e) {frame.request_close = true;}
        });
        
        //Add default accelerators
        mi_file_new.setAccelerator(KeyStroke.getKeyStroke('N', InputEvent.CTRL_DOWN_MASK));
        mi_file_save.setAccelerator(KeyStroke.getKeyStroke('S', InputEvent.CTRL_DOWN_MASK));
        // Save As uses Ctrl+A. Any new Ctrl shortcut in this menu must avoid N, S, A, L, Q, the
        // back-quote key and Escape, which are all taken here.
        mi_file_save_as.setAccelerator(KeyStroke.getKeyStroke('A', InputEvent.CTRL_DOWN_MASK));
        mi_file_load.setAccelerator(KeyStroke.getKeyStroke('L', InputEvent.CTRL_DOWN_MASK));
        mi_file_close.setAccelerator(KeyStroke.getKeyStroke('Q', InputEvent.CTRL_DOWN_MASK));
        mi_file_close_all.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_QUOTE, InputEvent.CTRL_DOWN_MASK));
        mi_file_exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, InputEvent.CTRL_DOWN_MASK));
        
        //Add menu items to menu
        m_file.add(mi_file_new);
        m_file.add(mi_file_save);
        m_file.add(mi_file_save_as);
        m_file.add(mi_file_load);
        m_file.add(mi_file_close);
        m_file.add(mi_file_close_all);
        // The separator sets Exit apart from the file operations above it.
        m_file.addSeparator();
        m_file.add(mi_file_exit);
        
        //Add menu to menu bar
        add(m_file);
    }
    
// -------------------------------------------------------------------------------------------------
    
    //Build window menu
    private void gen_window_menu() {
        //Create menu items
        JMenu menu = new JMenu("Window");
        
        // Check box whose ticked state mirrors the shared HardInfo.FULLSCREEN setting; it is
        // seeded from that setting so the tick matches the mode the window starts in.
        JCheckBoxMenuItem mi_fullscreen = new JCheckBoxMenuItem("Fullscreen");
        
        //Add action listener
        mi_fullscreen.setSelected(HardInfo.FULLSCREEN);
        // By the time this runs, Swing has already toggled the box, so getState returns the new
        // choice. The shared setting is written first and the frame is only flagged; Window.update
        // later applies the mode and clears the flag.
        mi_fullscreen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                HardInfo.FULLSCREEN = mi_fullscreen.getState();
                frame.request_fullscreen = true;
            }
        });
        
        //Add default accelerators
        mi_fullscreen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.CTRL_DOWN_MASK));
        
        //Add menu items to menu
        menu.add(mi_fullscreen);
        
        //Add menu to menu bar
        add(menu);
    }
    
// -------------------------------------------------------------------------------------------------
    
    //Build page menu
    private void gen_page_menu() {
        //Create menu items
        JMenu m_page = new JMenu("Page");
        
        // The Page items hold no logic of their own. Each one passes a fixed code to the selected
        // tab's page_action, from 0 for Add up to 6 for Last, in the order declared here.
        JMenuItem mi_page_add = new JMenuItem("Add page...");
        JMenuItem mi_page_edit = new JMenuItem("Edit page...");
        JMenuItem mi_page_delete = new JMenuItem("Delete page");
        JMenuItem mi_page_select_first = new JMenuItem("First page");
        JMenuItem mi_page_select_prev = new JMenuItem("Previous page");
        JMenuItem mi_page_select_next = new JMenuItem("Next page");
        JMenuItem mi_page_select_last = new JMenuItem("Last page");
        
        //Add action listener
        mi_page_add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // selected_file_tab is null when the tabbed pane holds no tabs, so in that case
                // the call is skipped and the item does nothing; every Page listener below uses
                // the same guard.
                if(frame.tabbed_pane.selected_file_tab != null) frame.tabbed_pane.selected_file_tab.page_action(0);
            }
        });
        
        mi_page_edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(frame.tabbed_pane.selected_file_tab != null) frame.tabbed_pane.selected_file_tab.page_action(1);
            }
        });
        
        mi_page_delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(frame.tabbed_pane.selected_file_tab != null) frame.tabbed_pane.selected_file_tab.page_action(2);
            }
        });
        
        mi_page_select_first.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(frame.tabbed_pane.selected_file_tab != null) frame.tabbed_pane.selected_file_tab.page_action(3);
            }
        });
        
        mi_page_select_prev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(frame.tabbed_pane.selected_file_tab != null) frame.tabbed_pane.selected_file_tab.page_action(4);
            }
        });
        
        mi_page_select_next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(frame.tabbed_pane.selected_file_tab != null) frame.tabbed_pane.selected_file_tab.page_action(5);
            }
        });
        
        mi_page_select_last.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(frame.tabbed_pane.selected_file_tab != null) frame.tabbed_pane.selected_file_tab.page_action(6);
            }
        });

        //Add default accelerators
        mi_page_add.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK));
        // Only add, edit and delete get shortcuts; the four navigation items can be reached only
        // through the menu.
        mi_page_edit.setAccelerator(KeyStroke.getKeyStroke('E', InputEvent.CTRL_DOWN_MASK));
        mi_page_delete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK));
        
        //Add menu items to menu
        m_page.add(mi_page_add);
        m_page.add(mi_page_edit);
        m_page.add(mi_page_delete);
        
        // The separator divides the editing actions from the navigation items below.
        m_page.addSeparator();
        
        m_page.add(mi_page_select_first);
        m_page.add(mi_page_select_prev);
        m_page.add(mi_page_select_next);
        m_page.add(mi_page_select_last);
        
        //Add menu to menu bar
        add(m_page);
    }
    
// -------------------------------------------------------------------------------------------------
    
    //Version label
    private void build_version_label() {
        // The glue is added after every menu and before the label, so it absorbs the spare width
        // and pins the label to the right end of the bar; anything added after this point would
        // also land on the right. The label's empty border adds 10 pixels of padding on each side.
        add(Box.createHorizontalGlue()); //Add glue to resize the version label section
        
        //Create version label
        JLabel version_lbl = new JLabel("Version " + HardInfo.VERSION_STR);
        
        //Set border
        version_lbl.setBorder(new EmptyBorder(0,10,0,10));
        
        //Add label
        add(version_lbl);
    }
}
