// Stand-in for the xUtils HTTP library: the download states the app reads, kept as ints by their position.
package com.lidroid.xutils.http;

public class HttpHandler {

    public enum State {
        STARTED, LOADING, FAILURE, CANCELLED, SUCCESS;

        /** The inverse of ordinal(). */
        public static State valueOf(int value) {
            return values()[value];
        }
    }
}
