/*
 * Keeps the template currently being edited and, when built, registers a listener made from this
 * cover on the render proxy, so that later render results can reach whichever template is current.
 */
package com.elrovio.camera.xcamera

import com.elrovio.camera.newrender.renderproxy.RenderProxy
import com.elrovio.camera.xcamera.cover.confirm.ConfirmCoverListener
import com.renvozo.template.bean.TemplateBean

class XCameraCover(renderProxy: RenderProxy) {

    private var currentTemplate: TemplateBean? = null

    /**
     * Kotlin runs initializers and init blocks in declaration order, so currentTemplate already
     * holds null before this cover is handed to the listener.
     */
    init {
        // A finished render's path is stored on the current template.
        renderProxy.setResultListener(ConfirmCoverListener(this))
    }

    fun getCurrentTemplate(): TemplateBean? = currentTemplate

    fun setCurrentTemplate(template: TemplateBean?) {
        currentTemplate = template
    }
}
