/*
 * Holds an ID, a Boolean type and two asset paths, one for a thumbnail and one for a full image,
 * with getters and setters, and can decode the full image from the app's assets. It extends a raw
 * ArrayList but never uses its list behaviour. getBitmapFromAsset reads drawableOrignal, so that
 * field must hold an asset-relative path before the call.
 */
package pip.camera.photo.bost;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ArrayListForCheckBOSTItem extends ArrayList {


    public String drawableThumb;
    public String drawableOrignal;

    public String ID;
    public Boolean type;
    public String getDrawableThumb() {
        return drawableThumb;
    }
    public String getDrawableOrignal() {
        return drawableOrignal;
    }
    public String getID() {
        return ID;
    }
    public Boolean getType() {
        return type;
    }
    public void setDrawableThumb(String drawableThumb) {
        this.drawableThumb = drawableThumb;
    }
    public void setDrawableOrignal(String drawableOrignal) {
        this.drawableOrignal = drawableOrignal;
    }
    public void setID(String ID) {
        this.ID = ID;
    }
    public void setType(Boolean type) {
        this.type = type;
    }

    /**
     * Opens drawableOrignal through the AssetManager and decodes it, returning null when the asset
     * can't be opened or decodeStream yields nothing; the stream is closed after a decode, even a
     * failed one.
     */
    public Bitmap getBitmapFromAsset(Context context) {
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(drawableOrignal);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            // a missing asset yields null
        }

        return bitmap;
    }

}
