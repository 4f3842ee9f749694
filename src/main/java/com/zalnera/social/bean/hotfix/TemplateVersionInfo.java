/*
 * A null items list makes TemplateUpdateService end its run without updating anything.
 */
package com.zalnera.social.bean.hotfix;

import java.util.List;

/**
 * The "wits.template" kvconfig answer (TemplateApi.fetchTemplateVersionInfo): the web page
 * templates that TemplateUpdateService keeps up to date.
 */
public class TemplateVersionInfo {
    public List<TemplateInfo> items;
}
