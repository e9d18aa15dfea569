// Stand-in for the app's renderer, which this project does not hold: it renders nothing and only
// hands the output path of a finished render to the registered listener.
package com.elrovio.camera.newrender.renderproxy

class RenderProxy {

    interface ResultListener {
        fun onResult(path: String?)
    }

    private var listener: ResultListener? = null

    fun setResultListener(listener: ResultListener?) {
        this.listener = listener
    }

    /** Stands for a render that finished with its output at [path]. */
    fun finishRender(path: String?) {
        listener?.onResult(path)
    }
}
