/*
 * Assembles the main window with a tabbed pane centred under the menu bar, applies fullscreen mode
 * from HardInfo.FULLSCREEN, then shows the window. update applies a fullscreen change requested
 * through the menu.
 */
package tortadex;

import java.awt.BorderLayout;

import daldanor.HardInfo;
import daldanor.Screen;

public class Window extends Frame {
    public Window(String title) {
        super(title);
        
        setLayout(new BorderLayout());
        
        //Set tabbed pane
        tabbed_pane = new TabbedPane();
        
        //Set menu bar
        setJMenuBar(new Menubar(this));
        
        //Add tabbed pane
        add(tabbed_pane, BorderLayout.CENTER);
        
        //Set fullscreen
        fullscreen();
        
        setVisible(true);
    }
    
// -------------------------------------------------------------------------------------------------
    
    //Fullscreen (or not fullscreen)
    private void fullscreen() {Screen.device.setFullScreenWindow(HardInfo.FULLSCREEN ? this : null);}
    
// -------------------------------------------------------------------------------------------------
    
    public void update() {
        // The flag is cleared after applying, so the mode is switched once per request.
        if(request_fullscreen) {
            fullscreen();
            request_fullscreen = false;
        }
    }
}
