/*
 * Keeps in one static field the list last passed to save; both getters return that same list, not
 * a copy, so a change to it shows everywhere.
 */
package app.ads;

import java.util.ArrayList;

/**
 * The house-ad packets of the last config load, kept for this process.
 */
public class AdItemStore {

    private static ArrayList<AdPacket> adPackets = new ArrayList<>();

    public static ArrayList<AdPacket> getAdPackets() {
        return adPackets;
    }

    public static ArrayList<AdPacket> getItems() {
        return adPackets;
    }

    public static void save(ArrayList<AdPacket> packets) {
        adPackets = packets;
    }
}
