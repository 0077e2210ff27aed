/*
 * A Fresco SimpleDraweeView that takes rounding, border, placeholder, overlay, scale type and
 * aspect ratio from XML attributes at construction, and later from AnyImageViewParam messages
 * passed to render. render builds an ImageRequest from the message's URI and installs a
 * controller. When fit is active, onPreDraw later rebuilds that request with resize options
 * matching the laid-out size. When AnyImageViewManager.IS_ADAPT_URL is on, setController replaces
 * an http URI with a size-adapted URL from the url_adapt_service, and waits until onSizeChanged
 * has recorded a nonzero size. mUri and mRequest carry the latest source between render, onPreDraw
 * and setController.
 */
package com.alibaba.android.anyimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.alibaba.android.anyimageview.core.AnyImageViewAction;
import com.alibaba.android.anyimageview.core.impl.SimpleLoadingListener;
import com.alibaba.android.anyimageview.core.impl.SimpleProgressListener;
import com.alibaba.android.anyimageview.service.UrlAdaptService;
import com.alibaba.android.common.ServiceProxyFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

public class AnyImageView extends SimpleDraweeView implements ViewTreeObserver.OnPreDrawListener, AnyImageViewAction {

    /**
     * Recorded only while URL adaptation is on; setController adapts only when both are nonzero.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Set when adaptation had to wait for a size; onSizeChanged clears it and replays
     * setController.
     */
    private boolean mDelayed = false;
    /**
     * -1 means no scale type was given; only values of 0 or more are applied.
     */
    private int mAttrScaleType = -1;
    /**
     * Values of 0 or less leave the aspect ratio unset.
     */
    private float mViewAspectRatio = -1;

    /** attrs in xml **/
    private boolean attrRoundBottomLeft;
    private boolean attrRoundBottomRight;
    private boolean attrRoundTopLeft;
    private boolean attrRoundTopRight;
    private float attrCornerRadius;
    private boolean roundAsCircle;
    private int roundBorderColor;
    private float roundBorderWidth;
    private Drawable placeholderImage;
    private int placeholderImageScaleType;
    private Drawable overlayImage;

    /** extra attrs in code using render**/
    private float topLeft;
    private float topRight;
    private float bottomLeft;
    private float bottomRight;
    /**
     * When nonzero, it overrides every per-corner radius in render. It stays stored until a
     * message sets it back to 0.
     */
    private float radius;

    /** the latest Uri loaded in using render**/
    private Uri mUri;

    /** the latest request loaded in using render or onPreDraw **/
    private ImageRequest mRequest;

    /**
     * Constructors without an AttributeSet skip getAttrs and handleAttrs, so no XML rounding,
     * placeholder or scale type is applied.
     */
    public AnyImageView(Context context) {
        super(context);
    }

