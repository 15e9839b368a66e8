/*
 * Carries one string key and value that startActivityWithExtras copies into an Intent extra.
 */
package app.ads;

/**
 * Object for carry extra values.
 */
public class ExtraItem{

    public String value;
    public String key;

    public ExtraItem() {

    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
