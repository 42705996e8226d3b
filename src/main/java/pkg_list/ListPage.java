package pkg_list;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A page: its type and its entries, by key, in the order they were put.
 */
public class ListPage {
    public long type = 0;
    public Map<Long, ListVal> map = new LinkedHashMap<>();
}
