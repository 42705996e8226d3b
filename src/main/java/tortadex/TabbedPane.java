/*
 * Holds one FileTab per open file, starting with a single empty tab. A change listener keeps
 * selected_file_tab in step with the selection so other code can use it directly, and find_file
 * returns the index of the tab bound to a given file.
 */
package tortadex;

import java.io.File;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabbedPane extends JTabbedPane {
    public FileTab selected_file_tab;
    
    public TabbedPane() {
        add_empty_tab();
        
        //Add change listener
        addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                selected_file_tab = getTabCount()>0 ? (FileTab)getSelectedComponent() : null;
            }
        });
    }
    
// -------------------------------------------------------------------------------------------------
    
    public void update() {
        if(selected_file_tab != null) selected_file_tab.update();
    }
    
// -------------------------------------------------------------------------------------------------
    
    //Add empty tab
    private void add_empty_tab() {
        //Create and add empty file tab
        FileTab file_tab = new FileTab();
        addTab(file_tab.get_name(), null, file_tab, file_tab.get_path());
        
        //Set selected tab
        setSelectedIndex(0);
        // Set by hand because the change listener is registered only after this method runs, so
        // the listener never sees this first selection.
        selected_file_tab = (FileTab)getSelectedComponent();
    }
    
    //Find file
    public int find_file(File file) {
        if(file != null) {
            for(int i=0; i<getTabCount(); i++) {
                File tab_file = ((FileTab)getComponentAt(i)).get_file();
                // Tabs with no file are skipped; File.compareTo compares abstract pathnames, so a
                // match needs the same pathname.
                if(tab_file != null) if(tab_file.compareTo(file)==0) return i; //File found
            }
        }
        
        return -1; //File not found
    }
}
