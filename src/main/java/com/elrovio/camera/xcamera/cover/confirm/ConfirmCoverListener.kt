/*
 * Receives a render result path and stores it on the cover's current template, between matching
 * AnrTrace begin and end calls.
 */
package com.elrovio.camera.xcamera.cover.confirm

import com.elrovio.camera.newrender.renderproxy.RenderProxy
import com.elrovio.camera.xcamera.XCameraCover
import com.renvozo.library.appcia.trace.AnrTrace
import com.renvozo.template.bean.TemplateBean

class ConfirmCoverListener internal constructor(private val cover: XCameraCover) : RenderProxy.ResultListener {


    override fun onResult(path: String?) {
        AnrTrace.begin(17012)
        // With no current template the path is dropped; a null path still reaches setPath.
        cover.getCurrentTemplate()?.setPath(path)
        AnrTrace.end(17012)
    }
}
