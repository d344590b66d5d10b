// Stand-in for Baidu map's MKOLUpdateElement: the download state of one city's offline map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {

    /** status values of a running and a finished download */
    static final int DOWNLOADING = 1;
    static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    /** Percent downloaded. */
    public int ratio;
    public int status;
    /** Size on the server in bytes. */
    public int serversize;
    /** Whether a newer version is on the server. */
    public boolean update;
}
