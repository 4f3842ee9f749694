package com.zalnera.social.bean.hotfix;

/**
 * The "wits.template" kvconfig answer (TemplateApi.fetchTemplateVersionInfo). Nothing in the app
 * reads its content yet, so it declares no fields.
 */
public class TemplateVersionInfo {
}
