/*
 * Declares the property surface of a drawing layer backed by a render node. It has getters and
 * setters for alpha, transforms, pivot, elevation, shadow, clip, paint and effects, plus draw and
 * discardDisplayList for producing and dropping its content.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Outline;

public interface RenderNodeApi {
    /**
     * Interface fields are implicitly public static final, so every implementation shares this one
     * LayerConfig.DEFAULT value.
     */
    LayerConfig cs = LayerConfig.DEFAULT;

    float getAlpha();
    Matrix getMatrix();
    LayerRenderEffect getRenderEffect();
    float getTranslationX();
    float getTranslationY();
    float getCameraDistance();
    LayerPaint getPaint();
    int getCompositingStrategy();
    int getUniqueId();
    float getElevation();
    long getPivotOffset();
    float getRotationX();
    float getRotationY();
    float getRotationZ();
    float getScaleX();
    float getShadowElevation();
    long getAmbientShadowColorValue();

    /**
     * Returns true unless an implementation overrides it; the default does not consult setClip.
     */
    default boolean isClipEnabled() { return true; }

    void discardDisplayList();
    void draw(va1 density, LayerDirection layoutDirection, LayerHandle graphicsLayer, DrawBlock block);
    void setAlpha(float alpha);
    void setBlendMode(int blendMode);
    void setCompositingStrategyValue(int compositingStrategy);
    void setCameraDistanceValue(float cameraDistance);
    void setClip(boolean clip);
    void setColorFilter(LayerColorFilter colorFilter);
    /**
     * The outline comes with its size packed into a single long.
     */
    void setOutline(Outline outline, long size);
    void setAmbientShadowColor(long ambientShadowColor);
    void setPosition(int top, int padding, long left);
    void setElevation(float elevation);
    void setLayerPosition(int left, int top, int right, int bottom);
    void setPaint(LayerPaint paint);
    void setRenderEffect(LayerRenderEffect renderEffect);
    void setRotationX(float rotationX);
    void setRotationY(float rotationY);
    void setRotationZValue(float rotationZ);
    void setScaleX(float scaleX);
    void setShadowElevation(float shadowElevation);
    void setSize(long padding);
    void setTranslation(long shapeWidth);
    void setTranslationX(float translationX);
    void setTranslationY(float translationY);
}
