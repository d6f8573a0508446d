/*
 * Holds the ad answer that Gson fills by field name: a list of ad locations, each with its own
 * list of materials, all Serializable. getAdData flattens every location's materials into AdData
 * copies by writing each material to JSON and reading it back as the subclass. An AdData then
 * turns its extend_info JSON string into whatever class a caller names through jsonParse, keeping
 * the last result in a transient field.
 */
package cn.lannoro.lib_public.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdBean implements Serializable {

    /**
     * Gson binds JSON keys to these public field names directly, so renaming a field stops that
     * key from being read.
     */
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One ad location. Its type is an int while a material's type is a String, and material here
     * is a list while a material's material is a string, so the two classes cannot share those
     * field types.
     */
    public static class ListBean implements Serializable{
        public String extend_info;
        public int height;
        public String img_url;
        public String location;
        public int sort;
        public String title;
        public int type;
        public int width;
        public List<MaterialBean> material;

        public String getExtend_info() {
            return extend_info;
        }

        public void setExtend_info(String extend_info) {
            this.extend_info = extend_info;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public List<MaterialBean> getMaterial() {
            return material;
        }

        public void setMaterial(List<MaterialBean> material) {
            this.material = material;
        }

        public static class MaterialBean implements Serializable {

            public String extend_info;
            public int height;
            public String img_url;
            public String location;
            public int sort;
            public String title;
            public String type;
            public int width;
            public String material;
            public String content_type;
            public String content;
            public int start_time;
            public int end_time;
            public String statistics;
            public String parent;
            /**
             * Declared with an unknown element type, so Gson fills it with generic maps, lists,
             * strings and numbers rather than beans.
             */
            public List<?> child;



            public String getExtend_info() {
                return extend_info;
            }

            public void setExtend_info(String extend_info) {
                this.extend_info = extend_info;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }



            public String getMaterial() {
                return material;
            }

            public void setMaterial(String material) {
                this.material = material;
            }

            public String getContent_type() {
                return content_type;
            }

            public void setContent_type(String content_type) {
                this.content_type = content_type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getStart_time() {
                return start_time;
            }

            public void setStart_time(int start_time) {
                this.start_time = start_time;
            }

            public int getEnd_time() {
                return end_time;
            }

            public void setEnd_time(int end_time) {
                this.end_time = end_time;
            }

            public String getStatistics() {
                return statistics;
            }

            public void setStatistics(String statistics) {
                this.statistics = statistics;
            }

            public String getParent() {
                return parent;
            }

            public void setParent(String parent) {
                this.parent = parent;
            }

            public List<?> getChild() {
                return child;
            }

            public void setChild(List<?> child) {
                this.child = child;
            }
        }
    }


    /**
     * The materials of every location in the answer, in order, as the Kotlin screens read them;
     * null when the answer has no list.
     */
    public List<AdData> getAdData() {
        if (list == null) {
            return null;
        }
        // The round trip through JSON gives each material a fresh AdData carrying every
        // non-transient field, because a MaterialBean instance cannot itself be cast to AdData.
        // Example: entries with 2 materials, a null material list and 1 material yield 3 AdData in
        // that order; an empty list yields an empty list.
        Gson gson = new Gson();
        List<AdData> all = new ArrayList<>();
        for (ListBean entry : list) {
            if (entry.material != null) {
                for (ListBean.MaterialBean material : entry.material) {
                    // Copies are new on each call, so extendInfo set through jsonParse on one
                    // result is absent from the next call's results, and edits to an AdData do not
                    // reach the bean.
                    all.add(gson.fromJson(gson.toJson(material), AdData.class));
                }
            }
        }
        return all;
    }

    /** One material, with its extend_info parsed on demand into the type the screen asks for. */
    public static class AdData extends ListBean.MaterialBean {
        /**
         * transient keeps the parsed value out of both Java serialization and Gson output; it
         * stays null until jsonParse runs.
         */
        public transient Object extendInfo;

        public Object getExtendInfo() {
            return extendInfo;
        }

        public <T> T jsonParse(Class<T> type) {
            // Parses extend_info again on every call and overwrites extendInfo with the newest
            // result; a null extend_info gives null, and text that is not valid JSON for the type
            // makes Gson throw JsonSyntaxException.
            T parsed = new Gson().fromJson(extend_info, type);
            extendInfo = parsed;
            return parsed;
        }
    }
}
