/*
 * Holds one MIME type's extension set and tag, which MimeTypes builds through the package-private
 * constructor during registration. It also has a static helper that inflates a layout by resource
 * name and sets its minimum width to 280.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qo.android.base.ResourceHelper;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class MimeInfo {

    Set extensions;
    int tag;

    public MimeInfo() {
    }

    /**
     * Lowercases, then splits on commas: "Doc,DOT" gives doc then dot. A null list leaves the set
     * empty.
     */
    MimeInfo(String types, int tag) {
        this.extensions = new LinkedHashSet();
        if(types != null) {
            this.extensions.addAll(Arrays.asList(types.toLowerCase().split(",")));
        }

        this.tag = tag;
    }

    public static View inflateLayout(Context context, String layoutName) {
        int layoutId = ResourceHelper.getLayoutId(layoutName);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutId, null);
        view.setMinimumWidth(280);
        return view;
    }
}
