/*
 * Pairs each slideshow theme with its transition effect and its music resource. Each constant's
 * name is its text form, and ApplicationVideomaker stores one as the current theme.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.mask;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

/**
 * The slideshow themes: each has its transition mask and its music. The name is the
 * "selected_theme" value the image creator is started with.
 */
public enum THEMES {
    /**
     * The constant names are the text passed on, so renaming one changes that value.
     */
    Fade(FinalMaskBitmap3D.EFFECT.FADE, R.raw.theme_fade),
    Circle(FinalMaskBitmap3D.EFFECT.CIRCLE, R.raw.theme_circle),
    Iris(FinalMaskBitmap3D.EFFECT.IRIS, R.raw.theme_iris),
    Wipe(FinalMaskBitmap3D.EFFECT.WIPE, R.raw.theme_wipe),
    Curtain(FinalMaskBitmap3D.EFFECT.CURTAIN, R.raw.theme_curtain),
    Diamond(FinalMaskBitmap3D.EFFECT.DIAMOND, R.raw.theme_diamond),
    Blinds(FinalMaskBitmap3D.EFFECT.BLINDS, R.raw.theme_blinds);

    /**
     * Effect whose masks draw this theme's transitions.
     */
    private final FinalMaskBitmap3D.EFFECT mask;
    private final int music;

    THEMES(FinalMaskBitmap3D.EFFECT mask, int music) {
        this.mask = mask;
        this.music = music;
    }

    public FinalMaskBitmap3D.EFFECT getMask() {
        return mask;
    }

    /** The raw resource of the theme's track. */
    public int getThemeMusic() {
        return music;
    }
}
