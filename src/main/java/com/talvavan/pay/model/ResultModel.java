/*
 * Generic holder for a paged list response: Gson fills list with items of T and meta.page with the
 * paging counters, and the rest comes from HttpBaseModel. Callers read items through getList and
 * the position through getMeta().getPage(), so a response without a meta key leaves getMeta
 * returning null.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 列表数组和分页参数的通用模型对象
 */
public class ResultModel <T> extends HttpBaseModel implements Serializable {

    /**
     * Fixed id for Java serialization; changing it makes instances serialized earlier unreadable.
     */
    public static final long serialVersionUID = -1346065164022320339L;

    /**
     * Stays null when the response carries no list key, so callers check for null before
     * iterating.
     */
    public List<T> list;
    public MetaModel meta;

    public List<T> getList() {
        return list;
    }

    public MetaModel getMeta() {
        return meta;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setMeta(MetaModel meta) {
        this.meta = meta;
    }


    /**
     * Wraps the paging data one level down, under the page key, so the JSON reads meta.page.total
     * and so on, not meta.total.
     */
    public static class MetaModel implements Serializable {
        public static final long serialVersionUID = -2803516081881021381L;

        /**
         * total       总条数
         * total_page  总页数
         * current     当前页码
         * from        当前页开始条数
         * to          当前页结束条数
         * per_page    每页条数
         */

        public PageModel page;

        public PageModel getPage() {
            return page;
        }

        public void setPage(PageModel page) {
            this.page = page;
        }

        public static class PageModel implements Serializable {

            public static final long serialVersionUID = 5930054516144861589L;
            public int total;
            /**
             * Mapped from total_page; the Java name differs from the key, so renaming the field
             * leaves the wire key unchanged.
             */
            @SerializedName("total_page")
            public int totalPage;
            public int current;
            public int from;
            public int to;

            /**
             * Kept as a String, unlike the int counters beside it, so callers must parse it before
             * doing arithmetic.
             */
            @SerializedName("per_page")
            public String perPage;

            public int getCurrent() {
                return current;
            }

            public int getFrom() {
                return from;
            }

            public String getPerPage() {
                return perPage;
            }

            public int getTo() {
                return to;
            }

            public int getTotal() {
                return total;
            }

            public int getTotalPage() {
                return totalPage;
            }

            public void setCurrent(int current) {
                this.current = current;
            }

            public void setFrom(int from) {
                this.from = from;
            }

            public void setPerPage(String perPage) {
                this.perPage = perPage;
            }

            public void setTo(int to) {
                this.to = to;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }
        }
    }
}
