package image.gpu.filter.tone.curve;

import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * A tone-curve filter whose curves come from a Photoshop curve (.acv) file.
 */
public class AcvToneFilter extends GPUImageToneCurveFilter {

    /**
     * Reads the composite, red, green and blue curves from the stream, and closes it.
     */
    public void loadCurveFile(InputStream input) {
        setFromCurveFileInputStream(input);
    }
}
