package cn.lannoro.lib_public.exception

/**
 * A response that arrived but whose data is unusable, with the code shown to the user.
 */
class DataCheckException(message: String, val code: Int) : Exception(message)
