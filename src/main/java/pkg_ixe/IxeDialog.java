package pkg_ixe;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Modal dialogs, each centred on DialogWindow, the main window.
 */
public class IxeDialog {
    public static Component DialogWindow = null;

    public static void error(final String message) {
        JOptionPane.showMessageDialog(DialogWindow, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Returns the text typed, or null when the prompt is cancelled.
     */
    public static String input(final String title, final String message) {
        return input(title, message, "");
    }

    public static String input(final String title, final String message, final String initial) {
        return (String) JOptionPane.showInputDialog(DialogWindow, message, title, JOptionPane.QUESTION_MESSAGE, null, null, initial);
    }
}