    public AnyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context, attrs);
        handleAttrs();
    }

    public AnyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttrs(context, attrs);
        handleAttrs();
    }

    public AnyImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    /**
     * Defaults apply to attributes missing from the XML. recycle must come last, because the
     * TypedArray cannot be read after it.
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnyViewImageView);

        attrRoundBottomLeft = a.getBoolean(R.styleable.AnyViewImageView_anyRoundBottomLeft, false);
        attrRoundBottomRight = a.getBoolean(R.styleable.AnyViewImageView_anyRoundBottomRight, false);
        attrRoundTopLeft = a.getBoolean(R.styleable.AnyViewImageView_anyRoundTopLeft, false);
        attrRoundTopRight = a.getBoolean(R.styleable.AnyViewImageView_anyRoundTopRight, false);
        attrCornerRadius = a.getDimension(R.styleable.AnyViewImageView_anyRoundedCornerRadius, 0);

        roundAsCircle = a.getBoolean(R.styleable.AnyViewImageView_anyRoundAsCircle, false);
        roundBorderColor = a.getColor(R.styleable.AnyViewImageView_anyRoundingBorderColor, 0xFF000000);
        roundBorderWidth = a.getDimension(R.styleable.AnyViewImageView_anyRoundingBorderWidth, 0);

        placeholderImage = a.getDrawable(R.styleable.AnyViewImageView_anyPlaceholderImage);
        placeholderImageScaleType = a.getInt(R.styleable.AnyViewImageView_anyPlaceholderImageScaleType, 6);
        overlayImage = a.getDrawable(R.styleable.AnyViewImageView_anyOverlayImage);

        mAttrScaleType = a.getInt(R.styleable.AnyViewImageView_anyActualImageScaleType, -1);
        mViewAspectRatio = a.getFloat(R.styleable.AnyViewImageView_anyViewAspectRatio, -1);

        a.recycle();
    }

    /**
     * When any corner flag is set, a corner gets attrCornerRadius only if its flag is set; with
     * no flag set, all corners get it. Example: radius 8 with only the top-left flag gives
     * (8, 0, 0, 0).
     */
    private void handleAttrs() {
        bottomLeft = attrRoundBottomLeft ? attrCornerRadius : 0;
        bottomRight = attrRoundBottomRight ? attrCornerRadius : 0;
        topLeft = attrRoundTopLeft ? attrCornerRadius : 0;
        topRight = attrRoundTopRight ? attrCornerRadius : 0;

        if (mAttrScaleType >= 0) {
            getHierarchy().setActualImageScaleType(Utils.convert2FrescoScaleType(mAttrScaleType));
        }

        if (mViewAspectRatio > 0) {
            setAspectRatio(mViewAspectRatio);
        }

        // Each corner flag was already folded into its own radius above. The check below only
        // widens the radius to all corners when no flag is set.
        RoundingParams roundingParams = setRoundedCorners(topLeft, topRight, bottomRight, bottomLeft);
        if (!attrRoundTopLeft && !attrRoundTopRight && !attrRoundBottomRight && !attrRoundBottomLeft) {
            setRoundedCorners(roundingParams, attrCornerRadius);
        }
        setRoundAsCircle(roundingParams, roundAsCircle);
        setborder(roundingParams, roundBorderColor, roundBorderWidth);
        setPlaceholderImageScaleType(placeholderImage, placeholderImageScaleType);
        setOverlay(overlayImage);

        // The RoundingParams object is changed by the helpers above, so it is handed to the
        // hierarchy last to carry all of those changes.
        getHierarchy().setRoundingParams(roundingParams);
    }

    /**
     * Replaying setController with the current controller sends the delayed load back through the
     * adaptation branch now that a size is known.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (AnyImageViewManager.IS_ADAPT_URL) {
            mWidth = w;
            mHeight = h;
            if (mDelayed) {
                mDelayed = false;
                setController(getController());
            }
        }
    }

    @Override
    public void setController(DraweeController draweeController) {
        // rewrite http(s) uris to a size-adapted url once the view size is known
        if (AnyImageViewManager.IS_ADAPT_URL) {

            if (getControllerBuilder() instanceof PipelineDraweeControllerBuilder) {
                // Before any render there is no source to adapt, so the controller passes through
                // unchanged.
                if (mUri == null) {
                    super.setController(draweeController);
                    return;
                }

                // URIs of other schemes skip adaptation and load as given.
                if (mUri.toString().startsWith("http") || mUri.toString().startsWith("https")) {
                    if (mWidth != 0 && mHeight != 0) {
                        UrlAdaptService uas = (UrlAdaptService) ServiceProxyFactory.getProxy("anyimage_service_proxy").getService("url_adapt_service");
                        String adaptUrlString = uas.getAdaptUrl(mUri.toString(), getWidth(), getHeight());
                        Uri adaptUri = Uri.parse(adaptUrlString);
                        // The new request copies mRequest, keeping its postprocessor and resize
                        // options, and swaps only the source. The caller's controller becomes the
                        // caller context.
                        draweeController = ((PipelineDraweeControllerBuilder) getControllerBuilder())
                                .setCallerContext(draweeController)
                                .setImageRequest(ImageRequestBuilder.fromRequest(mRequest).setSource(adaptUri).build())
                                .setOldController(getController())
                                .build();
                    } else {
                        // The original controller still goes to super below, so the unadapted URL
                        // loads until the size arrives.
                        mDelayed = true;
                    }
                }
            }
        }
        super.setController(draweeController);

    }

    private void setRoundedCorners(RoundingParams roundingParams, float radius) {
        if (roundingParams != null) {
            roundingParams.setCornersRadius(radius);
        }
    }

    /**
     * Builds a new RoundingParams from radii in the order top-left, top-right, bottom-right,
     * bottom-left.
     */
    private RoundingParams setRoundedCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
    }

    private void setRoundAsCircle(RoundingParams roundingParams, boolean roundAsCircle) {
        if (roundingParams != null) {
            roundingParams.setRoundAsCircle(roundAsCircle);
        }
    }

    private void setborder(RoundingParams roundingParams, int roundBorderColor, float roundBorderWidth) {
        if (roundingParams != null) {
            roundingParams.setBorder(roundBorderColor, roundBorderWidth);
        }
    }

    private void setPlaceholderImageByResourceId(int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }

    private void setPlaceholderImage(Drawable drawable) {
        if (drawable != null) {
            getHierarchy().setPlaceholderImage(drawable);
        }
    }

    /**
     * The placeholder and its scale type are set together, and only when there is a drawable.
     */
    private void setPlaceholderImageScaleType(Drawable drawable, int placeholderImageScaleType) {
        if (drawable != null) {
            getHierarchy().setPlaceholderImage(drawable, Utils.convert2FrescoScaleType(placeholderImageScaleType));
        }
    }

    private void setOverlay(Drawable overlay) {
        if (overlay != null) {
            getHierarchy().setControllerOverlay(overlay);
        }
    }

    private void setFailureImageScaleType(Drawable drawable, int failureImageScaleType) {
        if (drawable != null) {
            getHierarchy().setFailureImage(drawable, Utils.convert2FrescoScaleType(failureImageScaleType));
        }
    }

    private void setFailureImage(Drawable drawable) {
        if (drawable != null) {
            getHierarchy().setFailureImage(drawable);
        }
    }

    /**
     * Only AnyImageViewParam messages are handled, and each field is applied only when it is
     * active. Values that are not active keep their earlier state.
     */
    @Override
    public void render(Object msg) {
        if (msg instanceof AnyImageViewParam) {
            AnyImageViewParam amsg = (AnyImageViewParam) msg;
            if (amsg.imageURI.isActive) {
                mUri = (Uri) amsg.imageURI.value;
                ImageRequestBuilder ib = ImageRequestBuilder.newBuilderWithSource(mUri);
                if (amsg.fit.isActive) {
                    // Adds the pre-draw listener on each render with fit active; onPreDraw removes
                    // it after one sized pass.
                    getViewTreeObserver().addOnPreDrawListener(this);
                }
                // The processor is used only when it is a Fresco Postprocessor; other types are
                // ignored.
                if (amsg.processor instanceof Postprocessor) {
                    ib.setPostprocessor((Postprocessor) amsg.processor);
                }
                ImageRequest request = ib.build();
                mRequest = request;
                // This goes through the overridden setController, so URL adaptation applies to
                // render too.
                PipelineDraweeControllerBuilder ctrl = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(getController());
                setController(ctrl.build());
            }

            if (amsg.topLeft.isActive) {
                topLeft = (Float) amsg.topLeft.value;
            }
            if (amsg.topRight.isActive) {
                topRight = (Float) amsg.topRight.value;
            }
            if (amsg.bottomLeft.isActive) {
                bottomLeft = (Float) amsg.bottomLeft.value;
            }
            if (amsg.bottomRight.isActive) {
                bottomRight = (Float) amsg.bottomRight.value;
            }
            if (amsg.radius.isActive) {
                radius = (Float) amsg.radius.value;
            }

            // Rounding is rebuilt from the stored values on every render. Example: corners (4, 0,
            // 0, 0) with radius 10 give 10 on all four corners.
            final RoundingParams roundingParams = setRoundedCorners(topLeft, topRight, bottomRight, bottomLeft);
            if (radius != 0) {
                setRoundedCorners(roundingParams, radius);
            }

            if (amsg.borderColor.isActive) {
                roundBorderColor = (Integer) amsg.borderColor.value;
            }
            if (amsg.borderWidth.isActive) {
                roundBorderWidth = (Float) amsg.borderWidth.value;
            }
            if (amsg.roundAsCircle.isActive) {
                roundAsCircle = (Boolean) amsg.roundAsCircle.value;
            }
            // A placeholder resource ID wins over a drawable. A drawable that arrives with a scale
            // type is set once, in the scale-type step below.
            if (amsg.placeHolderImageByResourceId.isActive) {
                setPlaceholderImageByResourceId((Integer) amsg.placeHolderImageByResourceId.value);
            } else if (amsg.placeholderImage.isActive) {
                placeholderImage = (Drawable) amsg.placeholderImage.value;
                if (!amsg.placeholderImageScaleType.isActive) {
                    setPlaceholderImage(placeholderImage);
                }
            }
            // If a resource ID is active, the scale type is stored but not applied, so the
            // resource placeholder keeps its default scaling.
            if (amsg.placeholderImageScaleType.isActive) {
                placeholderImageScaleType = (Integer) amsg.placeholderImageScaleType.value;
                if (!amsg.placeHolderImageByResourceId.isActive) {
                    setPlaceholderImageScaleType(placeholderImage, placeholderImageScaleType);
                }
            }

            if (amsg.failureImageByResourceId.isActive) {
                // Loads the failure drawable through the Resources of this view.
                setFailureImage(getResources().getDrawable((Integer) amsg.failureImageByResourceId.value));
            } else if (amsg.failureImage.isActive) {
                setFailureImage((Drawable) amsg.failureImage.value);
            }

            setborder(roundingParams, roundBorderColor, roundBorderWidth);
            setRoundAsCircle(roundingParams, roundAsCircle);

            // A negative value is stored but not applied, so the previous scale type remains.
            if (amsg.scaleType.isActive) {
                mAttrScaleType = (Integer) amsg.scaleType.value;
                if (mAttrScaleType >= 0) {
                    getHierarchy().setActualImageScaleType(Utils.convert2FrescoScaleType(mAttrScaleType));
                }
            }

            getHierarchy().setRoundingParams(roundingParams);
        }
    }

    @Override
    public void setLoadingListener(SimpleLoadingListener loadingListener) {
    }

    @Override
    public void setProgressListener(SimpleProgressListener progressListener) {
    }

    /**
     * Always returns true so drawing proceeds. The work waits until both dimensions are positive,
     * then pins the layout params to the measured size and removes the listener so it runs once.
     * Example: a 300x200 view gives ResizeOptions(300, 200) on a copy of mRequest.
     */
    @Override
    public boolean onPreDraw() {
        if (mUri == null) {
            return true;
        }
        final ViewTreeObserver observer = getViewTreeObserver();
        // A dead observer cannot remove this listener, so the pass is skipped.
        if (!observer.isAlive()) {
            return true;
        }
        final int width = getWidth();
        final int height = getHeight();
        if (width > 0 && height > 0) {
            getLayoutParams().width = width;
            getLayoutParams().height = height;
            observer.removeOnPreDrawListener(this);
            ImageRequestBuilder ib = ImageRequestBuilder.fromRequest(mRequest);
            ib.setResizeOptions(new ResizeOptions(width, height));
            ImageRequest request = ib.build();
            mRequest = request;
            PipelineDraweeControllerBuilder ctrl = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(getController());
            setController(ctrl.build());
        }
        return true;
    }

}
