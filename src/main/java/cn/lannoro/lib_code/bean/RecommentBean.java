package cn.lannoro.lib_code.bean;

/**
 * A paid test recommended on a test's detail page.
 */
public class RecommentBean extends ProductPayBean {
}
