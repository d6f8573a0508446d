/*
 * create picks by the bean's runtime type: a class gives AudioItem(id, video, "class_<id>", bean),
 * a white noise the same with "noise_"; id 7 gives file name class_7 or noise_7. Any other object
 * throws IllegalArgumentException.
 */
package lib.core.code.player.factory

import cn.lannoro.lib_code.bean.ClassesBean
import cn.lannoro.lib_code.bean.CourseBean
import cn.lannoro.lib_code.bean.WhiteNoiseAudio
import lib.core.code.player.model.AudioItem

/** The audio of a course's class or of a white noise; the address is its video field. */
object AudioItemFactory {
    fun create(data: Any, course: CourseBean?): AudioItem = when (data) {
        is ClassesBean -> AudioItem(data.id, data.video, "class_${data.id}", data)
        is WhiteNoiseAudio -> AudioItem(data.id, data.video, "noise_${data.id}", data)
        else -> throw IllegalArgumentException("no audio in $data")
    }
}
