/*
 * Animatable property that applies one alpha to every direct child of a ViewGroup and stores it in
 * a view tag, so reads return the last value set rather than any child's own alpha.
 */
package app.ui;

import android.util.Property;
import android.view.ViewGroup;

import com.google.android.material.R;

public final class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

    public static final ChildrenAlphaProperty CHILDREN_ALPHA =
            new ChildrenAlphaProperty(Float.class, "childrenAlpha");

    public ChildrenAlphaProperty(Class<Float> type, String name) {
        super(type, name);
    }

    @Override
    public Float get(ViewGroup object) {
        Float tag = (Float) object.getTag(R.id.mtrl_child_content_container_alpha_tag);
        // A group never set through this property reads as fully opaque (1).
        return tag != null ? tag : Float.valueOf(1F);
    }

    @Override
    public void set(ViewGroup object, Float value) {
        float alpha = value;
        object.setTag(R.id.mtrl_child_content_container_alpha_tag, value);
        int count = object.getChildCount();
        for (int i = 0; i < count; ++i) {
            // Only direct children change; the group's own alpha is left as it is.
            object.getChildAt(i).setAlpha(alpha);
        }
    }
}
