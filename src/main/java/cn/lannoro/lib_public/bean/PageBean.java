/*
 * Paged response holder: list carries one page of items and pager carries the paging metadata,
 * whose hasMore tells a caller whether another page can be requested.
 */
package cn.lannoro.lib_public.bean;

import java.util.List;

public final class PageBean<T> {
    public static final PageBean.Companion Companion = new PageBean.Companion();
    public static final int SIZE = 10;
    public List<T> list;
    public PageBean.Page pager;

    public final List<T> getList() {
        return this.list;
    }

    public final PageBean.Page getPager() {
        return this.pager;
    }

    /**
     * Counts are ints, while page links and page_size are strings; nothing here converts between
     * them.
     */
    public static final class Page {
        public int current_page;
        public String first_page;
        public String last_page;
        public String next_page;
        public String page_size;
        public String prev_page;
        public int total_count;
        public int total_page;

        public final int getCurrent_page() {
            return this.current_page;
        }

        public final String getFirst_page() {
            return this.first_page;
        }

        public final String getLast_page() {
            return this.last_page;
        }

        public final String getNext_page() {
            return this.next_page;
        }

        public final String getPage_size() {
            return this.page_size;
        }

        public final String getPrev_page() {
            return this.prev_page;
        }

        public final int getTotal_count() {
            return this.total_count;
        }

        public final int getTotal_page() {
            return this.total_page;
        }

        /**
         * Checks whether the items covered by page pages of pageSize fall short of total_count.
         * With total_count 25 and pageSize 10, page 2 gives 20 < 25, which is true, and page 3
         * gives 30, which is false. A negative page counts as 0, so the result is true whenever
         * total_count is above 0.
         */
        public final boolean hasMore(int page, int pageSize) {
            return Math.max(0, page) * pageSize < this.total_count;
        }
    }

    public static final class Companion {

    }
}
