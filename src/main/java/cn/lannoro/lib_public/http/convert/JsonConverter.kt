/*
 * Reads the whole body as a string and parses it with a new Gson into the given type; an absent
 * body gives null.
 */
package cn.lannoro.lib_public.http.convert

import com.google.gson.Gson
import com.lzy.okgo.convert.Converter
import java.lang.reflect.Type
import okhttp3.Response

/** Parses a response body into the given type with Gson. */
class JsonConverter<T>(private val type: Type) : Converter<T> {
    override fun convertResponse(response: Response): T? =
        response.body?.string()?.let { Gson().fromJson<T>(it, type) }
}
