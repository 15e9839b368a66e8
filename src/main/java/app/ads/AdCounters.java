package app.ads;

public class AdCounters {

    public static int firstCounter = 0;
    public static int secondCounter = 0;
    public AdCounters() {
    }
}
