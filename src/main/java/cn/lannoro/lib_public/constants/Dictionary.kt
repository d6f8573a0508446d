/*
 * Keeps shared string constants in one object; each Cate entry carries its string type.
 */
package cn.lannoro.lib_public.constants

/** Fixed values the screens and the server share. */
object Dictionary {
    /** Product list categories that are no category of the data: every product, and the free tests. */
    enum class Cate(val type: String) {
        All("all"),
        FreeTest("free_test")
    }
}
