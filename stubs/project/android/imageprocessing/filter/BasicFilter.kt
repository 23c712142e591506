// Stand-in for the GL image-processing library's filter. No pixel is drawn: each filter owns a
// texture id and hands it on as what it drew a frame into.
package project.android.imageprocessing.filter

import java.util.concurrent.atomic.AtomicInteger

open class BasicFilter {
    var textureId: Int = nextTextureId.incrementAndGet()
        protected set

    open fun newTextureReady(texture: Int): Int = textureId

    private companion object {
        val nextTextureId = AtomicInteger()
    }
}
