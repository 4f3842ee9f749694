/*
 * Empty serializable bean with no fields, so instances carry no data.
 */
package com.zalnera.social.ui.datacenter.data;

import java.io.Serializable;

public class DataCenterBodyBean implements Serializable {
}
