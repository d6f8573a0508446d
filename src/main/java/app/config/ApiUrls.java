/*
 * Builds the app's endpoint URLs once, when the class is initialized, by joining a base host
 * chosen from DebugConfig.debug with fixed paths. Static initializers run top to bottom, so
 * instance is created first and every later field can call its methods. The static block runs
 * after all field initializers and fills ordersUrl and operatingListUrl, the latter on the second
 * host. Because the strings are computed at that point, changing DebugConfig.debug afterwards does
 * not change them.
 */
package app.config;

public final class ApiUrls {
    /**
     * Must stay the first static field: the URL fields below read it while the class initializes,
     * and a field declared above it would see null.
     */
    public static final ApiUrls instance = new ApiUrls();
    public static String questionUrl = instance.getPsychologyBaseUrl(true) + "/api/question";
    public static String tzxlRecommendUrl = instance.getPsychologyBaseUrl(true) + "/api/tzxl/recommend";
    public static String sinaTestUrl = instance.getPsychologyBaseUrl(true) + "/api/test/sina";
    public static String sinaQuestionUrl = instance.getPsychologyBaseUrl(true) + "/api/test/sina/question";
    public static String questionGetUrl = instance.getPsychologyBaseUrl(true) + "/api/question/get/";
    public static String tzxlDetailUrl = instance.getPsychologyBaseUrl(true) + "/api/tzxl/detail";
    public static String ordersListUrl = instance.getPsychologyBaseUrl(true) + "/api/orders/list";
    public static String tzxlUrl = instance.getPsychologyBaseUrl(true) + "/api/tzxl";
    public static String tzxlCategoryUrl = instance.getPsychologyBaseUrl(true) + "/api/tzxl/category";
    public static String ordersSyncUrl = instance.getPsychologyBaseUrl(true) + "/api/orders/sync";
    public static String ordersSetUrl = instance.getPsychologyBaseUrl(true) + "/api/orders/set";
    public static String courseListUrl = instance.getPsychologyBaseUrl(true) + "/api/course/list";
    public static String courseOrderUrl = instance.getPsychologyBaseUrl(true) + "/api/course/order";
    public static String courseRecordUrl = instance.getPsychologyBaseUrl(true) + "/api/course/record";
    public static String whiteNoiseUrl = instance.getPsychologyBaseUrl(true) + "/api/white_noise";
    public static String courseDetailsUrl = instance.getPsychologyBaseUrl(true) + "/api/course/detail";
    public static String courseClassesUrl = instance.getPsychologyBaseUrl(true) + "/api/course/classes";
    public static String myCourseUrl = instance.getPsychologyBaseUrl(true) + "/api/course/mine";
    public static String homeCourseUrl = instance.getPsychologyBaseUrl(true) + "/api/course/recommend";
    public static String payInfoUrl = instance.getPsychologyBaseUrl(true) + "/api/orders/pay_info";
    public static String ordersUrl;
    public static String operatingListUrl;

    public final String getPsychologyBaseUrl(boolean withScheme) {
        if (DebugConfig.debug) {
            return withScheme ? "http://dev-alpha.example" : "dev-alpha.example";
        } else {
            return withScheme ? "https://alpha.example" : "alpha.example";
        }
    }

    public final String getFxzBaseUrl(boolean withScheme) {
        if (DebugConfig.debug) {
            return withScheme ? "https://dev-beta.example" : "dev-beta.example";
        } else {
            return withScheme ? "https://beta.example" : "beta.example";
        }
    }

    static {
        // The local name shadows the static field but refers to the same object, and the two
        // fields set through it are static.
        ApiUrls instance = ApiUrls.instance;
        instance.getPsychologyBaseUrl(true);
        instance.ordersUrl = (instance.getPsychologyBaseUrl(true) + "/api/orders");
        instance.operatingListUrl = (instance.getFxzBaseUrl(true) + "/operating/v2/list");
    }
}
