/*
 * Holds a thumbnail drawable id, an ID string and a Boolean type as public fields with plain
 * getters and setters; it extends a raw ArrayList but adds no list behaviour of its own.
 */
package pip.camera.photo.bost;

import java.util.ArrayList;

public class ArrayListForCheckBOSTCatagory extends ArrayList {


    public Integer drawableThumb;
    public String ID;
    public Boolean type;
    public Integer getDrawableThumb() {
        return drawableThumb;
    }
    public String getID() {
        return ID;
    }
    public Boolean getType() {
        return type;
    }
    public void setDrawableThumb(Integer drawableThumb) {
        this.drawableThumb = drawableThumb;
    }
    public void setID(String ID) {
        this.ID = ID;
    }
    public void setType(Boolean type) {
        this.type = type;
    }

}
