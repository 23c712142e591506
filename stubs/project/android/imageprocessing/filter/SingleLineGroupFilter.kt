// Stand-in for the GL image-processing library's filter line: a frame's texture id goes down the
// line and the group holds what its last filter handed on.
package project.android.imageprocessing.filter

import java.util.concurrent.CopyOnWriteArrayList

open class SingleLineGroupFilter(filters: List<BasicFilter>) : BasicFilter() {
    val filters = CopyOnWriteArrayList(filters)

    var intensity = 1f
        private set

    fun setIntensity(value: Float) {
        intensity = value
    }

    override fun newTextureReady(texture: Int): Int {
        textureId = filters.fold(texture) { input, filter -> filter.newTextureReady(input) }
        return textureId
    }
}
