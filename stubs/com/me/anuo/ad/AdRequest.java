package com.me.anuo.ad;

/** Stand-in for the maker's ad SDK request: an ad position, the network asked and the ad size. */
public class AdRequest {

    public int position;
    public int network;
    public int size;

    public AdRequest(int position, int network, int size) {
        this.position = position;
        this.network = network;
        this.size = size;
    }
}
