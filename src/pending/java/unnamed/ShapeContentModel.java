/*
 * Describes a named Lottie content model whose only property is an animatable corner radius. a()
 * wraps the drawable, the factory and this model in a new ContentDrawable. getValue() returns that
 * corner radius, not a general value.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.content.ContentModel;

public class ShapeContentModel implements ContentModel {
    private final String name;

    private final AnimatableValue<Float, Float> cornerRadius;


    public ShapeContentModel(String name, AnimatableValue<Float, Float> cornerRadius) {
        this.name = name;
        this.cornerRadius = cornerRadius;
    }

    @Nullable
    @Override
    public Content a(LottieDrawable drawable, ContentFactory contentFactory) {
        // A new content object is built on every call, and nothing is cached.
        return new ContentDrawable(drawable, contentFactory, this);
    }

    public AnimatableValue<Float, Float> getValue() {
        return cornerRadius;
    }

    public String getName() {
        return name;
    }


}
