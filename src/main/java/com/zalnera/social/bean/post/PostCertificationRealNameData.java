/*
 * Request body for real-name certification, holding the name, the ID card number and attached
 * files.
 */
package com.zalnera.social.bean.post;

import java.util.List;

public class PostCertificationRealNameData {

    public String real_name;
    public String id_card_number;
    public List<FileData> files;
}
