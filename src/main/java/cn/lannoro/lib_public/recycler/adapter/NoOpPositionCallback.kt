package cn.lannoro.lib_public.recycler.adapter

/**
 * Callback for [SupportFragmentAdapter] that ignores the position it is given.
 */
object NoOpPositionCallback : (Int) -> Unit {

    /**
     * Singleton no-op: any position, even negative, is discarded unused.
     */
    override fun invoke(position: Int) {

    }

}
