/*
 * Serializable description of one purchasable product. Its identity, pricing, display text, URLs
 * and timestamps are all Strings, plus two nested objects: a ProductDetailBean in site_position
 * and a ProductRelateBigdataBean in product_relate_bigdata. Each of the 32 fields is public and
 * has both a getter and a setter that store or return values as given, with no checks. Passing
 * null to a setter clears that field.
 */
package cn.lannoro.lib_code.bean;

import java.io.Serializable;

public class PayInfoBean implements Serializable {
    public String id;
    public String product_id;
    public String category;
    public String type;
    public String name;
    public String shortname;
    /**
     * Kept as text, so if compared as Strings "10" orders before "9". Parse it first when a
     * numeric order is needed.
     */
    public String sort;
    public String module;
    public String module_name;
    public String status;
    public String description;
    public String currency;
    /**
     * amount and origin_amount are Strings. Any arithmetic or numeric comparison needs parsing
     * first, and null, empty or non-numeric text makes a parse throw.
     */
    public String amount;
    public String origin_amount;
    /**
     * A String here, while ProductPayBean.people is an int, so copying between the two needs a
     * parse.
     */
    public String people;
    /**
     * Because the outer class is Serializable, writing a non-null site_position with Java
     * serialization needs ProductDetailBean to be Serializable too. Otherwise
     * NotSerializableException is thrown.
     */
    public ProductDetailBean site_position;
    public String index_url;
    public String url;
    public String transfer_url;
    public String desc;
    public String algorithm_type;
    public String algorithm_uri;
    /**
     * Count kept as text; parse it before use as a number.
     */
    public String question_nums;
    public String third_source;
    public String return_url;
    public String created_at;
    public String updated_at;
    /**
     * Stored as a String, but getDeleted_at hands it back typed as Object.
     */
    public String deleted_at;
    public String h5_category;
    public String master_type;
    public String pay_desc;
    public ProductRelateBigdataBean product_relate_bigdata;

    /**
     * A static nested class, so it can be created without an enclosing PayInfoBean. It implements
     * Serializable so a PayInfoBean that holds one can still be written with Java serialization.
     */
    public static class ProductRelateBigdataBean implements Serializable {

        /**
         * The int fields id, is_attr and is_data_price read 0 when unset, while the String fields
         * read null.
         */
        public int id;
        /**
         * Separate from the outer product_id, and nothing here keeps the two equal.
         */
        public String product_id;
        public String good_id;
        public String app_id;
        /**
         * Int flags, so an absent value and an explicit 0 cannot be told apart.
         */
        public int is_attr;
        public int is_data_price;
        public String log_path;

        public String getApp_id() {
            return app_id;
        }

        public String getGood_id() {
            return good_id;
        }

        public int getId() {
            return id;
        }

        public int getIs_attr() {
            return is_attr;
        }

        public int getIs_data_price() {
            return is_data_price;
        }

        public String getLog_path() {
            return log_path;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setGood_id(String good_id) {
            this.good_id = good_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_attr(int is_attr) {
            this.is_attr = is_attr;
        }

        public void setIs_data_price(int is_data_price) {
            this.is_data_price = is_data_price;
        }

        public void setLog_path(String log_path) {
            this.log_path = log_path;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }
    }

    public String getId() {
        return id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getShortname() {
        return shortname;
    }

    public String getSort() {
        return sort;
    }

    public String getModule() {
        return module;
    }

    public String getModule_name() {
        return module_name;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrigin_amount() {
        return origin_amount;
    }

    public String getPeople() {
        return people;
    }

    /**
     * Returns the stored reference, not a copy, so changes made to the returned object alter this
     * bean.
     */
    public ProductDetailBean getSite_position() {
        return site_position;
    }

    public String getIndex_url() {
        return index_url;
    }

    public String getUrl() {
        return url;
    }

    public String getTransfer_url() {
        return transfer_url;
    }

    public String getDesc() {
        return desc;
    }

    public String getAlgorithm_type() {
        return algorithm_type;
    }

    public String getAlgorithm_uri() {
        return algorithm_uri;
    }

    public String getQuestion_nums() {
        return question_nums;
    }

    public String getThird_source() {
        return third_source;
    }

    public String getReturn_url() {
        return return_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Declared to return Object although the field is a String. Callers must cast or call
     * toString, and toString throws on null.
     */
    public Object getDeleted_at() {
        return deleted_at;
    }

    public String getH5_category() {
        return h5_category;
    }

    public String getMaster_type() {
        return master_type;
    }

    public String getPay_desc() {
        return pay_desc;
    }

    public ProductRelateBigdataBean getProduct_relate_bigdata() {
        return product_relate_bigdata;
    }

    public void setAlgorithm_type(String algorithm_type) {
        this.algorithm_type = algorithm_type;
    }

    public void setAlgorithm_uri(String algorithm_uri) {
        this.algorithm_uri = algorithm_uri;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setH5_category(String h5_category) {
        this.h5_category = h5_category;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex_url(String index_url) {
        this.index_url = index_url;
    }

    public void setMaster_type(String master_type) {
        this.master_type = master_type;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrigin_amount(String origin_amount) {
        this.origin_amount = origin_amount;
    }

    public void setPay_desc(String pay_desc) {
        this.pay_desc = pay_desc;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * Stores the reference as given, so later changes to the passed object show through this bean.
     */
    public void setProduct_relate_bigdata(ProductRelateBigdataBean product_relate_bigdata) {
        this.product_relate_bigdata = product_relate_bigdata;
    }

    public void setQuestion_nums(String question_nums) {
        this.question_nums = question_nums;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    /**
     * Same as the other setters: the reference is kept, not copied.
     */
    public void setSite_position(ProductDetailBean site_position) {
        this.site_position = site_position;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThird_source(String third_source) {
        this.third_source = third_source;
    }

    public void setTransfer_url(String transfer_url) {
        this.transfer_url = transfer_url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
