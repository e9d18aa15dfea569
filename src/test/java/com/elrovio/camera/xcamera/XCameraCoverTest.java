/*
 * Checks under Robolectric that a result passed to the render proxy is written to the cover's
 * current template, and that nothing is set when no template is current.
 */
package com.elrovio.camera.xcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elrovio.camera.newrender.renderproxy.RenderProxy;
import com.renvozo.template.bean.TemplateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XCameraCoverTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh proxy and cover.
     */
    private final RenderProxy renderProxy = new RenderProxy();
    private final XCameraCover cover = new XCameraCover(renderProxy);

    @Test
    public void finishedRenderPathLandsOnCurrentTemplate() {
        TemplateBean template = new TemplateBean();
        cover.setCurrentTemplate(template);
        renderProxy.finishRender("/out/cover.jpg");
        assertEquals("/out/cover.jpg", template.getPath());
        // A null result still overwrites the path, clearing the earlier one instead of keeping it.
        renderProxy.finishRender(null);
        assertNull(template.getPath());
    }

    @Test
    public void resultWithoutCurrentTemplateChangesNothing() {
        // No template is set, so the listener must cope with null and must leave the cover without
        // a template.
        renderProxy.finishRender("/out/cover.jpg");
        assertNull(cover.getCurrentTemplate());
    }
}
