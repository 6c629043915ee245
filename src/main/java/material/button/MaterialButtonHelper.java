/*
 * Builds and updates the background of a MaterialButton from its shape, inset, stroke, tint and
 * ripple settings. updateBackground creates three MaterialShapeDrawables: a tinted fill carrying
 * the stroke color, and a transparent-filled stroke layer, which are stacked and inset as the
 * content of a RippleDrawable; the third, a white drawable, is the ripple's mask.
 * getMaterialDrawable walks that exact layer structure. updateShapeAppearance and updateColors
 * change the existing layers in place, so they have no effect until updateBackground has set
 * rippleDrawable. updatePadding keeps the button's padding in step with the vertical insets.
 */
package material.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import listener.DrawableListener;
import overlay.OverlayDrawable;
import ripple.RippleColors;
import shape.MaterialShapeDrawable;
import shape.ShapeAppearance;
import shape.ShapeAppearanceModel;
import shape.ShapeableDrawable;
import util.CloseUtils;

public final class MaterialButtonHelper {
  public final MaterialButton button;

  /**
   * Applied to every drawable built in updateBackground, and reapplied by updateShapeAppearance
   * only when shapeAppearance is null.
   */
  public ShapeAppearanceModel shapeModel;

  public DrawableListener drawableListener;

  /**
   * Insets of the stacked layers inside the ripple, read when updateBackground runs; updatePadding
   * sets only top and bottom.
   */
  public int insetLeft;
  public int insetRight;
  public int insetTop;
  public int insetBottom;

  public int strokeWidth;
  public int elevation;

  public PorterDuff.Mode tintMode;
  public ColorStateList tintList;
  public ColorStateList strokeColor;
  public ColorStateList rippleColor;

  public int rippleAlpha;
  public boolean useTintColor = false;

  public boolean initialized = false;

  public boolean pressed = false;

  public boolean visibleAfterLoad = true;

  public boolean invalidated;

  public ShapeAppearance shapeAppearance;
  public OverlayDrawable overlay;

  public RippleDrawable rippleDrawable;
  public MaterialShapeDrawable backgroundDrawable;

