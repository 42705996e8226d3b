/*
 * A Swing panel that edits one file's pages, with a page list on the west and a text area for the
 * selected page. Pages live in two parallel lists: page_ids holds each page's type and
 * page_contents its text, one "key value" line per entry. The list model shows the types, with a
 * running count added to repeated types. Typed edits reach page_contents only through
 * update_content, which runs on update and before each selection change, and parse turns both
 * lists back into a Lists for saving. A popup menu and page_action add, retype and delete pages
 * and move the selection.
 */
package tortadex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.DefaultStyledDocument;

import ixbetix.ContentFilter;

import pkg_ixe.Ixe;
import pkg_ixe.IxeDialog;
import pkg_ixe.IxeList;

import pkg_list.ListPage;
import pkg_list.ListVal;
import pkg_list.Lists;

public class FileTab extends JPanel implements ListSelectionListener {
    /**
     * Null until the tab is loaded from or saved to a file; get_name and get_path then return
     * placeholder text.
     */
    private File file = null;
    
    private JTextArea content = new JTextArea();
    private DefaultListModel list_model = new DefaultListModel();
    private JList page_list = new JList(list_model);

    /**
     * Parallel to page_contents: index i of both lists and row i of the list model describe the
     * same page, so every add or remove touches both lists at the same index.
     */
    private ArrayList<Long> page_ids = new ArrayList<>();
    private ArrayList<String> page_contents = new ArrayList<>();

    /**
     * Index in page_contents whose text the area shows, or -1 for none. update_content writes the
     * area back to this index, so it must be reset before the page at that index changes.
     */
    private int selected_page = -1;

    /**
     * An empty tab keeps its text area disabled until a page is added.
     */
    public FileTab() {
        content.setEnabled(false);
        build_file_tab();
    }

    /**
     * gen must run before build_file_tab, because build_file_tab calls update and selects row 0,
     * and both need the page lists already filled.
     */
    public FileTab(File file, Lists lists) {
        this.file = file;
        gen(lists);
        build_file_tab();
    }

    private void build_file_tab() {
        setLayout(new BorderLayout());

        DefaultStyledDocument doc = new DefaultStyledDocument();
        // Sends every typed insert and replace through ContentFilter.
        doc.setDocumentFilter(new ContentFilter());

        content.setDocument(doc);
        content.setLineWrap(true);
        content.setWrapStyleWord(false);
        JScrollPane content_scroller = new JScrollPane(content);
        
        popup();
        JScrollPane page_scroller = new JScrollPane(page_list);

        content_scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        content_scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        page_list.addListSelectionListener(this);
        page_scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        page_scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        add(content_scroller, BorderLayout.CENTER);
        JPanel west_panel = new JPanel(new BorderLayout());
        west_panel.add(new JLabel("Pages"), BorderLayout.NORTH);
        west_panel.add(page_scroller, BorderLayout.CENTER);
        add(west_panel, BorderLayout.WEST);

        // update fills the list model from page_ids; selecting row 0 then fires valueChanged,
        // which loads the first page's text. With no pages there is no row 0, so no page is loaded
        // and selected_page stays -1.
        update();
        page_list.setSelectedIndex(0);
    }

