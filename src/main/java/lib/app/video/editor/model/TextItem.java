/*
 * Plain mutable caption holder. Nothing here keeps startFrame at or below endFrame; both frames
 * are 0 and the text is null until set.
 */
package lib.app.video.editor.model;

/**
 * A caption of the slideshow, drawn on the frames from startFrame to endFrame.
 */
public class TextItem {
    private String text;
    private int startFrame;
    private int endFrame;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStartFrame() {
        return startFrame;
    }

    public void setStartFrame(int startFrame) {
        this.startFrame = startFrame;
    }

    public int getEndFrame() {
        return endFrame;
    }

    public void setEndFrame(int endFrame) {
        this.endFrame = endFrame;
    }
}
