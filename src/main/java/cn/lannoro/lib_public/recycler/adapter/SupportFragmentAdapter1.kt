package cn.lannoro.lib_public.recycler.adapter

/**
 * Callback for [SupportFragmentAdapter] that ignores the position it is given.
 */
object SupportFragmentAdapter1 : (Int) -> Unit {

    /**
     * Singleton no-op: any position, even negative, is discarded unused.
     */
    override fun invoke(p1: Int) {

    }

}
