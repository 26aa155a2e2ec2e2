package com.me.anuo.core.model;

/** Stand-in for the maker's ad SDK ad record: its position, its source and whether it shows for the first time. */
public class AdInfo {

    private final int position;
    private final AdSource adSource;
    private final boolean firstShow;

    public AdInfo(int position, AdSource adSource, boolean firstShow) {
        this.position = position;
        this.adSource = adSource;
        this.firstShow = firstShow;
    }

    public int getPosition() {
        return position;
    }

    public AdSource getAdSource() {
        return adSource;
    }

    public boolean isFirstShow() {
        return firstShow;
    }

    /** The network an ad comes from. */
    public static class AdSource {

        private final int network;

        public AdSource(int network) {
            this.network = network;
        }

        public int getNetwork() {
            return network;
        }
    }
}
