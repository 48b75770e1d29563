// Stand-in for materialiconlib's MaterialIconView: an ImageView (its picture comes from the layout);
// setColorResource tints it with that colour resource.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {

    public MaterialIconView(Context context) {
        super(context);
    }

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorResource(int colorRes) {
        setColorFilter(ContextCompat.getColor(getContext(), colorRes));
    }
}
