/*
 * Builds an authentication request body from two text fields and a list of images, turning each
 * image into an image FileData.
 */
package com.zalnera.social.bean.post;

import com.zalnera.social.bean.file.WitsImageInfo;

import java.util.ArrayList;
import java.util.List;

public class WitsAuthenticationData {

    public String auth_info;
    public String help_auth_info;
    public List<FileData> files;

    public static WitsAuthenticationData getBody(String authInfo, String helpAuthInfo, List<WitsImageInfo> witsImageInfos) {
        WitsAuthenticationData demo = new WitsAuthenticationData();
        demo.auth_info = authInfo;
        demo.help_auth_info = helpAuthInfo;

        List<FileData> files = new ArrayList<>();
        // The image list must be non-null. A GIF image of 300 by 200 with key k becomes type
        // image, ext gif, id k and extras width 300 and height 200, and any other image is marked
        // jpg.
        for(WitsImageInfo info: witsImageInfos) {
            FileData fileDate = new FileData();
            fileDate.setFile_type(WitsFileType.IMAGE);
            fileDate.setFile_ext(info.isGif ? WitsFileExt.GIF : WitsFileExt.JPG);
            fileDate.setFile_id(info.key);

            fileDate.setExtras(new FileDataExtras(info.width, info.height));
            files.add(fileDate);
        }

        demo.files = files;
        return demo;
    }
}