    private void popup() {
        JPopupMenu popup = new JPopupMenu();
        JMenuItem popup_add = new JMenuItem("Add page...");
        JMenuItem popup_edit = new JMenuItem("Edit page...");
        JMenuItem popup_delete = new JMenuItem("Delete page");
        JMenuItem popup_delete_all = new JMenuItem("Delete all");

        popup_add.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                page_action(0);
            }
        });
        popup_edit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                page_action(1);
            }
        });
        popup_delete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                page_action(2);
            }
        });
        popup_delete_all.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                page_action(7);
            }
        });

        popup.add(popup_add);
        popup.add(popup_edit);
        popup.addSeparator();
        popup.add(popup_delete);
        popup.add(popup_delete_all);

        page_list.setComponentPopupMenu(popup);
        popup.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuCanceled(final PopupMenuEvent e) {}			

			@Override
			public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {}

			@Override
			public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
                // The enabled states are set on a later turn of the event queue: Edit and Delete
                // need a selected row, and Delete all needs at least one page.
                SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
                        final int selected_index = page_list.getSelectedIndex();
						popup_edit.setEnabled(selected_index > -1);
						popup_delete.setEnabled(selected_index > -1);
                        popup_delete_all.setEnabled(!page_ids.isEmpty());
					}
				});
			}
		});
    }

    /**
     * Rebuilds both lists from lists, appending one page type and one block of text per page. Each
     * map entry becomes the key, a space, the value rendered by IxeList.content_str, and a
     * newline. The shared builder is emptied after each page so that text does not carry over.
     */
    private void gen(Lists lists) {
        page_ids.clear();
        page_contents.clear();
        final StringBuilder sb = new StringBuilder();
        for (final ListPage page : lists.get_all_pages()) {
            page_ids.add(page.type);
            for (final Map.Entry<Long, ListVal> entry : page.map.entrySet()) {
                sb.append(entry.getKey() + " " + IxeList.content_str(entry.getValue().bytes, entry.getValue().type) + "\n");
            }
            page_contents.add(sb.toString());
            sb.delete(0, sb.length());
        }
    }

    /**
     * Removes a trailing ".list": "notes.list" becomes "notes", and a tab with no file is named
     * "Untitled".
     */
    public String get_name() {
        String name = file == null ? "Untitled" : file.getName();
        if (name.endsWith(".list")) name = name.substring(0, name.length() - 5);
        return name;
    }

    public String get_path() {
        return file == null ? "Save to keep" : file.getPath();
    }

    public File get_file() {
        return file;
    }

    public void set_file(File file) {
        this.file = file;
    }

    /**
     * Rebuilds the list only when its row count differs from page_ids. A type change that keeps
     * the count is shown because page_action calls update_list directly.
     */
    public void update() {
        if (list_model.size() != page_ids.size())
            update_list();

        update_content();
    }

    /**
     * Copies the area into the selected page only when the texts differ. The bounds check skips an
     * index left over after the lists were emptied.
     */
    private void update_content() {
        if (selected_page != -1 && selected_page < page_contents.size() && !page_contents.get(selected_page).contentEquals(content.getText()))
            page_contents.set(selected_page, content.getText());
    }

    /**
     * Labels repeated types by counting on the first row that holds the type. Types 4, 7, 4, 4
     * give the rows "4", "7", "4 (2)" and "4 (3)": each later 4 finds row 0 first, raises its
     * count to 1 and then 2, and shows that count plus one.
     */
    private void update_list() {
        list_model.clear();
        if (!page_ids.isEmpty()) {
            final long[][] counts = new long[page_ids.size()][2];
            for (int i = 0; i < page_ids.size(); i++) {
                counts[i][0] = page_ids.get(i);
                
                long count = 0;
                for (int j = 0; j < i; j++)
                    if (counts[j][0] == counts[i][0]) {
                        counts[j][1]++;
                        count = counts[j][1];
                        break;
                    }

                list_model.addElement(counts[i][0] + (count > 0 ? (" (" + (count + 1) + ")") : ""));
            }
        }

        // Calls validate on the JList after its rows change.
        page_list.validate();
    }

    @Override
    public void valueChanged(final ListSelectionEvent e) {
        // Acts only on the last event of a selection gesture.
        if (!e.getValueIsAdjusting()) {
            update_content(); // update previous content before loading next

            // The else branch covers a cleared selection and a tab with no pages: the area is
            // emptied and no page is selected.
            if (page_list.getSelectedIndex() != -1 && !page_ids.isEmpty()) {
                selected_page = Ixe.safe_index(page_list.getSelectedIndex(), page_ids.size());
                content.setText(page_contents.get(selected_page));
            }
            else {
                selected_page = -1;
                content.setText("");
            }
        }
    }

    public int get_selected_page() {
        return selected_page;
    }

    /**
     * Returns 0 when there are no pages; otherwise the index goes through Ixe.safe_index before
     * the lookup.
     */
    public long get_page_type(final int index) {
        return !page_ids.isEmpty() ? page_ids.get(Ixe.safe_index(index, page_ids.size())) : 0;
    }

    /**
     * Replaces the type by removing it and inserting the new one at the same index, which keeps
     * the list size and order; that index also becomes selected_page.
     */
    public void set_page_type(final int index, final long type) {
        if (!page_ids.isEmpty()) {
            selected_page = Ixe.safe_index(index, page_ids.size());
            page_ids.remove(selected_page);
            page_ids.add(selected_page, type);
        }
    }

    /**
     * Builds one ListPage per page, in order. Callers run update first so that the latest edits
     * are in page_contents. An exception from parse_page_content propagates, so no Lists is
     * returned.
     */
    public Lists parse() throws Exception {
        final Lists lists = new Lists();
        for (int i = 0; i < page_ids.size(); i++) {
            final ListPage listpage = new ListPage();
            listpage.type = page_ids.get(i);
            IxeList.parse_page_content(listpage.map, page_contents.get(i));
            lists.add_page(listpage);
        }
        return lists;
    }

    /**
     * Codes: 0 adds, 1 retypes, 2 deletes, 3 to 6 select the first, previous, next or last page,
     * and 7 deletes all pages; any other value does nothing.
     */
    public void page_action(final int type) {
        switch(type) {
            case 0: { // add (type prompt)
                // A cancelled prompt returns null and does nothing; text that is not a number
                // makes parseLong throw, which shows an error dialog.
                final String answer = IxeDialog.input("Add page", "Page type: ");
                if (answer != null) {
                    try {
                        long page = Long.parseLong(answer);
                        // The new page goes right after the selected one: with 3 pages and row 1
                        // selected it takes index 2, and with nothing selected (-1) it goes to
                        // index 0.
                        final int index = Ixe.clamp(selected_page + 1, 0, page_ids.size());
                        page_ids.add(index, page);
                        page_contents.add(index, "");
                        update_list();
                        // Inserting after selected_page leaves that index on the same page, so
                        // valueChanged saves that page's text before it loads the new, empty page.
                        page_list.setSelectedIndex(index);
                        content.setEnabled(true);
                    }
                    catch(Exception e) {
                        IxeDialog.error("Invalid page type");
                    }
                }
            } break;
            case 1: { // edit (type prompt)
                if (!page_ids.isEmpty() && page_list.getSelectedIndex() != -1) {
                    final String answer = IxeDialog.input("Edit page", "Page type: ", ""+page_ids.get(selected_page));
                    if (answer != null) {
                        try {
                            final long page = Long.parseLong(answer);
                            final int index = page_list.getSelectedIndex();
                            page_ids.set(index, page);
                            // Clearing the model drops the selection, so valueChanged saves the
                            // text and empties the area; selecting index again loads the page
                            // back.
                            update_list();
                            page_list.setSelectedIndex(index);
                        }
                        catch(Exception e) {
                            IxeDialog.error("Invalid page type");
                        }
                    }
                }
            } break;
            case 2: { // delete
                if (!page_ids.isEmpty() && page_list.getSelectedIndex() != -1) {
                    final int index = page_list.getSelectedIndex();
                    // the deleted page's text must not be written over the page that takes its index
                    selected_page = -1;
                    page_ids.remove(index);
                    page_contents.remove(index);
                    update_list();
                    // Selects the row above the deleted one, so deleting row 3 selects row 2;
                    // deleting row 0 selects the page that moved up into row 0.
                    page_list.setSelectedIndex(Ixe.clamp(index - 1, 0, page_ids.size() - 1));
                    content.setEnabled(!page_ids.isEmpty());
                }
            } break;
            // Cases 3 to 6 only move the selection; valueChanged saves and loads the text.
            case 3: { // first
                if (!page_ids.isEmpty())
                    page_list.setSelectedIndex(0);
            } break;
            case 4: { // previous
                if (!page_ids.isEmpty() && page_list.getSelectedIndex() - 1 >= 0)
                    page_list.setSelectedIndex(page_list.getSelectedIndex() - 1);
            } break;
            case 5: { // next
                if (!page_ids.isEmpty() && page_list.getSelectedIndex() + 1 < page_ids.size())
                    page_list.setSelectedIndex(page_list.getSelectedIndex() + 1);
            } break;
            case 6: { // last
                if (!page_ids.isEmpty())
                    page_list.setSelectedIndex(page_ids.size() - 1);
            } break;
            case 7: { // delete all
                // Both lists are emptied before update_list, so when clearing the model drops the
                // selection, the bounds check in update_content discards the old text and
                // valueChanged sets selected_page to -1.
                page_ids.clear();
                page_contents.clear();
                update_list();
                content.setEnabled(!page_ids.isEmpty());
            } break;
        }
    }
}
