/*
 * Stand-in for MaterialStyledDialog (com.github.javiersantos:MaterialStyledDialogs), which no
 * registry here serves: only the Builder members this app calls, handed on to material-dialogs'
 * MaterialDialog.Builder. The header colour colours the title, next to the icon.
 */
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Hands most setters straight to a MaterialDialog.Builder, but keeps the scale type and animation
 * flag until show(), which builds the dialog, sets the scale type on its icon view, gives its
 * window the platform dialog animation, then shows it.
 */
public class MaterialStyledDialog {

    public static class Builder {
        private final MaterialDialog.Builder builder;
        private boolean animation;
        private ImageView.ScaleType headerScaleType;

        public Builder(Context context) {
            builder = new MaterialDialog.Builder(context);
        }

        public Builder setIcon(Drawable icon) {
            builder.icon(icon);
            return this;
        }

        public Builder withDialogAnimation(boolean animation) {
            this.animation = animation;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            builder.title(title);
            return this;
        }

        public Builder setDescription(CharSequence description) {
            builder.content(description);
            return this;
        }

        public Builder setHeaderColor(int colorRes) {
            builder.titleColorRes(colorRes);
            return this;
        }

        public Builder setHeaderScaleType(ImageView.ScaleType scaleType) {
            headerScaleType = scaleType;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            builder.positiveText(text);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            builder.onPositive(callback);
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            builder.negativeText(text);
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            builder.onNegative(callback);
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = builder.build();
            if (headerScaleType != null) {
                dialog.getIconView().setScaleType(headerScaleType);
            }
            if (animation) {
                dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
            }
            dialog.show();
            return dialog;
        }
    }
}
