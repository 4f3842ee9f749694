/*
 * Holds a Context and declares a mapping from one WitsImageInfo to a list of WitsImageInfo through
 * the io.reactivex types it implements.
 */
package unnamed;

import android.content.Context;

import com.zalnera.social.bean.file.WitsImageInfo;

import java.util.List;

public class ImageListMapper implements io.reactivex.PRN<WitsImageInfo, List<WitsImageInfo>> {

    private Context context;
    private String name;
    private String path;

    public ImageListMapper(Context context) {
        this.context = context;
    }

    @Override
    public io.reactivex.pRN<List<WitsImageInfo>> a(io.reactivex.Prn<WitsImageInfo> subscriber) {
        return null;
    }

}
