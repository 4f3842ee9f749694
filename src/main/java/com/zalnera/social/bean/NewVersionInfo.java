/*
 * Holds an available version's codes, upgrade link, description and forced-upgrade flag.
 */
package com.zalnera.social.bean;

public class NewVersionInfo {
    public boolean force_upgrade;
    public String version_code;
    public String version_min_code;
    public String source;
    public String version;
    public String upgrade_url;
    public String upgrade_description;
}
