package lib.core.code.player.model

/** One playable audio: its id and address, the cache file it is kept in, and the bean it is of. */
class AudioItem(val id: String?, val url: String?, val fileName: String?, val data: Any?)
