/*
 * Holds a template's path, which stays null until setPath is called and is replaced on each call.
 */
package com.renvozo.template.bean;

public class TemplateBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
