package com.alibaba.android.anyimageview;

public final class R {
    public static final class attr {
        public static final int actualImageScaleType = 0x7f01016e;
        public static final int anyActualImageScaleType = 0x7f0100a8;
        public static final int anyBackgroundImage = 0x7f0100a9;
        public static final int anyFadeDuration = 0x7f01009d;
        public static final int anyFailureImage = 0x7f0100a3;
        public static final int anyFailureImageScaleType = 0x7f0100a4;
        public static final int anyMutateBackground = 0x7f0100b5;
        public static final int anyOverlayImage = 0x7f0100aa;
        public static final int anyPlaceholderImage = 0x7f01009f;
        public static final int anyPlaceholderImageScaleType = 0x7f0100a0;
        public static final int anyPressedStateOverlayImage = 0x7f0100ab;
        public static final int anyProgressBarAutoRotateInterval = 0x7f0100a7;
        public static final int anyProgressBarImage = 0x7f0100a5;
        public static final int anyProgressBarImageScaleType = 0x7f0100a6;
        public static final int anyRetryImage = 0x7f0100a1;
        public static final int anyRetryImageScaleType = 0x7f0100a2;
        public static final int anyRoundAsCircle = 0x7f0100ac;
        public static final int anyRoundBottomLeft = 0x7f0100ad;
        public static final int anyRoundBottomRight = 0x7f0100ae;
        public static final int anyRoundTopLeft = 0x7f0100af;
        public static final int anyRoundTopRight = 0x7f0100b0;
        public static final int anyRoundWithOverlayColor = 0x7f0100b2;
        public static final int anyRoundedCornerRadius = 0x7f0100b1;
        public static final int anyRoundingBorderColor = 0x7f0100b4;
        public static final int anyRoundingBorderWidth = 0x7f0100b3;
        public static final int anyViewAspectRatio = 0x7f01009e;
        public static final int backgroundImage = 0x7f01016f;
        public static final int fadeDuration = 0x7f010163;
        public static final int failureImage = 0x7f010169;
        public static final int failureImageScaleType = 0x7f01016a;
        public static final int overlayImage = 0x7f010170;
        public static final int placeholderImage = 0x7f010165;
        public static final int placeholderImageScaleType = 0x7f010166;
        public static final int pressedStateOverlayImage = 0x7f010171;
        public static final int progressBarAutoRotateInterval = 0x7f01016d;
        public static final int progressBarImage = 0x7f01016b;
        public static final int progressBarImageScaleType = 0x7f01016c;
        public static final int retryImage = 0x7f010167;
        public static final int retryImageScaleType = 0x7f010168;
        public static final int roundAsCircle = 0x7f010172;
        public static final int roundBottomLeft = 0x7f010177;
        public static final int roundBottomRight = 0x7f010176;
        public static final int roundTopLeft = 0x7f010174;
        public static final int roundTopRight = 0x7f010175;
        public static final int roundWithOverlayColor = 0x7f010178;
        public static final int roundedCornerRadius = 0x7f010173;
        public static final int roundingBorderColor = 0x7f01017a;
        public static final int roundingBorderWidth = 0x7f010179;
        public static final int viewAspectRatio = 0x7f010164;
    }
    public static final class id {
        public static final int center = 0x7f0d0024;
        public static final int centerCrop = 0x7f0d003d;
        public static final int centerInside = 0x7f0d003e;
        public static final int fitCenter = 0x7f0d003f;
        public static final int fitEnd = 0x7f0d0040;
        public static final int fitStart = 0x7f0d0041;
        public static final int fitXY = 0x7f0d0042;
        public static final int focusCrop = 0x7f0d0043;
        public static final int matrix = 0x7f0d0044;
        public static final int none = 0x7f0d0038;
    }
    public static final class layout {
        public static final int main = 0x7f040142;
    }
    public static final class string {
        public static final int app_name = 0x7f070184;
    }
    public static final class styleable {
        public static final int AnyViewImageView_anyActualImageScaleType = 11;
        public static final int AnyViewImageView_anyBackgroundImage = 12;
        public static final int AnyViewImageView_anyFadeDuration = 0;
        public static final int AnyViewImageView_anyFailureImage = 6;
        public static final int AnyViewImageView_anyFailureImageScaleType = 7;
        public static final int AnyViewImageView_anyMutateBackground = 24;
        public static final int AnyViewImageView_anyOverlayImage = 13;
        public static final int AnyViewImageView_anyPlaceholderImage = 2;
        public static final int AnyViewImageView_anyPlaceholderImageScaleType = 3;
        public static final int AnyViewImageView_anyPressedStateOverlayImage = 14;
        public static final int AnyViewImageView_anyProgressBarAutoRotateInterval = 10;
        public static final int AnyViewImageView_anyProgressBarImage = 8;
        public static final int AnyViewImageView_anyProgressBarImageScaleType = 9;
        public static final int AnyViewImageView_anyRetryImage = 4;
        public static final int AnyViewImageView_anyRetryImageScaleType = 5;
        public static final int AnyViewImageView_anyRoundAsCircle = 15;
        public static final int AnyViewImageView_anyRoundBottomLeft = 16;
        public static final int AnyViewImageView_anyRoundBottomRight = 17;
        public static final int AnyViewImageView_anyRoundTopLeft = 18;
        public static final int AnyViewImageView_anyRoundTopRight = 19;
        public static final int AnyViewImageView_anyRoundWithOverlayColor = 21;
        public static final int AnyViewImageView_anyRoundedCornerRadius = 20;
        public static final int AnyViewImageView_anyRoundingBorderColor = 23;
        public static final int AnyViewImageView_anyRoundingBorderWidth = 22;
        public static final int AnyViewImageView_anyViewAspectRatio = 1;
        public static final int GenericDraweeView_actualImageScaleType = 11;
        public static final int GenericDraweeView_backgroundImage = 12;
        public static final int GenericDraweeView_fadeDuration = 0;
        public static final int GenericDraweeView_failureImage = 6;
        public static final int GenericDraweeView_failureImageScaleType = 7;
        public static final int GenericDraweeView_overlayImage = 13;
        public static final int GenericDraweeView_placeholderImage = 2;
        public static final int GenericDraweeView_placeholderImageScaleType = 3;
        public static final int GenericDraweeView_pressedStateOverlayImage = 14;
        public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
        public static final int GenericDraweeView_progressBarImage = 8;
        public static final int GenericDraweeView_progressBarImageScaleType = 9;
        public static final int GenericDraweeView_retryImage = 4;
        public static final int GenericDraweeView_retryImageScaleType = 5;
        public static final int GenericDraweeView_roundAsCircle = 15;
        public static final int GenericDraweeView_roundBottomLeft = 20;
        public static final int GenericDraweeView_roundBottomRight = 19;
        public static final int GenericDraweeView_roundTopLeft = 17;
        public static final int GenericDraweeView_roundTopRight = 18;
        public static final int GenericDraweeView_roundWithOverlayColor = 21;
        public static final int GenericDraweeView_roundedCornerRadius = 16;
        public static final int GenericDraweeView_roundingBorderColor = 23;
        public static final int GenericDraweeView_roundingBorderWidth = 22;
        public static final int GenericDraweeView_viewAspectRatio = 1;
        public static final int[] AnyViewImageView =
                new int[]{
                        0x7f01009d, 0x7f01009e, 0x7f01009f, 0x7f0100a0,
                        0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4,
                        0x7f0100a5, 0x7f0100a6, 0x7f0100a7, 0x7f0100a8,
                        0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac,
                        0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0,
                        0x7f0100b1, 0x7f0100b2, 0x7f0100b3, 0x7f0100b4,
                        0x7f0100b5
                };
        public static final int[] GenericDraweeView =
                new int[]{
                        0x7f010163, 0x7f010164, 0x7f010165, 0x7f010166,
                        0x7f010167, 0x7f010168, 0x7f010169, 0x7f01016a,
                        0x7f01016b, 0x7f01016c, 0x7f01016d, 0x7f01016e,
                        0x7f01016f, 0x7f010170, 0x7f010171, 0x7f010172,
                        0x7f010173, 0x7f010174, 0x7f010175, 0x7f010176,
                        0x7f010177, 0x7f010178, 0x7f010179, 0x7f01017a
                };
    }
}