  public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeModel) {
    this.button = button;
    this.shapeModel = shapeModel;
  }

  /**
   * Follows ripple layer 0 to the InsetDrawable and its LayerDrawable: true returns index 0, the
   * stroke layer, and false returns index 1, the tinted fill. A null or empty ripple returns null,
   * and a rippleDrawable not built by updateBackground makes these casts throw ClassCastException.
   */
  public final MaterialShapeDrawable getMaterialDrawable(boolean forRipple) {
    if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
      InsetDrawable insetDrawable = (InsetDrawable) rippleDrawable.getDrawable(0);
      LayerDrawable layers = (LayerDrawable) insetDrawable.getDrawable();
      return (MaterialShapeDrawable) layers.getDrawable(forRipple ? 0 : 1);
    }
    return null;
  }

  /**
   * Shifts top and bottom padding by the change in inset and leaves start and end alone. Example:
   * top padding 10 with insetTop 4 and a new top of 6 gives 10 + 6 - 4 = 12.
   */
  public final void updatePadding(int top, int bottom) {
    int existingStart = button.getPaddingStart();
    int existingPaddingTop = button.getPaddingTop();
    int existingEnd = button.getPaddingEnd();
    int existingPaddingBottom = button.getPaddingBottom();
    int existingTop = insetTop;
    int existingBottom = insetBottom;

    insetBottom = bottom;
    insetTop = top;

    // The background is rebuilt with the new insets only while initialized is false; otherwise the
    // existing drawables keep the old insets.
    if (!initialized) {
      updateBackground();
    }

    button.setPaddingRelative(
        existingStart,
        existingPaddingTop + top - existingTop,
        existingEnd,
        existingPaddingBottom + bottom - existingBottom);
  }

  public final void updateBackground() {
    MaterialShapeDrawable buttonDrawable = new MaterialShapeDrawable(shapeModel);
    if (shapeAppearance != null) {
      buttonDrawable.setShapeAppearance(shapeAppearance);
    }
    if (overlay != null) {
      buttonDrawable.setOverlay(overlay);
    }
    if (drawableListener != null) {
      buttonDrawable.drawableListener = drawableListener;
    }
    buttonDrawable.initialize(button.getContext());
    buttonDrawable.setTintList(tintList);
    if (tintMode != null) {
      buttonDrawable.setTintMode(tintMode);
    }
    // strokeWidth is written straight into the drawable state, so invalidateSelf is called to
    // redraw with the new width.
    buttonDrawable.drawableState.strokeWidth = strokeWidth;
    buttonDrawable.invalidateSelf();
    buttonDrawable.setStrokeColor(strokeColor);

    MaterialShapeDrawable strokeDrawable = new MaterialShapeDrawable(shapeModel);
    if (shapeAppearance != null) {
      strokeDrawable.setShapeAppearance(shapeAppearance);
    }
    if (overlay != null) {
      strokeDrawable.setOverlay(overlay);
    }
    strokeDrawable.setTint(Color.TRANSPARENT);
    // The stroke layer's outline uses a color read from the button through CloseUtils when
    // useTintColor is set; otherwise it is transparent, which hides it.
    int strokeColorForDrawable =
        useTintColor
            ? CloseUtils.getColor(2130903377, button)
            : Color.TRANSPARENT;
    strokeDrawable.drawableState.strokeWidth = strokeWidth;
    strokeDrawable.invalidateSelf();
    strokeDrawable.setStrokeColor(ColorStateList.valueOf(strokeColorForDrawable));

    // Kept in a field and passed as the ripple's mask, so the ripple is drawn only within this
    // shape.
    backgroundDrawable = new MaterialShapeDrawable(shapeModel);
    if (shapeAppearance != null) {
      backgroundDrawable.setShapeAppearance(shapeAppearance);
    }
    if (overlay != null) {
      backgroundDrawable.setOverlay(overlay);
    }
    backgroundDrawable.setTint(Color.WHITE);
    ColorStateList rippleColors = RippleColors.sanitize(rippleColor);
    rippleDrawable =
        new RippleDrawable(
            rippleColors,
            new InsetDrawable(
                new LayerDrawable(new Drawable[] {strokeDrawable, buttonDrawable}),
                insetLeft,
                insetTop,
                insetRight,
                insetBottom),
            backgroundDrawable);

    button.setInternalBackground(rippleDrawable);

    // The fill layer gets the ripple alpha and the button's current drawable state, so it starts
    // in that state rather than the default.
    MaterialShapeDrawable materialDrawable = getMaterialDrawable(false);
    if (null != materialDrawable) {
      materialDrawable.setRippleAlpha(rippleAlpha);
      int[] drawableState = button.getDrawableState();
      materialDrawable.setState(drawableState);
    }
  }

  public final void updateShapeAppearance() {
    MaterialShapeDrawable shapeDrawable = getMaterialDrawable(false);
    if (shapeDrawable != null) {
      if (shapeAppearance != null) {
        shapeDrawable.setShapeAppearance(shapeAppearance);
      } else {
        shapeDrawable.setShapeAppearanceModel(shapeModel);
      }

      if (overlay != null) {
        shapeDrawable.setOverlay(overlay);
      }
    }

    MaterialShapeDrawable maskDrawable = getMaterialDrawable(true);
    if (maskDrawable != null) {
      if (shapeAppearance != null) {
        maskDrawable.setShapeAppearance(shapeAppearance);
      } else {
        maskDrawable.setShapeAppearanceModel(shapeModel);
      }

      if (overlay != null) {
        maskDrawable.setOverlay(overlay);
      }
    }

    // With a content layer and a mask, the ripple has two layers, so the mask from
    // updateBackground is index 1. Index 2 is used only when a third layer exists, and fewer than
    // two layers gives no mask.
    ShapeableDrawable rippleMask =
        rippleDrawable != null
            ? rippleDrawable.getNumberOfLayers() > 1 ? rippleDrawable.getNumberOfLayers() > 2 ? (ShapeableDrawable) rippleDrawable.getDrawable(2) : (ShapeableDrawable) rippleDrawable.getDrawable(1) : null
            : null;
    if (rippleMask != null) {
      rippleMask.setShapeAppearanceModel(shapeModel);
      if (rippleMask instanceof MaterialShapeDrawable) {
        MaterialShapeDrawable maskMaterialDrawable = ((MaterialShapeDrawable) rippleMask);
        if (shapeAppearance != null) {
          ((MaterialShapeDrawable) rippleMask).setShapeAppearance(shapeAppearance);
        }

        if (overlay != null) {
          maskMaterialDrawable.setOverlay(overlay);
        }
      }
    }
  }

  /**
   * Refreshes stroke width and colors on the existing layers without rebuilding them; the stroke
   * layer is updated only when the fill layer was found.
   */
  public final void updateColors() {
    MaterialShapeDrawable shapeDrawable = getMaterialDrawable(false);
    MaterialShapeDrawable maskDrawable = getMaterialDrawable(true);
    if (shapeDrawable != null) {
      shapeDrawable.drawableState.strokeWidth = strokeWidth;
      shapeDrawable.invalidateSelf();
      shapeDrawable.setStrokeColor(strokeColor);
      if (maskDrawable != null) {
        int strokeColorForDrawable =
            useTintColor
                ? CloseUtils.getColor(2130903377, button)
                : Color.TRANSPARENT;
        maskDrawable.drawableState.strokeWidth = strokeWidth;
        maskDrawable.invalidateSelf();
        maskDrawable.setStrokeColor(ColorStateList.valueOf(strokeColorForDrawable));
      }
    }
  }
}
