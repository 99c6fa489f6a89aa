/*
 * A store record as parsed from the server; getMapUrl puts Config.PIC_URL in front of the map
 * image path.
 */
package cn.ixnora.objects;

import cn.ixnora.Config;

public class Store {
    public long id;
    public String name;
    public String address;
    public String city;
    public boolean enabled;
    public String map;

    public String getMapUrl() {
        return Config.PIC_URL + map;
    }
}
