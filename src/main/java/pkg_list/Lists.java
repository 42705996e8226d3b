package pkg_list;

import java.util.ArrayList;

/**
 * The pages of one .list file, in the order added.
 */
public class Lists {
    private final ArrayList<ListPage> pages = new ArrayList<>();

    public void add_page(final ListPage page) {
        pages.add(page);
    }

    public ArrayList<ListPage> get_all_pages() {
        return pages;
    }
}
